package pribefen.coreradio.ui.radios;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import pribefen.coreradio.App;
import pribefen.coreradio.AppComponent;
import pribefen.coreradio.AppResources.LayoutIds;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.ui.adapter.BaseRadioAdapter;
import pribefen.coreradio.ui.listener.RadioSelectionListener;
import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.IntentFactory;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * What the two station tabs share: their stations in the stored sort order, and a tap that opens
 * the player from the activity with request code 1001, after the interstitial check.
 */
abstract class RadioListFragment extends Fragment implements RadioSelectionListener {

    /**
     * Package-private so the injector classes in this package can set them; inject runs in
     * onCreate, before any of them is used.
     */
    RadioService radioService;
    AdManager adManager;
    AnalyticsTracker analytics;

    /**
     * Null until onCreateView, which is what reload tests for.
     */
    BaseRadioAdapter adapter;
    private Subscription subscription;
    private InterstitialAd interstitialAd;
    private Radio selectedRadio;

    /**
     * Used twice: to load the interstitial and to count an ad view when none is shown.
     */
    private final String interstitialKey;
    private final String selectedEvent;

    RadioListFragment(String interstitialKey, String selectedEvent) {
        this.interstitialKey = interstitialKey;
        this.selectedEvent = selectedEvent;
    }

    abstract void inject(AppComponent component);

    abstract BaseRadioAdapter createAdapter();

    abstract Single<List<Radio>> loadRadios(int sortOrder);

    /**
     * Nothing loads until onCreateView has created the adapter.
     */
    public void reload() {
        if (adapter != null) {
            // Reads the sort order anew on each call, so a changed setting takes effect on the
            // next reload.
            subscription = loadRadios(AppSettings.getSortOrder(getActivity()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<List<Radio>>() {
                        @Override
                        public void onSuccess(List<Radio> radios) {
                            adapter.replaceRadios(radios);
                        }

                        @Override
                        public void onError(Throwable error) {
                            /* No handler */
                        }
                    });
        }
    }

    private void openRadioPlayer() {
        // Started from the activity, so the activity's onActivityResult receives request code
        // 1001, not this fragment.
        getActivity().startActivityForResult(IntentFactory.radioPlayerIntent(getActivity().getApplicationContext(), selectedRadio), 1001);
    }

    @Override
    public void onRadioSelected(Radio radio) {
        analytics.trackEvent("View", selectedEvent, radio.getName());
        // Kept for openRadioPlayer, which the interstitial's closed callback may run later.
        selectedRadio = radio;
        // If an ad is ready it is shown and the player opens later from the closed callback set in
        // onResume; otherwise the view is counted and the player opens now.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            adManager.countAdView(interstitialKey);
            openRadioPlayer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so radioService is set when the first reload queries it.
        inject(((App) getActivity().getApplication()).getComponent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(LayoutIds.fragment_radios, container, false);
        // Adapter is created before reload, since reload does nothing while it is null.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        reload();
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on each resume with a callback that opens the player for selectedRadio once the
        // ad is closed.
        interstitialAd = adManager.loadInterstitial(interstitialKey, () -> openRadioPlayer());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the last load so its result no longer reaches the adapter after the fragment is
        // gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
