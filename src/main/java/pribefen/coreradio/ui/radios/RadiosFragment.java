package pribefen.coreradio.ui.radios;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources.Ids;
import pribefen.coreradio.AppResources.LayoutIds;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.ui.adapter.RadioAdapter;
import pribefen.coreradio.ui.listener.RadioSelectionListener;
import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.IntentFactory;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The radios tab: every station in the stored sort order, searchable by name. A tap opens the
 * player from the activity with request code 1001.
 */
public class RadiosFragment extends Fragment implements RadioSelectionListener,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    RadioService radioService;
    AdManager adManager;
    AnalyticsTracker analytics;

    private RadioAdapter adapter;
    private Subscription subscription;
    private InterstitialAd interstitialAd;
    private Radio selectedRadio;

    public static RadiosFragment newInstance() {
        return new RadiosFragment();
    }

    /**
     * Nothing loads until onCreateView has created the adapter.
     */
    public void reload() {
        if (adapter != null) {
            subscription = radioService.getValidRadios(AppSettings.getSortOrder(getActivity()))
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
        getActivity().startActivityForResult(IntentFactory.radioPlayerIntent(getActivity().getApplicationContext(), selectedRadio), 1001);
    }

    @Override
    public void onRadioSelected(Radio radio) {
        analytics.trackEvent("View", "Radio Selected", radio.getName());
        // Kept for openRadioPlayer, which the interstitial's closed callback may run later.
        selectedRadio = radio;
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
        } else {
            adManager.countAdView("INTERSTITIAL_RADIO_ITEM");
            openRadioPlayer();
        }
    }

    @Override
    public void onRadioRemoved(Radio radio) {/* No actions */}

    @Override
    public boolean onQueryTextSubmit(String query) {
        adapter.filterRadios(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.filterRadios(newText);
        return false;
    }

    @Override
    public boolean onClose() {
        adapter.showAllRadios();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).getComponent().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(LayoutIds.fragment_radios, container, false);
        adapter = new RadioAdapter(getActivity(), this, "NATIVE_RADIO_LIST");
        recyclerView.setAdapter(adapter);
        reload();
        return recyclerView;
    }

    /**
     * menu_home holds the search item hidden. It is shown only while this tab's menu is, so the
     * favorites tab has no search.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem searchItem = menu.findItem(Ids.action_search);
        searchItem.setVisible(true);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        interstitialAd = adManager.loadInterstitial("INTERSTITIAL_RADIO_ITEM", () -> openRadioPlayer());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
