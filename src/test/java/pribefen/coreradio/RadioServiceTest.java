/*
 * Exercises RadioService and the repositories from AppModule against the bundled catalog. It
 * covers sort orders for all stations and for favorites, adding and removing favorites and
 * history, and filter counts checked against the repository queries. Each test builds a fresh
 * AppModule in setUp and reads every result synchronously with toBlocking().value().
 */
package pribefen.coreradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pribefen.coreradio.domain.Filter;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.repository.FilterRepository;
import pribefen.coreradio.domain.repository.RadioRepository;
import pribefen.coreradio.domain.service.RadioService;

@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {

    private AppModule module;
    private RadioService service;

    @Before
    public void setUp() {
        module = new AppModule((App) RuntimeEnvironment.getApplication());
        service = module.provideRadioService();
    }

    /**
     * Reduces stations to their ids, so lists are compared by id and order only.
     */
    private static List<Long> ids(List<Radio> radios) {
        List<Long> ids = new ArrayList<>();
        for (Radio radio : radios) {
            ids.add(radio.getId());
        }
        return ids;
    }

    private Radio radio(long id) {
        return service.getById(id).toBlocking().value();
    }

    @Test
    public void validRadiosKeepCatalogOrderOrSortByName() {
        List<Long> catalog = ids(service.getValidRadios(0).toBlocking().value());
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L), catalog);
        assertEquals(catalog, ids(service.getValidRadios().toBlocking().value()));
        // Order 1 sorts by name and puts 4 ("Aurora Rock") first.
        assertEquals(Arrays.asList(4L, 6L, 2L, 12L, 8L, 5L, 9L, 10L, 3L, 7L, 11L, 1L),
                ids(service.getValidRadios(1).toBlocking().value()));
        List<Long> zToA = ids(service.getValidRadios(2).toBlocking().value());
        // Only the first three are checked: 1, 11, 7 are order 1's last three read backwards.
        assertEquals(Arrays.asList(1L, 11L, 7L), zToA.subList(0, 3));
    }

    @Test
    public void favoritesAreAddedSortedAndRemoved() {
        // Added out of id order, as 1, 4, 3, so the sorted results below cannot pass on insertion
        // order alone.
        service.addToFavorite(radio(1));
        service.addToFavorite(radio(4));
        service.addToFavorite(radio(3));
        assertTrue(service.isFavorite(4L));
        assertFalse(service.isFavorite(2L));

        // Favorites use the same name orders as the full list: 1 gives 4, 3, 1 and 2 gives 1, 3,
        // 4.
        assertEquals(Arrays.asList(4L, 3L, 1L), ids(service.getFavoriteRadios(1).toBlocking().value()));
        assertEquals(Arrays.asList(1L, 3L, 4L), ids(service.getFavoriteRadios(2).toBlocking().value()));
        service.addToHistory(radio(3));
        service.addToHistory(radio(3));
        service.addToHistory(radio(1));
        // With no argument, favorites come by play count: 3 has two plays, 1 has one and 4 has
        // none, and each favorite carries its play count from history.
        List<Radio> byPlays = service.getFavoriteRadios().toBlocking().value();
        assertEquals(Arrays.asList(3L, 1L, 4L), ids(byPlays));
        assertEquals(2, byPlays.get(0).getNumPlayed());

        service.removeFromFavorite(radio(4));
        assertFalse(service.isFavorite(4L));
        // Sort order 0 is expected to list 3 before 1 here, the same order as the play counts.
        assertEquals(Arrays.asList(3L, 1L), ids(service.getFavoriteRadios(0).toBlocking().value()));
    }

    @Test
    public void historyCountsPlaysAndListsNewestFirst() throws Exception {
        service.addToHistory(radio(5));
        // The pauses keep the three plays apart in time, so the newest-first order is decided.
        Thread.sleep(5);
        service.addToHistory(radio(2));
        Thread.sleep(5);
        service.addToHistory(radio(5));
        // Replaying 5 moves it ahead of 2 without adding a second entry, and raises its count to
        // 2.
        assertEquals(Arrays.asList(5L, 2L), ids(service.getRecentlyPlayed().toBlocking().value()));
        assertEquals(2, module.provideHistoryRadioRepository().getById(5L).getNumPlayed());

        service.removeFromHistory(radio(5));
        assertEquals(Arrays.asList(2L), ids(service.getRecentlyPlayed().toBlocking().value()));
        // Removal deletes the history record outright, not just its count.
        assertNull(module.provideHistoryRadioRepository().getById(5L));
    }

    @Test
    public void filtersCountTheStationsListedUnderThem() {
        FilterRepository filters = module.provideFilterRepository();
        RadioRepository radios = module.provideRadioRepository();
        List<Filter> cities = filters.getAllCities().toBlocking().value();
        List<Filter> genres = filters.getAllGenres().toBlocking().value();
        assertEquals(4, cities.size());
        assertEquals(6, genres.size());
        for (Filter city : cities) {
            assertEquals(city.getAmountOfRadios(), radios.getByCity(city.getId()).toBlocking().value().size());
        }
        for (Filter genre : genres) {
            assertEquals(genre.getAmountOfRadios(), radios.getByGenre(genre.getId()).toBlocking().value().size());
        }
        assertEquals("Aurora Rock", radios.getById(4L).toBlocking().value().getName());
        // The unknown id 99 is dropped, while the repeated 3 appears twice, in request order.
        assertEquals(Arrays.asList(3L, 3L), ids(radios.getByIds(Arrays.asList(3L, 99L, 3L)).toBlocking().value()));
    }
}
