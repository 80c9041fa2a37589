/*
 * Robolectric tests of the person screen: the fields a loaded person fills, the loader's touch
 * blocking, and the failure path. Each test starts the screen with a person id and waits until the
 * loader turns invisible, which happens on both success and failure.
 */
package movie.tvShow.moviedownloader;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonDetailsActivityTest {

    private static PersonDetailsActivity start(String personId) {
        return Robolectric.buildActivity(PersonDetailsActivity.class,
                new Intent().putExtra(PersonDetailsActivity.PERSON_ID, personId)).setup().get();
    }

    private static void waitForLoader(PersonDetailsActivity activity) {
        // progressbar_person hiding is the screen's sign that its request finished either way.
        Screens.waitFor(() -> activity.findViewById(R.id.progressbar_person).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void showsThePersonsDetails() {
        PersonDetailsActivity activity = start("903");
        waitForLoader(activity);

        assertEquals("Mira Soltani", Screens.text(activity, R.id.text_personname));
        assertEquals("1980-11-03", Screens.text(activity, R.id.textview_person_dob));
        assertEquals("Tehran, Iran", Screens.text(activity, R.id.textview_person_birthplace));
        assertEquals("Directing", Screens.text(activity, R.id.textview_person_knowfor));
        assertEquals("Mira writes and directs quiet dramas.", Screens.text(activity, R.id.textview_person_biography));
        assertEquals("https://www.imdb.com/name/nm0000903", Screens.text(activity, R.id.textview_person_imdblink));
    }

    @Test
    public void tappingTheLoaderBlocksTouchesOnlyUntilTheDetailsAreIn() {
        List<Runnable> requests = new ArrayList<>();
        // Requests are queued instead of run, so the details stay unloaded while the loader is
        // tapped.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        PersonDetailsActivity activity = start("903");
        activity.findViewById(R.id.progressbar_person).performClick();
        // While loading, a tap on the loader sets FLAG_NOT_TOUCHABLE on the window.
        assertEquals(FLAG_NOT_TOUCHABLE, activity.getWindow().getAttributes().flags & FLAG_NOT_TOUCHABLE);

        // Running the queued requests lets the details arrive, after which the flag must be clear
        // again.
        requests.forEach(Runnable::run);
        waitForLoader(activity);
        assertEquals(0, activity.getWindow().getAttributes().flags & FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void failedRequestHidesTheLoaderAndSaysSo() throws Throwable {
        // With the HTTPS handshake failing, the request errors; the loader still hides and the
        // failure toast is the latest one.
        Screens.offline(() -> waitForLoader(start("903")));
        assertEquals("Could not load data", ShadowToast.getTextOfLatestToast());
    }
}
