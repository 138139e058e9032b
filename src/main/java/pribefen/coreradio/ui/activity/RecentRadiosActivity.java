/*
 * Shows the radios from RadioService's recently played list and lets the user open one in the
 * player or remove it from history. When nothing comes back, it shows an empty-state text instead
 * of the list. onCreate sets up the toolbar, a themed divider and the RecentRadiosAdapter, then
 * starts loadRecentRadios. Each removal asks the service to drop the radio and then loads the
 * whole list again. Loads run on background threads and post their result to the UI thread.
 */
package pribefen.coreradio.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.ui.adapter.RecentRadiosAdapter;
import pribefen.coreradio.ui.listener.RadioSelectionListener;
import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.IntentFactory;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class RecentRadiosActivity extends BaseActivity implements RadioSelectionListener {

    /**
     * This field and analyticsTracker below hide BaseActivity's fields of the same names;
     * RecentRadiosActivityInjector fills these, and this class uses only its own copies.
     */
    RadioService radioService;

    AnalyticsTracker analyticsTracker;

    /**
     * Private to this class and separate from BaseActivity's; it holds only the latest load.
     */
    private Subscription subscription;

    private RecentRadiosAdapter adapter;

    private RecyclerView recyclerView;

    private TextView emptyView;

    private void loadRecentRadios() {
        // Subscribed on a new thread and observed on the io scheduler, so onSuccess is not on the
        // main thread and must post its view changes.
        subscription = radioService.getRecentlyPlayed()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .subscribe(new SingleSubscriber<List<Radio>>() {
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(final List<Radio> radios) {
                        RecentRadiosActivity.this.runOnUiThread(() -> {
                            // A null or empty result, or a missing adapter, switches to the
                            // empty-state view; only a non-empty list is given to the adapter.
                            if (radios != null && radios.size() > 0 && adapter != null) {
                                adapter.replaceRadios(radios);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
    }

    @Override
    public void onRadioSelected(final Radio radio) {
        if (radio != null) {
            analyticsTracker.trackEvent("View",
                    "Recent Radio List Selected",
                    radio.getName());
            startActivity(IntentFactory.radioPlayerIntent(getApplicationContext(), radio));
            // finish removes this list from the back stack, so Back from the player does not
            // return here.
            finish();
        }
    }

    @Override
    public void onRadioRemoved(final Radio radio) {
        if (radio != null) {
            analyticsTracker.trackEvent("View",
                    "Remove Radio From Recent Radios",
                    radio.getName());
            // After the service drops the radio, the whole list is loaded again from the service.
            radioService.removeFromHistory(radio);
            loadRecentRadios();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_recent_radios);

        App app = (App) getApplication();
        // The fields declared above are used from here on, starting with trackScreen below, so
        // this injection must come before them.
        app.getComponent().inject(this);

        Toolbar toolbar = (Toolbar) findViewById(AppResources.Ids.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        analyticsTracker.trackScreen("Recent Radio List Activity");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        int dividerDrawable = AppResources.Drawables.bg_generic_light_line_divider;
        if (AppSettings.isDarkTheme(this)) {
            dividerDrawable = AppResources.Drawables.bg_generic_dark_line_divider;
        }
        Drawable divider = ContextCompat.getDrawable(getApplicationContext(), dividerDrawable);
        dividerItemDecoration.setDrawable(divider);

        adapter = new RecentRadiosAdapter(this, this, "NATIVE_RECENT_RADIO_LIST");
        recyclerView = (RecyclerView) findViewById(AppResources.Ids.recent_radios_recycle_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        emptyView = (TextView) findViewById(AppResources.Ids.recent_radios_list_empty);

        // The first load starts only after adapter, recyclerView and emptyView have been found,
        // since its callback touches all three.
        this.loadRecentRadios();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(AppResources.MenuIds.menu_recent_radios, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy cancels BaseActivity's own subscription; the check after it cancels this
        // class's pending load.
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
