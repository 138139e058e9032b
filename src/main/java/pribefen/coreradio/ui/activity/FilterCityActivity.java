/*
 * Shows the list of city filters and opens a result screen for the city the user picks. loadData
 * fetches all cities from the repository off the main thread and swaps them into the adapter
 * inherited from FilterActivity, with a loading state shown in the meantime. applyFilter tracks
 * the choice in analytics and starts the result activity with the city filter type.
 */
package pribefen.coreradio.ui.activity;

import android.os.Bundle;
import android.util.Log;

import java.util.List;

import javax.inject.Inject;

import pribefen.coreradio.App;
import pribefen.coreradio.domain.Filter;
import pribefen.coreradio.domain.repository.FilterRepository;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.util.IntentFactory;

import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

public class FilterCityActivity extends FilterActivity {

    private static final String tag = FilterCityActivity.class.getSimpleName();

    // Non-Android Dependencies:
    @Inject
    FilterRepository filterRepository;
    @Inject
    AnalyticsTracker analytics;

    @Override
    public void applyFilter(Filter filter) {
        // A null filter is only logged: no screen is opened and nothing is tracked.
        if (filter == null) {
            Log.e(tag,
                    "Something went wrong, getting back a null filter. Discaring operation...");
        } else {

            this.analytics.trackEvent("View",
                    "City Selected", filter.getName());
            this.startActivity(IntentFactory.filterResultIntent(
                    getApplicationContext(),
                    "INTENT_DOMAIN_FILTER_TYPE_CITY", filter));
        }
    }

    @Override
    public void loadData() {

        this.showLoading();

        // The work is subscribed on a new thread and its callbacks arrive on the computation
        // scheduler, not the main thread. That is why both callbacks hop to the UI thread before
        // touching views.
        this.subscription =
                this.filterRepository.getAllCities().subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.computation())
                        .subscribe(new SingleSubscriber<List<Filter>>() {

                            @Override
                            public void onError(Throwable e) {
                                // On failure the loading state is cleared and the current list is
                                // kept. The error itself is dropped.
                                FilterCityActivity.this.runOnUiThread(() -> FilterCityActivity.this.hideLoading());
                            }

                            @Override
                            public void onSuccess(List<Filter> filters) {

                                FilterCityActivity.this.runOnUiThread(() -> {

                                    // The fetched list replaces the adapter's filters as a whole
                                    // rather than being appended.
                                    FilterCityActivity.this.adapter.replaceFilters(filters);
                                    FilterCityActivity.this.hideLoading();
                                });

                            }
                        });

    }

    @Override
    protected void onCreate(Bundle instance) {

        ((App) getApplication()).getComponent().inject(this);

        // Injection runs before super.onCreate, so filterRepository and analytics are already set
        // before any of the base class's creation code runs.
        super.onCreate(instance);

    }

}
