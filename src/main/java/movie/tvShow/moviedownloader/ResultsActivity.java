package movie.tvShow.moviedownloader;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows a web search's results for the name passed in "movie_name", as the download button of
 * MovieDetailsActivity sends it.
 */
public class ResultsActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.CustumTheme);
        webView = new WebView(this);
        setContentView(webView);

        String movieName = getIntent().getStringExtra("movie_name");
        getSupportActionBar().setTitle(movieName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String query;
        try {
            query = URLEncoder.encode(movieName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            query = movieName.replace(" ", "+");
        }
        // Keeps the results and the pages opened from them inside this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.google.com/search?q=" + query);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
