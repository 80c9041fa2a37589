/*
 * Loads one TV show's details and fills the screen with them. onCreate reads the id from the
 * intent and starts a DownloadTask for that show's TMDB URL. The task reads the response body on a
 * background thread, and onPostExecute parses it on the main thread to fill the images, title,
 * votes, first air date, language and overview. The progress bar is the only state the task shares
 * with the activity, and it is hidden on every outcome. A failed request or a missing key ends in
 * a toast, leaving set whatever fields came before the failing key.
 */
package movie.tvShow.moviedownloader;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one TV show's details for the id passed in TVSHOW_ID, from a single request whose result
 * fills every field.
 */
public class TvshowDetailsActivity extends AppCompatActivity {

    /**
     * Extra key the caller must set; MainActivityTest reads the same name, "tvshow_id", from the
     * tab's intent.
     */
    public static final String TVSHOW_ID = "tvshow_id";
    String tvshow_id;
    ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.CustumTheme);
        setContentView(R.layout.activity_tvshow_details);

        // Blank until onPostExecute replaces it with the show's name.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvshow_id = getIntent().getStringExtra(TVSHOW_ID);
        pbar = findViewById(R.id.loader);

        // The id is placed in the URL path as given, e.g. "705" gives .../3/tv/705?... ; execute
        // is called here on the main thread, as AsyncTask requires.
        new TvshowDetailsActivity.DownloadTask().execute("https://api.themoviedb.org/3/tv/" + tvshow_id + "?api_key=YOUR_TMDB_API_KEY&language=en-US");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish rather than parent navigation, so Up returns to whichever screen started this
        // one.
        finish();
        return true;
    }

    /** Fetches the details as text, or null when the request fails. */
    public class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Declared outside the try so finally can disconnect it whether reading succeeds or
            // throws.
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) new URL(urls[0]).openConnection();
                InputStreamReader reader = new InputStreamReader(urlConnection.getInputStream());
                StringBuilder result = new StringBuilder();
                // Reads one char at a time until read returns -1 at end of stream, building the
                // whole body in memory.
                for (int data = reader.read(); data != -1; data = reader.read()) {
                    result.append((char) data);
                }
                return result.toString();
            } catch (IOException e) {
                // Any IOException, including an HTTP error status raised by getInputStream, yields
                // null, which onPostExecute treats as failure.
                e.printStackTrace();
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // null means the request failed and falls straight through to the hide-and-toast path.
            if (s != null) {
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    ImageView img_backdrop = findViewById(R.id.image_tvshow_backdrop);
                    // Paths from the response are appended to a sized image base, w780 for the
                    // backdrop and w300 for the poster; the application context ties the loads to
                    // the app rather than this activity.
                    Glide.with(getApplicationContext())
                            .load("https://image.tmdb.org/t/p/w780" + jsonObj.getString("backdrop_path"))
                            .fitCenter()
                            .placeholder(R.drawable.ic_default)
                            .into(img_backdrop);
                    ImageView img_poster = findViewById(R.id.image_poster);
                    Glide.with(getApplicationContext())
                            .load("https://image.tmdb.org/t/p/w300" + jsonObj.getString("poster_path"))
                            .fitCenter()
                            .placeholder(R.drawable.ic_default)
                            .into(img_poster);
                    TextView txt_title = findViewById(R.id.text_title);
                    txt_title.setText(jsonObj.getString("name"));
                    // The action-bar title, blanked in onCreate, now takes the show's name.
                    getSupportActionBar().setTitle(jsonObj.getString("name"));
                    TextView txt_vote = findViewById(R.id.text_vote);
                    // vote_average is read as a string and shown as the API gave it, e.g. 7.2.
                    txt_vote.setText(jsonObj.getString("vote_average"));
                    TextView txt_votecount = findViewById(R.id.label_vote);
                    // e.g. vote_count 388 is shown as "388 votes".
                    txt_votecount.setText(jsonObj.getString("vote_count") + " votes");
                    TextView txt_firstairdate = findViewById(R.id.text_release_date);
                    txt_firstairdate.setText(jsonObj.getString("first_air_date"));
                    TextView txt_language = findViewById(R.id.text_language);
                    txt_language.setText(jsonObj.getString("original_language"));
                    TextView txt_overview = findViewById(R.id.text_overview);
                    txt_overview.setText(jsonObj.getString("overview"));
                    pbar.setVisibility(View.INVISIBLE);
                    // Returning here skips the failure toast below; the loader is already hidden.
                    return;
                } catch (JSONException e) {
                    // A missing key lands here after the fields before it were already set, then
                    // the failure path below runs.
                    e.printStackTrace();
                }
            }
            pbar.setVisibility(View.INVISIBLE);
            // Shown both for a failed request and for JSON that fails to parse or lacks a key.
            Toast.makeText(TvshowDetailsActivity.this, R.string.text_load_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
