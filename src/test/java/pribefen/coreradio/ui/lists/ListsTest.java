/*
 * Tests the recent radios screen, the genre and city filter lists with their search, and the
 * filter result screen, all against the shipped radio data under Robolectric. The helpers and
 * waits count laid-out child views rather than adapter items, so the tall screen qualifier in
 * @Config must leave room for every expected row. Screens load in the background, so await is used
 * before each read of a list.
 */
package pribefen.coreradio.ui.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import pribefen.coreradio.AppResources.Ids;
import pribefen.coreradio.domain.Filter;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.ui.activity.FilterActivity;
import pribefen.coreradio.ui.activity.FilterCityActivity;
import pribefen.coreradio.ui.activity.FilterGenreActivity;
import pribefen.coreradio.ui.activity.FilterResultActivity;
import pribefen.coreradio.ui.activity.RadioPlayerActivity;
import pribefen.coreradio.ui.activity.RecentRadiosActivity;

/** Recent radios, genre and city lists, and filter results on the shipped data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ListsTest {

    @After
    public void tearDown() {
        // Glide is process-wide, and tearing it down after each test keeps image loads from one
        // test out of the next.
        Glide.tearDown();
    }

    /**
     * Each round sleeps 5 ms, then advances the paused main looper by 20 ms, so delayed posts run
     * as well as pending ones. After at most 300 rounds, the assert fails if done still returns
     * false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> texts(RecyclerView list, int id) {
        // Collects the text of the given view id from each laid-out row, in child order.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The RadioService the app component injected into the screen. */
    private static RadioService radioService(Activity activity) throws Exception {
        // getDeclaredField searches only the activity's own class, so the field must be declared
        // there. A field in a superclass would raise NoSuchFieldException.
        Field field = activity.getClass().getDeclaredField("radioService");
        field.setAccessible(true);
        return (RadioService) field.get(activity);
    }

    /** Plays ids into the history, oldest first, then opens the recent radios screen. */
    private static RecentRadiosActivity recentAfterPlaying(long... ids) throws Exception {
        // This first screen only serves to reach the injected RadioService. Its empty text is
        // awaited first, so its initial load has finished before history is added.
        RecentRadiosActivity empty = Robolectric.buildActivity(RecentRadiosActivity.class).setup().get();
        await(() -> empty.findViewById(Ids.recent_radios_list_empty).getVisibility() == View.VISIBLE);
        RadioService service = radioService(empty);
        for (long id : ids) {
            service.addToHistory(service.getById(id).toBlocking().value());
            // The short sleep separates the times at which entries are added, so newest-first
            // order is defined between them.
            Thread.sleep(5);
        }
        // A second screen is built so that it loads the history just written. It is returned once
        // it shows one row per id.
        RecentRadiosActivity activity = Robolectric.buildActivity(RecentRadiosActivity.class).setup().get();
        RecyclerView list = activity.findViewById(Ids.recent_radios_recycle_view);
        await(() -> list.getChildCount() == ids.length);
        return activity;
    }

    private static RecyclerView openFilters(Class<? extends FilterActivity> type, int rows,
            Activity[] opened) throws InterruptedException {
        // opened returns the built activity to the caller alongside the list, which is the
        // method's only return value.
        opened[0] = Robolectric.buildActivity(type).setup().get();
        RecyclerView list = opened[0].findViewById(Ids.recycler_view_filter);
        await(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void recentRadiosShowEmptyTextThenHistoryNewestFirstAndTapOpensPlayer() throws Exception {
        // Radio 1 is played before radio 3, so newest first puts radio 3 on top. Tapping that row
        // starts the player for radio 3 and finishes this screen.
        RecentRadiosActivity activity = recentAfterPlaying(1, 3);
        RecyclerView list = activity.findViewById(Ids.recent_radios_recycle_view);
        assertEquals(Arrays.asList("Metro News 24", "Zenith FM"), texts(list, Ids.radio_name));

        list.getChildAt(0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(RadioPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(3L, ((Radio) player.getParcelableExtra("INTENT_DOMAIN_RADIO")).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popupRemoveDropsRadioFromHistoryAndReloads() throws Exception {
        // Radio 2 is played before radio 5, so row 0 is radio 5. Removing it leaves radio 2 on
        // screen and one entry in the stored history.
        RecentRadiosActivity activity = recentAfterPlaying(2, 5);
        RecyclerView list = activity.findViewById(Ids.recent_radios_recycle_view);

        list.getChildAt(0).findViewById(Ids.radio_pop_menu).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        assertEquals("Remove", items.getAdapter().getItem(0).toString());
        // A null view is passed because only the position drives the popup's item handler.
        items.performItemClick(null, 0, 0);

        await(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("Coastal Jazz"), texts(list, Ids.radio_name));
        assertEquals(1, radioService(activity).getRecentlyPlayed().toBlocking().value().size());
    }

    @Test
    public void genresAndCitiesListWithStationCountsAndTapOpensResults() throws Exception {
        Activity[] screen = new Activity[1];
        // Six genres are expected in this order, with the last, Classical, counting 2 stations.
        RecyclerView genres = openFilters(FilterGenreActivity.class, 6, screen);
        assertEquals(Arrays.asList("Pop", "Rock", "Jazz", "News", "Electronic", "Classical"),
                texts(genres, Ids.filter_title));
        assertEquals("2 stations", texts(genres, Ids.filter_metadata).get(5));

        // Row 1 is Rock. Its tap hands the filter type as a string extra and the Filter itself
        // under the key that type names.
        genres.getChildAt(1).performClick();
        Intent results = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(FilterResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("INTENT_DOMAIN_FILTER_TYPE_GENRE", results.getStringExtra("INTENT_DOMAIN_FILTER_TYPE"));
        assertEquals("Rock", ((Filter) results.getParcelableExtra("INTENT_DOMAIN_FILTER_TYPE_GENRE")).getName());

        // The city screen is opened into the same slot, replacing the genre screen there. Harbor
        // City comes first with 4 stations.
        RecyclerView cities = openFilters(FilterCityActivity.class, 4, screen);
        assertEquals(Arrays.asList("Harbor City", "Rivertown", "Hillview", "Lakeside"),
                texts(cities, Ids.filter_title));
        assertEquals("4 stations", texts(cities, Ids.filter_metadata).get(0));
    }

    @Test
    public void searchFiltersByNameAsTypedAndClosingShowsAll() throws Exception {
        Activity[] screen = new Activity[1];
        RecyclerView genres = openFilters(FilterGenreActivity.class, 6, screen);
        Toolbar toolbar = screen[0].findViewById(Ids.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(Ids.action_search).getActionView();
        search.setIconified(false);

        // The uppercase query "O" keeps Pop, Rock and Electronic and drops Jazz, News and
        // Classical, so name matching ignores case.
        search.setQuery("O", false);
        await(() -> genres.getChildCount() == 3);
        assertEquals(Arrays.asList("Pop", "Rock", "Electronic"), texts(genres, Ids.filter_title));

        // The close button clears the search, and all six genres return.
        search.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        await(() -> genres.getChildCount() == 6);
    }

    @Test
    public void filterResultListsTheCityStationsTitledWithCountAndTapOpensPlayer() throws Exception {
        Activity[] screen = new Activity[1];
        // Tapping the first city and building FilterResultActivity from the started intent
        // reproduces the navigation between the two screens.
        openFilters(FilterCityActivity.class, 4, screen)
                .getChildAt(0).performClick();
        Intent intent = shadowOf(screen[0]).getNextStartedActivity();
        FilterResultActivity result = Robolectric.buildActivity(FilterResultActivity.class, intent).setup().get();
        RecyclerView list = result.findViewById(Ids.recycler_view_filter_result);
        await(() -> list.getChildCount() == 4);

        // The action bar takes the city's name as title and its station count as subtitle.
        assertEquals("Harbor City", result.getSupportActionBar().getTitle().toString());
        assertEquals("4 stations", result.getSupportActionBar().getSubtitle().toString());
        assertEquals(Arrays.asList("Zenith FM", "Metro News 24", "Hit Parade", "Lighthouse Radio"),
                texts(list, Ids.radio_name));

        // Row 2 is radio 5, and the player is started for result with request code 1001.
        list.getChildAt(2).performClick();
        ShadowActivity.IntentForResult player = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(1001, player.requestCode);
        assertEquals(5L, ((Radio) player.intent.getParcelableExtra("INTENT_DOMAIN_RADIO")).getId());
    }
}
