/*
 * Shows the genre filters and opens a result screen for the chosen genre. loadData starts the
 * loading state, fetches every genre from the repository in the background and, back on the UI
 * thread, swaps the list into the adapter inherited from FilterActivity. applyFilter records the
 * selection in analytics and starts the result activity tagged with the genre filter type.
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

public class FilterGenreActivity extends FilterActivity {

    private static final String tag = FilterGenreActivity.class.getSimpleName();

    // Non-Android Dependencies:
    @Inject
    FilterRepository filterRepository;
    @Inject
    AnalyticsTracker analytics;

    @Override
    public void applyFilter(Filter generalFilter) {

        // A null filter ends the call after logging, with no analytics event and no navigation.
        if (generalFilter == null) {

            Log.e(tag,
                    "Something went wrong, getting back a null filter. Discaring operation...");

        } else {

            this.analytics.trackEvent("View",
                    "Genre Selected",
                    generalFilter.getName());
            // The result intent carries the genre type key along with the chosen filter.
            this.startActivity(IntentFactory.filterResultIntent(
                    getApplicationContext(),
                    "INTENT_DOMAIN_FILTER_TYPE_GENRE",
                    generalFilter));
        }
    }

    @Override
    public void loadData() {

        this.showLoading();

        // The work is subscribed on a new thread and results are observed on the computation
        // scheduler, so neither callback runs on the main thread. Each one therefore posts its
        // view work through runOnUiThread.
        this.subscription =
                this.filterRepository.getAllGenres().subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.computation())
                        .subscribe(new SingleSubscriber<List<Filter>>() {

                            @Override
                            public void onError(Throwable e) {
                                // Errors only end the loading state, and the list keeps its
                                // previous contents.
                                FilterGenreActivity.this.runOnUiThread(() -> FilterGenreActivity.this.hideLoading());
                            }

                            @Override
                            public void onSuccess(List<Filter> filters) {

                                FilterGenreActivity.this.runOnUiThread(() -> {
                                    // The filters are replaced, not appended, and the loading
                                    // state is hidden only after the new list is in place.
                                    FilterGenreActivity.this.adapter.replaceFilters(filters);
                                    FilterGenreActivity.this.hideLoading();
                                });
                            }
                        });
    }

    @Override
    protected void onCreate(Bundle instance) {

        ((App) getApplication()).getComponent().inject(this);

        // Injection comes first, so the injected fields already hold values when the base onCreate
        // code runs.
        super.onCreate(instance);

    }

}
