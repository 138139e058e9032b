/*
 * Lists the radios that belong to one genre or one city filter and opens the player for a tapped
 * radio. onCreate reads a filter-type string from the intent, uses that string as the key of the
 * Filter extra, shows its name and station count in the toolbar, and starts the matching
 * repository load. Results arrive on a background thread and are moved to the UI thread before the
 * adapter and the loading views change. setupViews must run before a load starts, because both
 * loaders do nothing while the adapter is null. onDestroy cancels any pending load.
 */
package pribefen.coreradio.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources.Drawables;
import pribefen.coreradio.AppResources.Ids;
import pribefen.coreradio.AppResources.LayoutIds;
import pribefen.coreradio.AppResources.StringIds;
import pribefen.coreradio.domain.Filter;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.repository.RadioRepository;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.ui.adapter.RadioAdapter;
import pribefen.coreradio.ui.listener.RadioSelectionListener;
import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.IntentFactory;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class FilterResultActivity extends BaseActivity implements RadioSelectionListener {

    private static final String TAG = FilterResultActivity.class.getSimpleName();

    @Inject AnalyticsTracker analytics;

    @Inject RadioRepository radioRepository;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RadioAdapter adapter;

    /**
     * Each load keeps its subscription here so that onDestroy can cancel it.
     */
    private Subscription genreSubscription;
    private Subscription citySubscription;

    /**
     * Set once in onCreate; onRadioSelected reads it again to pick the analytics event.
     */
    private String filterType;

    /**
     * Does nothing, and leaves the spinner hidden, when the adapter has not been built yet or the
     * filter is null.
     */
    private void loadByGenre(Filter filter) {
        if (adapter != null && filter != null) {
            showLoading();
            // The query runs on a new thread and the callbacks run on the computation scheduler,
            // so every view change below is posted through runOnUiThread.
            genreSubscription = radioRepository.getByGenre(filter.getId()).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new SingleSubscriber<List<Radio>>() {
                @Override
                public void onError(Throwable e) {
                    // On failure only the spinner is hidden, so the list shows whatever the
                    // adapter held before, which is empty on the first load.
                    runOnUiThread(() -> hideLoading());
                }

                @Override
                public void onSuccess(List<Radio> list) {
                    runOnUiThread(() -> {
                        // A null or empty result leaves the adapter's current rows in place; the
                        // list is still made visible again.
                        if (list != null && list.size() > 0) {
                            adapter.replaceRadios(list);
                        }
                        hideLoading();
                    });
                }
            });
        }
    }

    /**
     * Works like loadByGenre but queries by city; it has the same null guards and threading.
     */
    private void loadByCity(Filter filter) {
        if (adapter != null && filter != null) {
            showLoading();
            citySubscription = radioRepository.getByCity(filter.getId()).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new SingleSubscriber<List<Radio>>() {
                @Override
                public void onError(Throwable e) {
                    runOnUiThread(() -> hideLoading());
                }

                @Override
                public void onSuccess(List<Radio> list) {
                    runOnUiThread(() -> {
                        if (list != null && list.size() > 0) {
                            adapter.replaceRadios(list);
                        }
                        hideLoading();
                    });
                }
            });
        }
    }

    private void setupViews() {
        progressBar = (ProgressBar) findViewById(Ids.progress_bar_filter_result);
        DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        // The divider drawable is chosen from the dark or light theme setting at the time the
        // views are built.
        divider.setDrawable(ContextCompat.getDrawable(getApplicationContext(), AppSettings.isDarkTheme(getApplicationContext())
                ? Drawables.bg_generic_dark_line_divider : Drawables.bg_generic_light_line_divider));
        // This activity implements RadioSelectionListener and is passed for both of the first two
        // arguments.
        adapter = new RadioAdapter(this, this, "NATIVE_FILTER_RESULT");
        recyclerView = (RecyclerView) findViewById(Ids.recycler_view_filter_result);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
    }

    /**
     * The null checks let this run safely even if setupViews has not been called.
     */
    private void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRadioSelected(Radio radio) {
        // Only the two known filter types log an event; any other value skips logging but still
        // opens the player.
        switch (filterType) {
            case "INTENT_DOMAIN_FILTER_TYPE_GENRE":
                analytics.trackEvent("View", "Genre Radio Selected", radio.getName());
                break;
            case "INTENT_DOMAIN_FILTER_TYPE_CITY":
                analytics.trackEvent("View", "City Radio Selected", radio.getName());
                break;
        }
        startActivityForResult(IntentFactory.radioPlayerIntent(getApplicationContext(), radio), 1001);
    }

    @Override
    public void onRadioRemoved(Radio radio) {/* No actions */}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_filter_result);
        ((App) getApplication()).getComponent().inject(this);
        setSupportActionBar((Toolbar) findViewById(Ids.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Builds the adapter first; the loads started by the switch below return early while the
        // adapter is null.
        setupViews();

        filterType = getIntent().getStringExtra("INTENT_DOMAIN_FILTER_TYPE");
        // The Filter is stored under the type string itself; for example, with type
        // "INTENT_DOMAIN_FILTER_TYPE_CITY" the Filter is read from that same key.
        Filter filter = getIntent().getParcelableExtra(filterType);
        if (filter != null) {
            setTitle(filter.getName());

            // A count of exactly 1 picks the singular label and any other count picks the plural
            // one. For 12 stations the plural label is formatted with 12 using the default
            // locale's digits.
            String label = filter.getAmountOfRadios() == 1 ? getString(StringIds.label_station) : getString(StringIds.label_stations);
            String title = String.format(Locale.getDefault(), label, filter.getAmountOfRadios());
            if (getSupportActionBar() != null) {
                getSupportActionBar().setSubtitle(title);
            }
        }

        // With a null filter the chosen loader returns at once, so the list stays empty and no
        // spinner is shown.
        switch (filterType) {
            case "INTENT_DOMAIN_FILTER_TYPE_GENRE":
                loadByGenre(filter);
                break;
            case "INTENT_DOMAIN_FILTER_TYPE_CITY":
                loadByCity(filter);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late result from posting UI work for an activity that has been
        // destroyed.
        if (genreSubscription != null && !genreSubscription.isUnsubscribed()) {
            genreSubscription.unsubscribe();
        }
        if (citySubscription != null && !citySubscription.isUnsubscribed()) {
            citySubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the adapter for a fresh native ad on every resume.
        if (adapter != null) {
            adapter.loadNativeAd();
        }
    }

}
