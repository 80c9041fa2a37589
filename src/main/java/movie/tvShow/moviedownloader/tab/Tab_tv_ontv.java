/*
 * Lists TV shows currently on the air, paging JSON results from The Movie Database's on_the_air
 * endpoint through Volley into a RecyclerView. onCreateView sets up the list, a request queue and
 * a scroll listener, then calls loaddata() for page 1. That response builds a fresh arrayList,
 * resets count and loadingPage, and hands the list to a new ListAdapter. When the last row becomes
 * fully visible, the listener bumps count and calls loaddata(int), whose response appends to the
 * same list and notifies the adapter. Tapping a row starts TvshowDetailsActivity with the show's
 * id.
 */
package movie.tvShow.moviedownloader.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import movie.tvShow.moviedownloader.R;
import movie.tvShow.moviedownloader.TvshowDetailsActivity;
import movie.tvShow.moviedownloader.datamodel.DataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab_tv_ontv extends Fragment {
    private RequestQueue mRequestQueue;
    RecyclerView recyclerView;
    ProgressBar pbar;
    /**
     * Scratch field for the result object being parsed; every loop pass in both loaders overwrites
     * it.
     */
    JSONObject jsonPart;
    ListAdapter listAdapter;
    View v;
    /**
     * Measured by the scroll check; once page 1 arrives, the adapter holds this very list, so
     * appends made here reach the screen after a notify.
     */
    ArrayList<DataModel> arrayList = new ArrayList<>();
    //pages Variable
    int count = 1;
    // True while a page after the first is on its way, so only one is asked for at a time.
    boolean loadingPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.tab_tv_ontv, container, false);
        recyclerView = v.findViewById(R.id.recycleview_tab_tv_ontv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Set up before loaddata() so the first request has a queue; each created view gets its
        // own queue, which onDestroyView stops.
        mRequestQueue = Volley.newRequestQueue(getContext());
        pbar = v.findViewById(R.id.prograssbar_tab_tv_ontv);
        initScrollListener();
        loaddata();
        return v;
    }
    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // load the next page once the last item is fully visible
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Because count is checked before it is incremented, pages 2 to 6 are fetched at
                // most, and none while an earlier one is still pending.
                if (!loadingPage && count <= 5 && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == arrayList.size() - 1) {
                    // The counter moves on before the request is sent; a failed request steps it
                    // back.
                    loadingPage = true;
                    count++;
                    loaddata(count);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Each new view starts its own queue, so this view's queue and threads end with it.
        mRequestQueue.stop();
        super.onDestroyView();
    }

    public void loaddata() {
        try {
            String url = "https://api.themoviedb.org/3/tv/on_the_air?api_key=YOUR_API_KEY&language=en-US&page=1";
            // Everything between "api_key=" and the next "&" is masked with ***, so only the
            // language and page parameters show in the log.
            Log.i("url-->", url.replaceAll("api_key=[^&]*", "api_key=***"));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray jsonArray = response.getJSONArray("results");
                        // Starting a new list and resetting count and loadingPage makes a second
                        // first-page load begin paging again at page 2.
                        arrayList = new ArrayList<>();
                        count = 1;
                        loadingPage = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonPart = jsonArray.getJSONObject(i);
                            DataModel dataModel = new DataModel();
                            // The first piece of first_air_date split on "-" is the year, appended
                            // in parentheses after the original name.
                            String[] date = jsonPart.getString("first_air_date").split("-");
                            dataModel.setId(jsonPart.getString("id"));
                            dataModel.setOriginal_title(jsonPart.getString("original_name") + " (" + date[0] + ")");
                            dataModel.setRelease_date(jsonPart.getString("first_air_date"));
                            dataModel.setTitle(jsonPart.getString("name"));
                            // getString turns numeric vote fields into text, so they can go
                            // straight into the row's TextViews.
                            dataModel.setVote_average(jsonPart.getString("vote_average"));
                            dataModel.setVote_count(jsonPart.getString("vote_count"));
                            // The poster path is appended to the image host's w300 size prefix to
                            // form the address Glide loads.
                            dataModel.setPoster_path("https://image.tmdb.org/t/p/w300" + jsonPart.getString("poster_path"));
                            arrayList.add(dataModel);
                        }
                        // Passing the freshly filled list means later pages only need to add to
                        // arrayList and call notifyDataSetChanged.
                        listAdapter = new ListAdapter(getContext(), arrayList);
                        recyclerView.setAdapter(listAdapter);
                        pbar.setVisibility(View.INVISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pbar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), R.string.text_load_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP failure on page 1 is reported the same way; count
                            // and loadingPage keep their values.
                            error.printStackTrace();
                            pbar.setVisibility(View.INVISIBLE);
                            Toast.makeText(getContext(), R.string.text_load_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
            mRequestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Requests one later page; the argument is the value the scroll listener has just stored in
     * count, e.g. page=2 on the first scroll to the end.
     */
    public void loaddata(int count) {
        try {
            String url = "https://api.themoviedb.org/3/tv/on_the_air?api_key=YOUR_API_KEY&language=en-US&page=" + count;
            Log.i("url-->", url.replaceAll("api_key=[^&]*", "api_key=***"));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Reset before parsing, and count is not stepped back on a parse
                            // failure, so the next scroll requests the following page.
                            loadingPage = false;
                            try {
                                JSONArray jsonArray = response.getJSONArray("results");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonPart = jsonArray.getJSONObject(i);
                                    DataModel dataModel = new DataModel();
                                    String[] date = jsonPart.getString("first_air_date").split("-");
                                    dataModel.setId(jsonPart.getString("id"));
                                    dataModel.setOriginal_title(jsonPart.getString("original_name") + " (" + date[0] + ")");
                                    dataModel.setRelease_date(jsonPart.getString("first_air_date"));
                                    // From page 2 on, titles end in " (TV)"; page 1 titles from
                                    // loaddata() do not.
                                    dataModel.setTitle(jsonPart.getString("name") + " (TV)");
                                    dataModel.setVote_average(jsonPart.getString("vote_average"));
                                    dataModel.setVote_count(jsonPart.getString("vote_count"));
                                    dataModel.setPoster_path("https://image.tmdb.org/t/p/w300" + jsonPart.getString("poster_path"));
                                    arrayList.add(dataModel);
                                }
                                // Redraws the whole list, the new rows together with the old.
                                listAdapter.notifyDataSetChanged();
                                pbar.setVisibility(View.INVISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // The page is asked for again on the next scroll to the end.
                            loadingPage = false;
                            // The count parameter hides the field of the same name, so the field
                            // is reached through the outer instance; a failed page 4 sets it from
                            // 4 back to 3.
                            Tab_tv_ontv.this.count--;
                        }
                    });
            mRequestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
        }
    }

    //============>ListAdapter CLASS START
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {

        Context context;
        /**
         * Hides the fragment's arrayList by name, yet holds the same instance once loaddata() has
         * built the adapter.
         */
        ArrayList<DataModel> arrayList;

        public ListAdapter(Context context, ArrayList<DataModel> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A single row layout, list_row, is used for every position.
            View v = LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // final so the click listener below can read this row's model.
            final DataModel dataModel = arrayList.get(position);
            holder.title.setText(dataModel.getTitle());
            holder.original_title.setText(dataModel.getOriginal_title());
            holder.vote_average.setText(dataModel.getVote_average());
            holder.vote_count.setText(dataModel.getVote_count());
            // Glide fills the poster view, showing ic_default while the image loads.
            Glide.with(context).load(dataModel.getPoster_path()).placeholder(R.drawable.ic_default).into(holder.poster_path);
            //show More Details after click Movie;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TvshowDetailsActivity.class);
                    // Sends the row's id as the "tvshow_id" extra; startActivity belongs to the
                    // enclosing fragment, since ListAdapter is an inner class.
                    intent.putExtra("tvshow_id", String.valueOf(dataModel.id));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so rows added by loaddata(int) count once the adapter is
            // notified.
            return arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            TextView original_title;
            TextView vote_average;
            TextView vote_count;
            ImageView poster_path;

            public MyViewHolder(@NonNull View itemView) {
                // Each holder looks up its five row views once, so binding only sets text and
                // images.
                super(itemView);
                title = itemView.findViewById(R.id.title);
                original_title = itemView.findViewById(R.id.originalTitle);
                vote_average = itemView.findViewById(R.id.voteAverage);
                vote_count = itemView.findViewById(R.id.voteCount);
                poster_path = itemView.findViewById(R.id.list_image);
            }
        }
    }
    //============>ListAdapter CLASS ENDS
}
