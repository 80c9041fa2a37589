/*
 * Binds a list of DataModel rows into list_item_row views and sends each tap through open().
 * Subclasses override open() to pick the target screen; this version opens a person's details. The
 * adapter keeps the very list it was handed, so later changes to that list appear once the adapter
 * is notified.
 */
package movie.tvShow.moviedownloader.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import movie.tvShow.moviedownloader.PersonDetailsActivity;
import movie.tvShow.moviedownloader.R;
import movie.tvShow.moviedownloader.datamodel.DataModel;

/**
 * Lists a movie's cast: each row shows the person's photo, role (title) and name
 * (original_title). Tapping a row opens that person's details. The movie screen's other lists
 * show their rows the same way and open what open() gives.
 */
public class ListCastAdapter extends RecyclerView.Adapter<ListCastAdapter.MyViewHolder> {

    /**
     * Used both to inflate rows and to start the activity a tap picks.
     */
    Context context;
    ArrayList<DataModel> arrayList;

    public ListCastAdapter(Context context, ArrayList<DataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params are resolved.
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // final so the click listener captures this row's model; a recycled holder gets a new
        // listener on its next bind.
        final DataModel dataModel = arrayList.get(position);
        holder.title.setText(dataModel.getTitle());
        holder.name.setText(dataModel.getOriginal_title());
        // poster_path is loaded exactly as stored, with no image base URL added here.
        Glide.with(context).load(dataModel.getPoster_path()).placeholder(R.drawable.ic_default).into(holder.poster_path);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(open(dataModel));
            }
        });
    }

    /** The intent a tap on this row starts. */
    Intent open(DataModel dataModel) {
        // e.g. a cast row with id "902" starts PersonDetailsActivity with PERSON_ID "902", as
        // MovieDetailsActivityTest checks.
        Intent intent = new Intent(context, PersonDetailsActivity.class);
        intent.putExtra(PersonDetailsActivity.PERSON_ID, dataModel.id);
        return intent;
    }

    @Override
    public int getItemCount() {
        // Read live from the kept list, so an empty list shows no rows.
        return arrayList.size();
    }

    /**
     * Looks up the three views once per row view, so binding only sets their contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView name;
        ImageView poster_path;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_item_title);
            name = itemView.findViewById(R.id.text_item_name);
            poster_path = itemView.findViewById(R.id.image_item);
        }
    }
}
