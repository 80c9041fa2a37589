package movie.tvShow.moviedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * These are field initializers, and JUnit makes a new test instance per test, so every test
     * gets its own activity. setup() has already created, started and resumed it.
     */
    private SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    private RecyclerView list = activity.findViewById(R.id.recycler_items);

    /** Types the query and lets the one-second pause pass. */
    private void type(String query) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, false);
        // Idling 999 ms and then finding the loader still GONE shows that no search starts before
        // the full second. The last 1 ms reaches the 1000 ms mark and lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    private String dialogMessage() {
        // The dialog only appears once the request has answered, so reading it straight after
        // typing would find none.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void queryListsMatchingMoviesShowsAndPeople() {
        type("HARBOR");
        Screens.waitFor(() -> list.getAdapter() != null);

        // Rows keep the answer's order: movie, then show, then person. A person row has no
        // original title, so its second text is empty.
        assertEquals(Arrays.asList("The Silent Harbor (Movie)", "Harbor Patrol (TV)", "Ana Harborview (person)"),
                Screens.texts(list, R.id.title));
        assertEquals(Arrays.asList("The Silent Harbor (2019)", "Harbor Patrol (2018)", ""),
                Screens.texts(list, R.id.originalTitle));
        // INVISIBLE after a finished search differs from GONE, the state before any search, which
        // is what the other tests check for "nothing sent".
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void searchesUseTheScreensOwnRequestThreads() {
        Set<Thread> before = Screens.requestThreads();
        type("harbor");
        Screens.waitFor(() -> list.getAdapter() != null);
        Set<Thread> started = Screens.requestThreads();
        // Only request threads that did not exist before typing are left, so any thread the search
        // created for itself fails the test.
        started.removeAll(before);
        assertEquals(Collections.emptySet(), started);
    }

    @Test
    public void shorteningTheQueryEmptiesTheList() {
        type("harbor");
        Screens.waitFor(() -> list.getChildCount() > 0);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("ha", false);
        // Two seconds covers the one-second pause after the change, so whatever the shortened
        // query triggers has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void queryUnderThreeCharactersSendsNothing() {
        type("ha");
        // The loader still GONE and no adapter set together show that no request went out and
        // nothing was listed.
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        assertNull(list.getAdapter());
    }

    @Test
    public void queryWithoutResultsSaysNoDataFound() {
        type("zzz");
        assertEquals("No Data Found", dialogMessage());
    }

    @Test
    public void offlineSearchSaysNoNetworkConnection() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Both the mobile and Wi-Fi entries are marked disconnected, so neither network type
        // reports a connection.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        type("harbor");
        assertEquals("No Network Connection", dialogMessage());
    }

    @Test
    public void tappingAResultOpensTheDetailsOfItsType() {
        type("harbor");
        Screens.waitFor(() -> list.getAdapter() != null);
        List<View> rows = Screens.rows(list);
        String[][] expected = {
            {MovieDetailsActivity.class.getName(), "movie_id", "501"},
            {TvshowDetailsActivity.class.getName(), "tvshow_id", "701"},
            {PersonDetailsActivity.class.getName(), "person_id", "901"},
        };
        // Row i must match expected[i]: the movie id 501, the show id 701 and the person id 901.
        // getNextStartedActivity consumes each intent, so every click is checked against the one
        // it started.
        for (int i = 0; i < expected.length; i++) {
            rows.get(i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i][0], intent.getComponent().getClassName());
            assertEquals(expected[i][2], intent.getStringExtra(expected[i][1]));
        }
    }

    @Test
    public void interstitialAdIsShownOnceLoaded() {
        // No query is needed. The ad stub's loadAd reports the ad loaded at once, and its show()
        // logs "show" under this tag, so the line is there once setup() returns.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(log -> log.msg.equals("show")));
    }
}
