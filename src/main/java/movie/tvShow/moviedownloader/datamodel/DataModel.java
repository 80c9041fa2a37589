package movie.tvShow.moviedownloader.datamodel;

/**
 * One row of any list in the app: a TV show, movie, person, cast or crew member, recommendation or
 * trailer. Every value is kept as the String the API response gave.
 */
public class DataModel {

    public String id;
    public String media_type;
    String title;
    String original_title;
    String release_date;
    String vote_average;
    String vote_count;
    String poster_path;

    public void setId(String id) {
        this.id = id;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginal_title() {
        return original_title;
    }

    public void setOriginal_title(String original_title) {
        this.original_title = original_title;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getVote_average() {
        return vote_average;
    }

    public void setVote_average(String vote_average) {
        this.vote_average = vote_average;
    }

    public String getVote_count() {
        return vote_count;
    }

    public void setVote_count(String vote_count) {
        this.vote_count = vote_count;
    }

    public String getPoster_path() {
        return poster_path;
    }

    public void setPoster_path(String poster_path) {
        this.poster_path = poster_path;
    }
}
