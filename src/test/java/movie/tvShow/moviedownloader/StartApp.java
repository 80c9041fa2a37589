package movie.tvShow.moviedownloader;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README), not a test: launches the app in Robolectric as its launcher would,
 * against the movie database API stand-in, and prints what each tab lists once its first page is
 * in. Surefire leaves it out of the test run unless it is named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Screens.launch();
        System.out.println("Started " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity, "Airing Today", R.id.recycleview_tab_tv_airingtoday);
        print(activity, "On TV", R.id.recycleview_tab_tv_ontv);
    }

    private static void print(Activity activity, String tab, int listId) {
        RecyclerView list = activity.findViewById(listId);
        Screens.waitFor(() -> list.getAdapter() != null);
        System.out.println("== " + tab + " ==");
        for (View row : Screens.rows(list)) {
            List<CharSequence> texts = new ArrayList<>();
            for (int id : new int[] {R.id.title, R.id.originalTitle, R.id.voteAverage, R.id.voteCount}) {
                texts.add(((TextView) row.findViewById(id)).getText());
            }
            System.out.println(String.join(" | ", texts));
        }
    }
}
