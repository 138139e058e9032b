/*
 * Lists every valid station and narrows the list as the user types in the toolbar search. It
 * builds on RadioListFragment for loading and taps, and hooks its SearchView into the adapter:
 * each text change filters, and closing the search shows the full list again.
 */
package pribefen.coreradio.ui.radios;

import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.List;

import pribefen.coreradio.AppComponent;
import pribefen.coreradio.AppResources.Ids;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.ui.adapter.BaseRadioAdapter;
import pribefen.coreradio.ui.adapter.RadioAdapter;

import rx.Single;

/**
 * The radios tab: every station, searchable by name.
 */
public class RadiosFragment extends RadioListFragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    public RadiosFragment() {
        super("INTERSTITIAL_RADIO_ITEM", "Radio Selected");
        // Without this, onCreateOptionsMenu is never called and the search stays hidden.
        setHasOptionsMenu(true);
    }

    public static RadiosFragment newInstance() {
        return new RadiosFragment();
    }

    @Override
    void inject(AppComponent component) {
        component.inject(this);
    }

    @Override
    BaseRadioAdapter createAdapter() {
        return new RadioAdapter(getActivity(), this, "NATIVE_RADIO_LIST");
    }

    @Override
    Single<List<Radio>> loadRadios(int sortOrder) {
        // Valid stations only, in the given sort order.
        return radioService.getValidRadios(sortOrder);
    }

    @Override
    public void onRadioRemoved(Radio radio) {/* No actions */}

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filters on submit as well as on each change; returning false lets the SearchView run its
        // default action.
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
        // Restores the full list; returning false lets the SearchView clear and collapse as usual.
        adapter.showAllRadios();
        return false;
    }

    /**
     * menu_home holds the search item hidden. It is shown only while this tab's menu is, so the
     * favorites tab has no search.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem searchItem = menu.findItem(Ids.action_search);
        searchItem.setVisible(true);
        // The item's action view must be a support SearchView, or this cast fails.
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }
}
