/*
 * Lets the user search movies, TV shows and people as they type, and shows the hits in a scrolling
 * list. Each change to the search text goes to dataJSON, which cancels any pending search and
 * schedules a new one a second later on mHandler. When that search fires with at least three
 * characters, it checks the network and queues a GET request on mRequestQueue. The response is
 * turned into DataModel rows in arrayList, a new ListAdapter binds them, and tapping a row opens
 * the details screen for its media type. An interstitial ad is loaded in onCreate and shown as
 * soon as it loads.
 */
package movie.tvShow.moviedownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import movie.tvShow.moviedownloader.datamodel.DataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    /**
     * Shows the search results; its adapter is replaced with a new ListAdapter after every
     * successful response.
     */
    RecyclerView recycler_items;

    ListAdapter listAdapter;
    ListView listView;
    /**
     * Rows of the latest response. The response handler replaces this list with a new one instead
     * of refilling it, and the delayed search clears it before each new search.
     */
    ArrayList<DataModel> arrayList = new ArrayList<>();

    ProgressBar pbar;
    SearchView searchView;
    /**
     * mQueryString holds the newest search text, read when the delayed search fires. mHandler is
     * created with the activity on the main thread, so the delayed searches run there.
     */
    LinearLayout linearLayout; String mQueryString; Handler mHandler = new Handler();
    /**
     * jsonPart is the result object being parsed; textData is the query text, which is URL-encoded
     * before it goes into the request.
     */
    JSONObject jsonPart; String textData;

    InterstitialAd interstitialAd;

    /**
     * Created in onCreate and stopped in onDestroy; every search request goes through it.
     */
    private RequestQueue mRequestQueue;

    private BroadcastReceiver MyReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the layout is inflated, so the views pick it up.
        setTheme(R.style.CustumTheme);
        setContentView(R.layout.activity_search);

        // The ad SDK is initialised before the interstitial is built and loaded.
        AudienceNetworkAds.initialize(this);

        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // interstitial displayed
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Ad error callback
            }

            // The ad is shown the moment it finishes loading, with no user action needed.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad

                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Loading starts here; the ad is displayed later, from onAdLoaded.
        interstitialAd.loadAd();

        getSupportActionBar().setTitle("Search");

        // The up arrow this enables is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recycler_items = findViewById(R.id.recycler_items);
        recycler_items.setLayoutManager(new LinearLayoutManager(this));

        pbar = findViewById(R.id.loader);
        // The loader stays hidden until a search of three or more characters starts.
        pbar.setVisibility(View.GONE);

        // The field is opened un-iconified so it is expanded at once, then its focus is cleared.
        final SearchView simpleSearchView = findViewById(R.id.searchView); // inititate a search view
        simpleSearchView.setQueryHint("Search your favourite show...");
        simpleSearchView.setIconified(false);
        simpleSearchView.clearFocus();

        mRequestQueue = Volley.newRequestQueue(this);

        // Closing the search field ends the screen.
        simpleSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                finish();
                return false;
            }
        });

        simpleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submitting adds nothing, because searches already run on text changes; returning
            // false leaves the default handling in place.
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            // Every keystroke goes through dataJSON. Exceptions from scheduling are ignored, and
            // returning true marks the change as handled.
            @Override
            public boolean onQueryTextChange(String newText) {
                mQueryString = newText;
                try {
                    dataJSON(mQueryString);
                }
                catch (Exception e){

                }

                return true;
            }
        });


    }

    /**
     * The action bar's up arrow closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The searches go with the screen, and the queue's threads end.
        mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * Debounces searches: each call drops pending callbacks and posts a new one for 1000 ms later.
     * For example, typing 'b', 'ba', 'bat' within a second yields one request, for 'bat'. The
     * runnable reads mQueryString when it fires, not the argument passed now.
     */
    private void dataJSON(String newText) {
        mQueryString = newText;

        // Passing null removes every callback and message on mHandler, which this class uses only
        // for these delayed searches.
        mHandler.removeCallbacksAndMessages(null);

        // Debounce: only the last query typed within the delay is searched
        mHandler.postDelayed(new Runnable() {
            public void run() {

                // The latest text is read at fire time, so only the final query counts.
                textData = mQueryString;

                // The list on screen is emptied too, so no stale rows stay behind.
                arrayList.clear();
                // listAdapter is null until the first response has been bound.
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }

                // Shorter queries only clear the list: for 'ba' no request is sent and the loader
                // stays as it was.
                if(textData.length()>=3) {

                    // Shows a dialog when no network is found; the request below is built whatever
                    // this returns.
                    checkInternetConnection(mQueryString);

                    // Shown until the response or error listener hides it.
                    pbar.setVisibility(View.VISIBLE);

                    // Encoding makes the text fit the query string: 'star wars' becomes
                    // 'star+wars' and '&' becomes '%26'. The fallback only swaps spaces for '+'.
                    try {
                        textData = URLEncoder.encode(textData, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        textData = textData.replace(" ", "+");
                    }

                    // Searches movies, TV shows and people together, first page only, with adult
                    // results excluded.
                    String url = "https://api.themoviedb.org/3/search/multi?api_key=YOUR_TMDB_API_KEY&language=en-US&query="+textData+"&page=1&include_adult=false";

                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                            null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A missing 'results' array throws JSONException, which the catch
                                // below turns into a toast.
                                JSONArray resultsArray = response.getJSONArray("results");
                                // A new list is created rather than clearing the old one, so the
                                // adapter on screen keeps its own list until it is replaced below.
                                arrayList = new ArrayList<DataModel>();

                                if(resultsArray.length() > 0) {

                                    for (int i = 0; i <= resultsArray.length() - 1; i++) {
                                        jsonPart = resultsArray.getJSONObject(i);

                                        String mediaType = jsonPart.getString("media_type");

                                        // Read data from json and store it into arraylist.
                                        DataModel dataModel = new DataModel();

                                        // TV entries use the name and first_air_date fields. The
                                        // year is the text before the first '-', so '2008-01-20'
                                        // gives '2008'. Any missing field throws JSONException,
                                        // which abandons the whole response.
                                        if (mediaType.equals("tv")) {
                                            String firstAirDate = jsonPart.getString("first_air_date");

                                            String[] values = firstAirDate.split("-");
                                            String firstAirYear = values[0];

                                            dataModel.setId(jsonPart.getString("id"));
                                            dataModel.setMedia_type(jsonPart.getString("media_type"));
                                            dataModel.setOriginal_title(jsonPart.getString("original_name") + " (" + firstAirYear + ")");
                                            dataModel.setRelease_date(jsonPart.getString("first_air_date"));
                                            dataModel.setTitle(jsonPart.getString("name") + " (TV)");
                                            dataModel.setVote_average(jsonPart.getString("vote_average"));
                                            dataModel.setVote_count(jsonPart.getString("vote_count"));
                                            // Poster paths from the response are relative, so the
                                            // w300 image base is put in front.
                                            dataModel.setPoster_path("https://image.tmdb.org/t/p/w300" + jsonPart.getString("poster_path"));
                                        } else if (mediaType.equals("movie")) {
                                            String releaseDate = jsonPart.getString("release_date");

                                            String[] values = releaseDate.split("-");
                                            String releaseYear = values[0];

                                            dataModel.setId(jsonPart.getString("id"));
                                            dataModel.setMedia_type(jsonPart.getString("media_type"));
                                            dataModel.setOriginal_title(jsonPart.getString("original_title") + " (" + releaseYear + ")");
                                            dataModel.setRelease_date(jsonPart.getString("release_date"));
                                            dataModel.setTitle(jsonPart.getString("title") + " (Movie)");
                                            dataModel.setVote_average(jsonPart.getString("vote_average"));
                                            dataModel.setVote_count(jsonPart.getString("vote_count"));
                                            dataModel.setPoster_path("https://image.tmdb.org/t/p/w300" + jsonPart.getString("poster_path"));
                                        } else if (mediaType.equals("person")) {


                                            dataModel.setPoster_path("https://image.tmdb.org/t/p/w300" + jsonPart.getString("profile_path"));
                                            dataModel.setTitle(jsonPart.getString("name") + " (person)");
                                            dataModel.setMedia_type(jsonPart.getString("media_type"));
                                            dataModel.setId(jsonPart.getString("id"));


                                        }

                                        // Entries of any other media type are still added, with no
                                        // fields set by this loop.
                                        arrayList.add(dataModel);
                                    }


                                }
                                else {
                                    // An empty results array shows a modal 'No Data Found' dialog.
                                    // The empty list is still bound below, so no rows stay on
                                    // screen.
                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                                        builder.setTitle("Oops!");
                                        builder.setMessage("No Data Found")
                                                .setCancelable(false)
                                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                });
                                        AlertDialog alert = builder.create();
                                        alert.show();

                                    } catch (Exception e) {
                                    }

                                }

                                // Clearing the recycled view pool before the adapter is swapped
                                // keeps views held from the previous adapter from being reused.
                                recycler_items.getRecycledViewPool().clear();
                                listAdapter = new ListAdapter(SearchActivity.this, arrayList);
                                recycler_items.setAdapter(listAdapter);
                                // INVISIBLE hides the loader but keeps its space, unlike the GONE
                                // set in onCreate.
                                pbar.setVisibility(View.INVISIBLE);

                            } catch (JSONException e) {
                                // If parsing fails, the loader is hidden and the load-failed toast
                                // is shown; the partly filled list is not bound.
                                e.printStackTrace();
                                pbar.setVisibility(View.INVISIBLE);
                                Toast.makeText(SearchActivity.this, R.string.text_load_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Request failures are logged, the loader hidden and the failure shown.
                            error.printStackTrace();
                            pbar.setVisibility(View.INVISIBLE);
                            Toast.makeText(SearchActivity.this, R.string.text_load_failed, Toast.LENGTH_SHORT).show();

                        }
                    });

                    // Volley runs the request off the main thread and calls the listeners back on
                    // it.
                    mRequestQueue.add(request);
                }
            }
        }, 1000);  //Delay in 1 sec.
    }



    /**
     * Returns true when mobile data or Wi-Fi is connected or connecting. Otherwise, if either one
     * is disconnected, it shows a dialog whose OK button runs the check again, and it returns
     * false. Any exception, such as one from a null network info, is ignored and also gives false.
     */
    private boolean checkInternetConnection(final String mQueryString) {
        // get Connectivity Manager object to check connection
        ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            // Check for network connections
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING
                    || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

                return true;
            } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // Setting Dialog Title
                alertDialog.setTitle("Error");
                // Setting Dialog Message
                alertDialog.setMessage("No Network Connection")
                        .setCancelable(false)
                        .setIcon(R.drawable.wifi)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // OK runs the check again, which reopens the dialog while the
                                // device is still offline; the search itself is not sent again.
                                checkInternetConnection(mQueryString);
                            }
                        });

                // Showing Alert Message
                AlertDialog alert = alertDialog.create();
                alert.show();

            }
        }catch(Exception ex){

        }

        return false;
    }

   /**
    * Binds DataModel rows to list_row views. It keeps the list it was given and reports that
    * list's size, so when the activity clears that same list and calls notifyDataSetChanged, the
    * screen empties.
    */
   public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder>{

        Context context;
        ArrayList<DataModel> arrayList;


       public ListAdapter(Context context, ArrayList<DataModel> arrayList) {
           this.context = context;
           this.arrayList = arrayList;

       }

       @NonNull
        @Override
        public ListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

           View sView = LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
           return new MyViewHolder(sView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            // Every row's text fields are set on each bind, so a recycled view shows no values
            // left from its earlier row.
            final DataModel dataModel = arrayList.get(position);

            holder.title.setText(dataModel.getTitle());
            holder.original_title.setText(dataModel.getOriginal_title());
            holder.vote_average.setText(dataModel.getVote_average());
            holder.vote_count.setText(dataModel.getVote_count());

            // Glide loads the poster in the background and shows ic_default until the image
            // arrives.
            Glide.with(context).load(dataModel.getPoster_path()).placeholder(R.drawable.ic_default).into(holder.poster_path);

            // A tap opens the details screen for the row's media type. TV and movie ids are sent
            // as strings under their own keys; the person id is passed as it is, under person_id.
            // The new-task flag lets the passed-in context start the activity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(dataModel.media_type.equals("tv")) {
                        Intent intent = new Intent(context, TvshowDetailsActivity.class);
                        intent.putExtra("tvshow_id", String.valueOf(dataModel.id));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    else if(dataModel.media_type.equals("movie")) {
                        Intent intent = new Intent(context, MovieDetailsActivity.class);
                        intent.putExtra("movie_id", String.valueOf(dataModel.id));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    else if(dataModel.media_type.equals("person")) {
                        Intent intent = new Intent(context, PersonDetailsActivity.class);
                        intent.putExtra("person_id", dataModel.id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Looks up the row's views once, so that binding only sets their values.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView poster_path;
            TextView title;
            TextView original_title;
            TextView vote_average;
            TextView vote_count;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.title);
                original_title = itemView.findViewById(R.id.originalTitle);
                vote_average = itemView.findViewById(R.id.voteAverage);
                vote_count = itemView.findViewById(R.id.voteCount);
                poster_path = itemView.findViewById(R.id.list_image);
            }
        }
    }
}
