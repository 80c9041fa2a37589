/*
 * Shows one movie's details, selected by the id passed in the MOVIE_ID extra, and hosts a native
 * banner ad. onCreate starts five fetches that finish independently and in any order. DownloadTask
 * fetches the movie record on a background thread and fills the header views. Four Volley requests
 * on a shared queue fill the cast, crew, recommendation and trailer rows. The download button
 * passes the loaded title, with " hindi" appended when that box is checked, to ResultsActivity.
 * The queue is stopped in onDestroy.
 */
package movie.tvShow.moviedownloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import movie.tvShow.moviedownloader.adapters.ListCastAdapter;
import movie.tvShow.moviedownloader.adapters.ListCrewAdapter;
import movie.tvShow.moviedownloader.adapters.MovieRecommondationAdapter;
import movie.tvShow.moviedownloader.adapters.MovieTrailerAdapter;
import movie.tvShow.moviedownloader.datamodel.DataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailsActivity extends AppCompatActivity {

    /**
     * Intent extra key for the movie id. It is read in onCreate and goes into all five request
     * URLs.
     */
    public static final String MOVIE_ID = "movie_id";
    /**
     * Holds the array element being read by whichever list callback ran last. It is only used
     * inside those loops.
     */
    JSONObject jsonPart;
    /**
     * Each list callback replaces this field with a fresh list before filling it, then hands that
     * list to its own adapter. Afterwards the field refers to whichever list was built last.
     */
    ArrayList<DataModel> arrayList = new ArrayList<DataModel>();
    ListCastAdapter listCastAdapter;
    ListCrewAdapter listCrewAdapter;
    MovieRecommondationAdapter movieRecommondationAdapter;
    MovieTrailerAdapter movieTrailerAdapter;
    String movieId;
    ProgressBar pbar;
    RecyclerView recycler_cast, recycler_crew, recycler_recommondation, recycler_trailer;
    Context context;
    /**
     * Created in onCreate before the first load method runs, because each load method adds its
     * request here. It is stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the theme before setContentView makes the inflated layout use it.
        setTheme(R.style.CustumTheme);
        setContentView(R.layout.activity_movie_details);

        // facebook native ads code

        AudienceNetworkAds.initialize(MovieDetailsActivity.this);

        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(MovieDetailsActivity.this, "YOUR_PLACEMENT_ID");
        // The listener is attached before loadAd is called, so the load result reaches these
        // callbacks.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.i("onMediaDownloaded", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.i("onError", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.i("onAdLoaded", ">Native ad is loaded and ready to be displayed!");
                // Only inflate the ad this activity currently holds
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.i("onAdClicked", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.i("onLoggingImpression", "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();

        // end facebook native ads code

        pbar = findViewById(R.id.loader);

        // The title stays blank until DownloadTask.onPostExecute sets it to the movie title.
        getSupportActionBar().setTitle("");
        getSupportActionBar().isHideOnContentScrollEnabled();


        // Window.setStatusBarColor exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }


        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.transperent)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The id must be read before the task and the load calls below, since every URL embeds it.
        // For example, "550" gives ".../3/movie/550?api_key=...".
        movieId = getIntent().getStringExtra(MOVIE_ID);
        Log.i("movie id ---->",movieId);
        // The task reads the URL from urls[0]. Its result is applied in onPostExecute on the main
        // thread.
        new MovieDetailsActivity.DownloadTask().execute("https://api.themoviedb.org/3/movie/" + movieId +"?api_key=YOUR_TMDB_API_KEY&language=en-US");

        //cast recycler view
        recycler_cast = findViewById(R.id.list_cast);
        recycler_cast.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        mRequestQueue = Volley.newRequestQueue(this);
        // Each load method only queues a request and returns. Volley later delivers the response
        // on the main thread, where it fills that method's recycler.
        loadcastdata();

        //crew recycler view
        recycler_crew = findViewById(R.id.list_crew);
        recycler_crew.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        loadcrewdata();

        //recommondation
        recycler_recommondation = findViewById(R.id.list_recommondation);
        recycler_recommondation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        loadrecommondation();

        // trailers
        recycler_trailer = findViewById(R.id.list_trailers);
        recycler_trailer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        loadmovietrailers();

        // download
        Button btn_download = findViewById(R.id.button_download);
        // Looks up the views on each click, so it reads the title as onPostExecute left it.
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView moviename = findViewById(R.id.text_title);
                CheckBox hindi_checkbox = findViewById(R.id.checkboxhindi);

                // text_title is filled only by onPostExecute. While it is still empty, because the
                // details have not loaded or failed to load, a click does nothing.
                if(!moviename.getText().equals("")) {
                Intent intent = new Intent(MovieDetailsActivity.this, ResultsActivity.class);

                // For example, the title "Inception" with the box checked sends "Inception hindi".
                // The box's row is only made visible for movies whose original language is "en".
                if(hindi_checkbox.isChecked() == true)
                {
                    intent.putExtra("movie_name", moviename.getText().toString() + " hindi");
                }
                else
                {
                    intent.putExtra("movie_name", moviename.getText().toString());
                }
                startActivity(intent);
                }
            }
        });

    }

    // Facebook Native Ads Code
    private NativeBannerAd nativeBannerAd;
    /**
     * Set in inflateAd to the container found in the activity layout.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    /**
     * Runs only from onAdLoaded, which passes the field itself. inflate is called with
     * attachToRoot false and the view is then added explicitly, so each call adds one more ad view
     * to the container.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container_moviedetails);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_banner_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is built from this ad and container. The choices container is cleared
        // first, so it holds just this view at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    // facebook native ads end here
    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen and returns to the one below. Returning true marks the up navigation
        // as handled.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The list requests go with the screen, and the queue's threads end.
        mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so onPostExecute can reach this activity's views and progress
     * bar. It fetches one URL and hands the body text to onPostExecute.
     */
    public class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            // Builds the body one character at a time until read returns -1.
            // HttpURLConnection.getInputStream throws IOException on an error status, and that
            // path ends in null.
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
            // null tells onPostExecute the fetch failed, so it only hides the loader and says so.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // On a null body or a JSONException, the progress bar is hidden and the failure shown.
            if (s != null) {
                try {
                    // getString throws JSONException when a key is absent. That skips every later
                    // field and the early return, and falls through to the failure path.
                    JSONObject jsonObj = new JSONObject(s);
                    Log.i("Website results Content",jsonObj.getString("original_language"));
                        ImageView img_backdrop = findViewById(R.id.image_movie_backdrop);
                        Glide.with(getApplicationContext())
                                .load("https://image.tmdb.org/t/p/w780"+jsonObj.getString("backdrop_path"))
                                .fitCenter()
                                .placeholder(R.drawable.ic_default)
                                .into(img_backdrop);
                        ImageView img_poster = findViewById(R.id.image_poster);
                        // The poster uses the smaller w300 size from the same image host.
                        Glide.with(getApplicationContext())
                                .load("https://image.tmdb.org/t/p/w300"+jsonObj.getString("poster_path"))
                                .fitCenter()
                                .placeholder(R.drawable.ic_default)
                                .into(img_poster);
                        TextView txt_title = findViewById(R.id.text_title);
                        // This text is also what the download button sends as the search name.
                        txt_title.setText(jsonObj.getString("title"));
                        MovieDetailsActivity.this.getSupportActionBar().setTitle(jsonObj.getString("title"));
                        TextView txt_vote = findViewById(R.id.text_vote);
                        // getString turns the numeric rating into text, so 7.5 shows as "7.5".
                        txt_vote.setText(jsonObj.getString("vote_average"));
                        TextView txt_votecount = findViewById(R.id.label_vote);
                        // For example, a count of 1200 shows as "1200 votes".
                        txt_votecount.setText(jsonObj.getString("vote_count") + " votes");
                        TextView txt_releasedate = findViewById(R.id.text_release_date);
                        txt_releasedate.setText(jsonObj.getString("release_date"));
                        TextView txt_language = findViewById(R.id.text_language);
                        txt_language.setText(jsonObj.getString("original_language"));
                        Log.i("-->language text",txt_language.getText().toString());
                        // Offer the hindi search option only for english movies
                        if(txt_language.getText().toString().equals("en"))
                        {
                            LinearLayout linearlayout = findViewById(R.id.linearlayoutcheckboxhindi);
                            linearlayout.setVisibility(View.VISIBLE);
                        }
                        TextView txt_overview = findViewById(R.id.text_overview);
                        txt_overview.setText(jsonObj.getString("overview"));
                        // Hidden here only after every field above has parsed. A missing key
                        // throws before this line, and the loader is hidden below with a message.
                        pbar.setVisibility(View.INVISIBLE);
                        return;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            pbar.setVisibility(View.INVISIBLE);
            Toast.makeText(MovieDetailsActivity.this, R.string.text_load_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the "cast" array from the credits response. Each entry maps the character to title,
     * the actor name to original_title and the profile path to a full w300 image URL. Exceptions
     * while building or queuing the request are caught and dropped.
     */
    public void loadcastdata() {
        try {

            String url_cast = "https://api.themoviedb.org/3/movie/" + movieId + "/credits?api_key=YOUR_TMDB_API_KEY";

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url_cast, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray responseList = response.getJSONArray("cast");
                        arrayList = new ArrayList<>();
                        // A JSONException on any element abandons the whole list before an adapter
                        // is set.
                        for (int i = 0; i < responseList.length(); i++) {
                            jsonPart = responseList.getJSONObject(i);
                            DataModel models = new DataModel();
                            models.setId(jsonPart.getString("id"));
                            models.setTitle(jsonPart.getString("character"));
                            models.setOriginal_title(jsonPart.getString("name"));
                            models.setPoster_path("https://image.tmdb.org/t/p/w300" + jsonPart.getString("profile_path"));
                            arrayList.add(models);
                        }
                        // A new adapter is built for each response and replaces whatever the
                        // recycler held.
                        listCastAdapter = new ListCastAdapter(MovieDetailsActivity.this, arrayList);
                        recycler_cast.setAdapter(listCastAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the stack trace is printed and the cast row stays
                    // empty.
                    error.printStackTrace();
                }
            });
            mRequestQueue.add(objectRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Requests the same credits URL as loadcastdata but reads the "crew" array. The job goes into
     * title.
     */
    public void loadcrewdata() {
        try {

            String url_crew = "https://api.themoviedb.org/3/movie/" + movieId + "/credits?api_key=YOUR_TMDB_API_KEY";

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url_crew, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray responseList = response.getJSONArray("crew");
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < responseList.length(); i++) {
                            jsonPart = responseList.getJSONObject(i);
                            DataModel models = new DataModel();
                            models.setId(jsonPart.getString("id"));
                            models.setTitle(jsonPart.getString("job"));
                            models.setOriginal_title(jsonPart.getString("name"));
                            models.setPoster_path("https://image.tmdb.org/t/p/w300" + jsonPart.getString("profile_path"));
                            arrayList.add(models);
                        }
                        listCrewAdapter = new ListCrewAdapter(MovieDetailsActivity.this, arrayList);
                        recycler_crew.setAdapter(listCrewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            mRequestQueue.add(objectRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Reads page 1 of the recommendations. Each result keeps its id, title and poster URL.
     * original_title is not set on these models.
     */
    public void loadrecommondation() {
        try {

            String url_recommondation = "https://api.themoviedb.org/3/movie/" + movieId + "/recommendations?api_key=YOUR_TMDB_API_KEY&language=en-US&page=1";

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url_recommondation, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray responseList = response.getJSONArray("results");
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < responseList.length(); i++) {
                            jsonPart = responseList.getJSONObject(i);
                            DataModel models = new DataModel();
                            models.setId(jsonPart.getString("id"));
                            models.setTitle(jsonPart.getString("title"));
                            models.setPoster_path("https://image.tmdb.org/t/p/w300" + jsonPart.getString("poster_path"));
                            arrayList.add(models);
                            // Logs each raw recommendation entry as it is read.
                            Log.i("----data-11-->", jsonPart.toString());
                        }

                        movieRecommondationAdapter = new MovieRecommondationAdapter(MovieDetailsActivity.this, arrayList);
                        recycler_recommondation.setAdapter(movieRecommondationAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            mRequestQueue.add(objectRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the movie's videos. The video key serves both as the model id and as the key in the
     * thumbnail URL.
     */
    public void loadmovietrailers() {
        try {

            String url_trailer = "https://api.themoviedb.org/3/movie/" + movieId + "/videos?api_key=YOUR_TMDB_API_KEY&language=en-US";

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url_trailer, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray responseList = response.getJSONArray("results");
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < responseList.length(); i++) {
                            jsonPart = responseList.getJSONObject(i);
                            DataModel models = new DataModel();
                            models.setId(jsonPart.getString("key"));
                            models.setTitle(jsonPart.getString("name"));
                            models.setPoster_path("https://img.youtube.com/vi/" + jsonPart.getString("key") + "/hqdefault.jpg");
                            arrayList.add(models);
                        }

                        movieTrailerAdapter = new MovieTrailerAdapter(MovieDetailsActivity.this, arrayList);
                        recycler_trailer.setAdapter(movieTrailerAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            // The response arrives only after onCreate has returned. A failure in either callback
            // leaves the trailer row empty.
            mRequestQueue.add(objectRequest);
        } catch (Exception e) {
        }
    }

}
