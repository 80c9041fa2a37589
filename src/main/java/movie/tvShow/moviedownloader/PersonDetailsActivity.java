/*
 * Shows one person's details, selected by the id passed in the PERSON_ID extra. onCreate starts
 * DownloadTask on that person's URL. The task reads the body on a background thread and, in
 * onPostExecute, fills the image and text views. A tap on the progress bar blocks window touches.
 * onPostExecute lifts that block, then hides the bar, with a toast on failure.
 */
package movie.tvShow.moviedownloader;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDetailsActivity extends AppCompatActivity {

    /**
     * Intent extra key for the person id that the URL is built from.
     */
    public static final String PERSON_ID = "person_id";
    String person_id;
    ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.CustumTheme);
        setContentView(R.layout.activity_person_details);

        getSupportActionBar().setTitle("Movie Downloader");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read before the URL is built below. For example, "287" gives
        // ".../3/person/287?api_key=...".
        person_id = getIntent().getStringExtra(PERSON_ID);

        pbar = findViewById(R.id.progressbar_person);

        // Tapping the progress bar shows it and makes the window ignore touches until the details
        // request ends.
        pbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the loader and block touches on the window
                pbar.setVisibility(View.VISIBLE);
               getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });

        Log.i("--->personid-->",person_id);
        new PersonDetailsActivity.DownloadTask().execute("https://api.themoviedb.org/3/person/" + person_id +"?api_key=YOUR_TMDB_API_KEY&language=en-US");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    public class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            // Appends one character per read until -1. An error status makes getInputStream throw
            // IOException, and that path returns null.
            String result = "";
            URL url;
            HttpURLConnection urlConnection = null;

            try {
                url = new URL(urls[0]);
                urlConnection = (HttpURLConnection)url.openConnection();
                InputStream in = urlConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                int data = reader.read();

                while (data != -1) {
                    char current = (char) data;
                    result += current;
                    data = reader.read();
                }
                // The finally block still disconnects after this return.
                return result;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Reached only after a caught exception. onPostExecute treats null as a failed fetch.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The request has ended, so the window takes touches again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // A null body means the fetch failed. In that case, or when a key is missing, the
            // progress bar is hidden and the failure shown.
            if (s != null) {
                try {
                    // getString throws JSONException for an absent key. That skips every later
                    // field and the early return.
                    JSONObject jsonObj = new JSONObject(s);
                        ImageView img_profile = findViewById(R.id.image_person);
                        // Loads the w300 profile image. The placeholder shows until it arrives.
                        Glide.with(PersonDetailsActivity.this)
                                .load("https://image.tmdb.org/t/p/w300"+jsonObj.getString("profile_path"))
                                .fitCenter()
                                .placeholder(R.drawable.ic_default)
                                .into(img_profile);
                        TextView txt_personname = findViewById(R.id.text_personname);
                        txt_personname.setText(jsonObj.getString("name"));
                        TextView txt_personbirthdate = findViewById(R.id.textview_person_dob);
                        txt_personbirthdate.setText(jsonObj.getString("birthday"));
                        TextView txt_placeofbirth = findViewById(R.id.textview_person_birthplace);
                        txt_placeofbirth.setText(jsonObj.getString("place_of_birth"));
                        TextView txt_knownfor = findViewById(R.id.textview_person_knowfor);
                        txt_knownfor.setText(jsonObj.getString("known_for_department"));
                        TextView txt_biography = findViewById(R.id.textview_person_biography);
                        txt_biography.setText(jsonObj.getString("biography"));
                        TextView txt_imdblink = findViewById(R.id.textview_person_imdblink);
                        txt_imdblink.setText("https://www.imdb.com/name/" + jsonObj.getString("imdb_id"));
                    // Hidden here only after every field above has been set. Any missing key
                    // throws before this line, and the loader is hidden below with a message.
                    pbar.setVisibility(View.INVISIBLE);
                    return;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on a null body or a JSONException, after touches have already been restored
            // above.
            pbar.setVisibility(View.INVISIBLE);
            Toast.makeText(PersonDetailsActivity.this, R.string.text_load_failed, Toast.LENGTH_SHORT).show();
        }
    }


}
