package movie.tvShow.moviedownloader.adapters;

import android.content.Context;

import java.util.ArrayList;

import movie.tvShow.moviedownloader.datamodel.DataModel;

/**
 * Lists a movie's crew. A crew row is shown and opened like a cast row, with the job as its
 * title.
 */
public class ListCrewAdapter extends ListCastAdapter {

    public ListCrewAdapter(Context context, ArrayList<DataModel> arrayList) {
        super(context, arrayList);
    }
}
