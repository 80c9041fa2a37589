/*
 * Robolectric tests of the launcher screen's two TV tabs, their paging, failure handling and
 * navigation, and the Up arrow on each inner screen. Each test starts the launcher through
 * Screens.launch and polls with Screens.waitFor, which idles the main looper so background loads
 * can post their results. List contents are read by laying a RecyclerView out and collecting each
 * row's text. The expected titles, ids and counts are the data the tabs load.
 */
package movie.tvShow.moviedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startListsBothTabsAndOffersSearch() throws Exception {
        Activity activity = Screens.launch();
        RecyclerView airing = activity.findViewById(R.id.recycleview_tab_tv_airingtoday);
        RecyclerView onTv = activity.findViewById(R.id.recycleview_tab_tv_ontv);
        // Waiting for both adapters means both tabs' first pages are bound; the pager also creates
        // the tab next to the current one, so both lists exist.
        Screens.waitFor(() -> airing.getAdapter() != null && onTv.getAdapter() != null);

        // Only the first three rows are compared, since paging can append more.
        assertEquals(Arrays.asList("Harbor Patrol", "Kitchen Rivals", "Northern Lights"),
                Screens.texts(airing, R.id.title).subList(0, 3));
        assertEquals(Arrays.asList("Harbor Patrol (2018)", "Nordlys (2016)", "Deep Orbit (2021)"),
                Screens.texts(onTv, R.id.originalTitle).subList(0, 3));
        // The On TV loader is hidden once its first page is in.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.prograssbar_tab_tv_ontv).getVisibility());

        // RoboMenu collects the item onCreateOptionsMenu adds, so it can be read and clicked
        // directly.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Search", menu.getItem(0).getTitle());
        activity.onOptionsItemSelected(menu.getItem(0));
        // getNextStartedActivity returns the intent the activity asked to start; Robolectric does
        // not launch it.
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingToTheLastRowAppendsTheNextPage() throws Exception {
        Activity activity = Screens.launch();
        RecyclerView airing = activity.findViewById(R.id.recycleview_tab_tv_airingtoday);
        Screens.waitFor(() -> airing.getAdapter() != null);

        // Laid out short, scrolled to the third row and laid out again, so the last row of the
        // first page becomes visible and the next page is requested.
        Screens.layout(airing, 150);
        airing.scrollToPosition(2);
        Screens.layout(airing, 150);
        // Three rows from the first page plus two from the second make five.
        Screens.waitFor(() -> airing.getAdapter().getItemCount() == 5);
        List<String> titles = Screens.texts(airing, R.id.title);
        // Appended rows follow the first page, at indices 3 and 4.
        assertEquals(Arrays.asList("Quiz Night (TV)", "Station Seven (TV)"), titles.subList(3, 5));
    }

    @Test
    public void failedFirstPageHidesEachTabsLoaderAndSaysSo() throws Throwable {
        // Screens.offline makes every new HTTPS handshake fail, so each tab's first request fails.
        Screens.offline(() -> {
            Activity activity = Screens.launch();
            // Each tab handles its own failure, so both loaders must be hidden.
            for (int loader : new int[] {R.id.prograssbar_tab_tv_airingtoday, R.id.prograssbar_tab_tv_ontv}) {
                Screens.waitFor(() -> activity.findViewById(loader).getVisibility() == View.INVISIBLE);
            }
        });
        // Checked after offline has restored the socket factory; the latest toast is the load
        // failure message.
        assertEquals("Could not load data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingATabRowShowsThatShow() throws Exception {
        Activity activity = Screens.launch();
        RecyclerView onTv = activity.findViewById(R.id.recycleview_tab_tv_ontv);
        Screens.waitFor(() -> onTv.getAdapter() != null);

        // The third On TV row, whose show id is 705.
        Screens.rows(onTv).get(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvshowDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("705", intent.getStringExtra("tvshow_id"));

        // The captured intent is reused to build the details screen, so the extra name must match
        // on both sides.
        TvshowDetailsActivity details = Robolectric.buildActivity(TvshowDetailsActivity.class, intent).setup().get();
        // The loader hides on both success and failure, so the field checks below tell the two
        // apart.
        Screens.waitFor(() -> details.findViewById(R.id.loader).getVisibility() == View.INVISIBLE);
        assertEquals("Deep Orbit", details.getSupportActionBar().getTitle());
        assertEquals("Deep Orbit", Screens.text(details, R.id.text_title));
        assertEquals("7.2", Screens.text(details, R.id.text_vote));
        assertEquals("388 votes", Screens.text(details, R.id.label_vote));
        assertEquals("2021-11-15", Screens.text(details, R.id.text_release_date));
        assertEquals("en", Screens.text(details, R.id.text_language));
        assertEquals("The crew of a research station drifts off course.", Screens.text(details, R.id.text_overview));
    }

    @Test
    public void upArrowClosesEachInnerScreen() {
        // One intent carries every screen's extra, so each screen starts with its id or name
        // present.
        Intent intent = new Intent()
                .putExtra("tvshow_id", "701").putExtra("movie_id", "501")
                .putExtra("person_id", "901").putExtra("movie_name", "Midnight Circuit");
        for (Class<? extends Activity> screen : Arrays.asList(TvshowDetailsActivity.class, MovieDetailsActivity.class,
                PersonDetailsActivity.class, SearchActivity.class, ResultsActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // android.R.id.home is the Up arrow's item id; each screen must answer it by
            // finishing.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
