/*
 * Robolectric tests of the movie details screen: its fields and Hindi row, its four lists, the
 * taps that leave it, the download button's search, its request threads on close, and the native
 * ad container. start builds and resumes the screen for a movie id without waiting. open also
 * waits for the details loader to hide, and loadedList waits until one list has an adapter. As a
 * result, each test waits only for the data it reads. The ids pick movies with different languages
 * and related rows.
 */
package movie.tvShow.moviedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailsActivityTest {

    /**
     * setup drives create, start and resume, so the screen's requests have been started when this
     * returns.
     */
    private static MovieDetailsActivity start(String movieId) {
        return Robolectric.buildActivity(MovieDetailsActivity.class,
                new Intent().putExtra(MovieDetailsActivity.MOVIE_ID, movieId)).setup().get();
    }

    private static MovieDetailsActivity open(String movieId) {
        MovieDetailsActivity activity = start(movieId);
        // The details loader hiding marks the response as handled, whether or not it succeeded.
        Screens.waitFor(() -> activity.findViewById(R.id.loader).getVisibility() == View.INVISIBLE);
        return activity;
    }

    private static RecyclerView loadedList(MovieDetailsActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Polling the adapter works because a list gets one only once its response is parsed.
        Screens.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void englishMovieShowsItsDetailsAndTheHindiRow() {
        // 501 has original language "en", so its Hindi row is shown.
        MovieDetailsActivity activity = open("501");
        assertEquals("The Silent Harbor", Screens.text(activity, R.id.text_title));
        assertEquals("The Silent Harbor", activity.getSupportActionBar().getTitle());
        assertEquals("7.4", Screens.text(activity, R.id.text_vote));
        assertEquals("1280 votes", Screens.text(activity, R.id.label_vote));
        assertEquals("2019-03-14", Screens.text(activity, R.id.text_release_date));
        assertEquals("en", Screens.text(activity, R.id.text_language));
        assertEquals("A lighthouse keeper finds a ship that should not exist.", Screens.text(activity, R.id.text_overview));
        // The Hindi checkbox row is visible for language "en" and gone for "fr", as the next test
        // checks.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearlayoutcheckboxhindi).getVisibility());
    }

    @Test
    public void otherLanguageMovieHasNoHindiRow() {
        MovieDetailsActivity activity = open("502");
        assertEquals("fr", Screens.text(activity, R.id.text_language));
        assertEquals(View.GONE, activity.findViewById(R.id.linearlayoutcheckboxhindi).getVisibility());
    }

    @Test
    public void listsHoldCastCrewRecommendationsAndTrailers() {
        // start rather than open, because the lists load independently of the details and each is
        // waited on by itself.
        MovieDetailsActivity activity = start("501");
        RecyclerView cast = loadedList(activity, R.id.list_cast);
        // Cast rows put the person's name in text_item_name and the role in text_item_title, as
        // ListCastAdapter binds them.
        assertEquals(Arrays.asList("Ana Harborview", "Tom Brecker"), Screens.texts(cast, R.id.text_item_name));
        assertEquals(Arrays.asList("Keeper", "Captain"), Screens.texts(cast, R.id.text_item_title));
        RecyclerView crew = loadedList(activity, R.id.list_crew);
        // Crew rows show the job, e.g. Director, as their title.
        assertEquals(Collections.singletonList("Mira Soltani"), Screens.texts(crew, R.id.text_item_name));
        assertEquals(Collections.singletonList("Director"), Screens.texts(crew, R.id.text_item_title));
        assertEquals(Arrays.asList("The Secret Garden Path", "Midnight Circuit"),
                Screens.texts(loadedList(activity, R.id.list_recommondation), R.id.text_item_title));
        assertEquals(Arrays.asList("Official Trailer", "Teaser"),
                Screens.texts(loadedList(activity, R.id.list_trailers), R.id.text_item_title));
    }

    @Test
    public void tappingCastRecommendationAndTrailerOpensThem() {
        MovieDetailsActivity activity = start("501");
        // The second cast row, id 902, goes through ListCastAdapter.open to the person screen.
        Screens.rows(loadedList(activity, R.id.list_cast)).get(1).performClick();
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonDetailsActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("902", person.getStringExtra(PersonDetailsActivity.PERSON_ID));

        // A recommendation tap reopens this same activity for the other movie, here 503.
        Screens.rows(loadedList(activity, R.id.list_recommondation)).get(1).performClick();
        Intent movie = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("503", movie.getStringExtra(MovieDetailsActivity.MOVIE_ID));

        Screens.rows(loadedList(activity, R.id.list_trailers)).get(0).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The trailer row's id, hb501trail, is appended to the YouTube watch URL.
        assertEquals("https://www.youtube.com/watch?v=hb501trail", video.getDataString());
    }

    @Test
    public void downloadSearchesTheTitleOnlyOnceItIsIn() {
        // Clicked before any details have loaded, the button starts nothing.
        MovieDetailsActivity unknown = start("999");
        unknown.findViewById(R.id.button_download).performClick();
        assertNull(shadowOf(unknown).getNextStartedActivity());

        MovieDetailsActivity activity = open("501");
        activity.findViewById(R.id.button_download).performClick();
        // With the box unchecked, the title is sent unchanged.
        Intent plain = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("The Silent Harbor", plain.getStringExtra("movie_name"));

        ((CheckBox) activity.findViewById(R.id.checkboxhindi)).setChecked(true);
        activity.findViewById(R.id.button_download).performClick();
        Intent hindi = shadowOf(activity).getNextStartedActivity();
        // Checked, " hindi" is appended to the title.
        assertEquals("The Silent Harbor hindi", hindi.getStringExtra("movie_name"));

        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, hindi).setup().get();
        assertEquals("The Silent Harbor hindi", results.getSupportActionBar().getTitle());
        // URLEncoder turns each space into a plus sign, giving q=The+Silent+Harbor+hindi.
        assertEquals("https://www.google.com/search?q=The+Silent+Harbor+hindi",
                shadowOf(results.webView).getLastLoadedUrl());
    }

    @Test
    public void closingTheScreenStopsItsRequestThreads() {
        // Threads already alive from earlier tests are removed below, so only this screen's
        // network threads are tracked.
        Set<Thread> before = Screens.requestThreads();
        ActivityController<MovieDetailsActivity> screen = Robolectric.buildActivity(MovieDetailsActivity.class,
                new Intent().putExtra(MovieDetailsActivity.MOVIE_ID, "501")).setup();
        // Waiting for the trailers list means the screen's request queue has started its threads.
        loadedList(screen.get(), R.id.list_trailers);
        Set<Thread> started = Screens.requestThreads();
        started.removeAll(before);
        // Destroying the screen must let those threads end; waitFor fails after 20 seconds if any
        // stays alive.
        screen.pause().stop().destroy();
        Screens.waitFor(() -> started.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void nativeBannerAdIsInflatedIntoItsContainer() {
        ViewGroup container = start("501").findViewById(R.id.native_banner_ad_container_moviedetails);
        // Exactly one child: the ad layout is added once, and it contains native_ad_title.
        assertEquals(1, container.getChildCount());
        assertNotNull(container.findViewById(R.id.native_ad_title));
    }
}
