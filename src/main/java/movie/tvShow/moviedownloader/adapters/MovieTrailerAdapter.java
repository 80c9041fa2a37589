package movie.tvShow.moviedownloader.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import movie.tvShow.moviedownloader.datamodel.DataModel;

/**
 * Lists a movie's videos, each with its thumbnail and name. The row's id is the video's YouTube
 * key, and tapping it opens the video.
 */
public class MovieTrailerAdapter extends ListCastAdapter {

    public MovieTrailerAdapter(Context context, ArrayList<DataModel> arrayList) {
        super(context, arrayList);
    }

    @Override
    Intent open(DataModel dataModel) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + dataModel.id));
    }
}
