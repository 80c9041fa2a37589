/*
 * Builds the launcher screen from a ViewPager and an action-bar item that starts the search
 * screen. The pager's adapter creates each tab's fragment on demand. The pager asks getItem only
 * for a page it has not already kept in the fragment manager. The pager and the menu handlers
 * share no state.
 */
package movie.tvShow.moviedownloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import movie.tvShow.moviedownloader.tab.Tab_tv_airingtoday;
import movie.tvShow.moviedownloader.tab.Tab_tv_ontv;

/**
 * Launcher screen: the two TV tabs in a ViewPager, and a "Search" item in the action bar that
 * opens SearchActivity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so the layout is inflated with this theme's
        // attributes.
        setTheme(R.style.CustumTheme);
        setContentView(R.layout.activity_main);

        getSupportActionBar().setTitle("Movie Downloader");

        ViewPager viewPager = findViewById(R.id.viewpager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds the off-screen tab at STARTED, so only the
        // visible tab's fragment reaches onResume.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the On TV tab; with getCount at 2 that can only
                // be position 1.
                return position == 0 ? new Tab_tv_airingtoday() : new Tab_tv_ontv();
            }

            @Override
            public int getCount() {
                // Must agree with the positions getItem and getPageTitle tell apart.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Airing Today" : "On TV";
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Search").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    // "Search" is the only item in the menu.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, SearchActivity.class));
        return true;
    }
}
