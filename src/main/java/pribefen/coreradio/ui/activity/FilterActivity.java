/*
 * Abstract base for screens that list Filter items in a searchable RecyclerView and hand the
 * tapped one to a subclass. onCreate builds the toolbar, progress bar, themed divider and a
 * FilterAdapter over the filters list. It calls the subclass's loadData last, after every view
 * exists. Search text from the menu's SearchView goes straight to the adapter on each change or
 * submit, and closing the search asks the adapter to show all filters. Subclasses call showLoading
 * and hideLoading around their loading and keep their work in subscription so onDestroy can cancel
 * it.
 */
package pribefen.coreradio.ui.activity;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Filter;
import pribefen.coreradio.ui.adapter.FilterAdapter;
import pribefen.coreradio.util.AppSettings;

import rx.Subscription;

public abstract class FilterActivity extends BaseActivity implements
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        FilterAdapter.FilterClickListener {

    /**
     * Separate from BaseActivity's private subscription; onDestroy cancels BaseActivity's through
     * super and then this one.
     */
    protected Subscription subscription;

    protected ProgressBar progressBar;

    protected RecyclerView recyclerView;

    /**
     * Handed to the adapter in onCreate; showLoading checks its size to decide whether a spinner
     * is needed.
     */
    protected List<Filter> filters = new ArrayList<>();

    protected FilterAdapter adapter;

    @Override
    public void onFilterSelected(final Filter filter) {
        applyFilter(filter);
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Returning false leaves the SearchView to carry out its default submit handling after the
        // adapter has been filtered.
        adapter.filterByName(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        adapter.filterByName(newText);
        return false;
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView run its default close behaviour of clearing the text
        // and collapsing.
        adapter.showAllFilters();
        return false;
    }

    protected void showLoading() {
        // The spinner replaces the list only while no filters are held, so a reload over an
        // existing list keeps that list on screen.
        if (filters.size() == 0) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    protected void hideLoading() {
        // Either view may still be unset; each one is changed only when it has been found.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached for each tap on a filter row through onFilterSelected; what a selection leads to is
     * decided by the subclass.
     */
    public abstract void applyFilter(Filter filter);

    /**
     * Called once from onCreate, after all views and the adapter are set up, so implementations
     * may use them.
     */
    public abstract void loadData();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // super.onCreate applies the theme and injects BaseActivity's fields before this layout is
        // inflated.
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_filter);

        Toolbar toolbar = (Toolbar) findViewById(AppResources.Ids.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        progressBar = (ProgressBar) findViewById(AppResources.Ids.progress_bar_filter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        // The divider is picked from the same dark-theme setting BaseActivity used to choose the
        // theme, so the two match.
        int dividerDrawable = AppResources.Drawables.bg_generic_light_line_divider;
        if (AppSettings.isDarkTheme(this)) {
            dividerDrawable = AppResources.Drawables.bg_generic_dark_line_divider;
        }
        Drawable divider = ContextCompat.getDrawable(getApplicationContext(), dividerDrawable);
        dividerItemDecoration.setDrawable(divider);

        adapter = new FilterAdapter(this, filters);
        recyclerView = (RecyclerView) findViewById(AppResources.Ids.recycler_view_filter);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(dividerItemDecoration);

        this.loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(AppResources.MenuIds.menu_filter_filter, menu);

        MenuItem menuItem = menu.findItem(AppResources.Ids.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Binds the search widget to this activity's searchable configuration from SearchManager,
        // then routes query and close events to the methods above.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Apply an empty search query.
        onQueryTextChange("");
        return super.onPrepareOptionsMenu(menu);
    }

}
