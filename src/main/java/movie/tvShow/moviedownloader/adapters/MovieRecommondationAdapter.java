package movie.tvShow.moviedownloader.adapters;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import movie.tvShow.moviedownloader.MovieDetailsActivity;
import movie.tvShow.moviedownloader.datamodel.DataModel;

/**
 * Lists the movies recommended beside a movie, each with its poster and title. Tapping a row
 * opens that movie's details.
 */
public class MovieRecommondationAdapter extends ListCastAdapter {

    public MovieRecommondationAdapter(Context context, ArrayList<DataModel> arrayList) {
        super(context, arrayList);
    }

    @Override
    Intent open(DataModel dataModel) {
        Intent intent = new Intent(context, MovieDetailsActivity.class);
        intent.putExtra(MovieDetailsActivity.MOVIE_ID, dataModel.id);
        return intent;
    }
}
