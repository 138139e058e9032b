/*
 * Lists the favorite stations by plugging into RadioListFragment's template: it supplies the
 * injection, a favorites adapter and the favorites query, and the base class runs loading,
 * selection and the interstitial. A row's remove item drops the station from the favorites.
 */
package pribefen.coreradio.ui.radios;

import java.util.List;

import pribefen.coreradio.AppComponent;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.ui.adapter.BaseRadioAdapter;
import pribefen.coreradio.ui.adapter.FavoriteRadiosAdapter;

import rx.Single;

/**
 * The favorites tab. The activity reloads it when the player returns; removing a favorite reloads
 * it too.
 */
public class FavoriteRadiosFragment extends RadioListFragment {

    public FavoriteRadiosFragment() {
        // Ad key and analytics event name that the base class uses for this tab's taps.
        super("INTERSTITIAL_FAVORITE_RADIO_ITEM", "Favorite Radio Selected");
    }

    public static FavoriteRadiosFragment newInstance() {
        return new FavoriteRadiosFragment();
    }

    @Override
    void inject(AppComponent component) {
        component.inject(this);
    }

    @Override
    BaseRadioAdapter createAdapter() {
        // The string is the native ad key handed to the adapter.
        return new FavoriteRadiosAdapter(getActivity(), this, "NATIVE_FAVORITE_RADIO_LIST");
    }

    @Override
    Single<List<Radio>> loadRadios(int sortOrder) {
        // sortOrder is the stored setting that reload reads on each call.
        return radioService.getFavoriteRadios(sortOrder);
    }

    @Override
    public void onRadioRemoved(Radio radio) {
        analytics.trackEvent("View", "Remove Radio From Favorites", radio.getName());
        // Removes first, then runs a new query, so the list reflects the removal.
        radioService.removeFromFavorite(radio);
        reload();
    }
}
