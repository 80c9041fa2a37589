package movie.tvShow.moviedownloader;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonDetailsActivityTest {

    @Test
    public void showsThePersonsDetails() {
        PersonDetailsActivity activity = Robolectric.buildActivity(PersonDetailsActivity.class,
                new Intent().putExtra(PersonDetailsActivity.PERSON_ID, "903")).setup().get();
        Screens.waitFor(() -> activity.findViewById(R.id.progressbar_person).getVisibility() == View.INVISIBLE);

        assertEquals("Mira Soltani", Screens.text(activity, R.id.text_personname));
        assertEquals("1980-11-03", Screens.text(activity, R.id.textview_person_dob));
        assertEquals("Tehran, Iran", Screens.text(activity, R.id.textview_person_birthplace));
        assertEquals("Directing", Screens.text(activity, R.id.textview_person_knowfor));
        assertEquals("Mira writes and directs quiet dramas.", Screens.text(activity, R.id.textview_person_biography));
        assertEquals("https://www.imdb.com/name/nm0000903", Screens.text(activity, R.id.textview_person_imdblink));
    }
}
