/*
 * Builds a three-page pager of question lists with matching tabs, plus an options menu whose
 * search box and items each start another screen. A submitted search passes the query as the tag
 * extra to the search screen. The profile item chooses between the profile and login screens from
 * a stored logged-in flag.
 */
package ir.galvibex.app;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import ir.galvibex.app.profile.Activity_LoginFragment;
import ir.galvibex.app.profile.Activity_ProfileFragment;
import ir.galvibex.app.question_downloads.QuestionsDownloadActivity;
import ir.galvibex.app.questions.FilterDialog;
import ir.galvibex.app.questions.Question_DetailActivity;
import ir.galvibex.app.questions.QuestionsDownloadFragment;
import ir.galvibex.app.questions.QuestionsFragment;
import ir.galvibex.app.questions.QuestionsPopularFragment;
import ir.galvibex.app.questions_myprofile.QuestionsMyprofileActivity;
import ir.galvibex.app.questions_search.QuestionsSearchActivity;

/**
 * The questions tab: recent, popular and most downloaded questions, and a menu to the other
 * question screens.
 */
public class MainActivity_Soalat extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_soalat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // Reuses the pager adapter nested in Question_DetailActivity. Pages and tabs follow the
        // order of these addFragment calls, so reordering the calls reorders the tabs.
        Question_DetailActivity.Adapter adapter = new Question_DetailActivity.Adapter(getSupportFragmentManager());
        adapter.addFragment(new QuestionsFragment(), "جدیدترین");
        adapter.addFragment(new QuestionsPopularFragment(), "محبوب ترین");
        adapter.addFragment(new QuestionsDownloadFragment(), "پردانلودترین");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // The tabs take their titles from the adapter's page titles and follow the pager as the
        // user swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_soalat, menu);
        // The menu resource must declare a support SearchView as this item's action view;
        // otherwise the lookup or the cast fails.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(getApplicationContext(), QuestionsSearchActivity.class);
                intent.putExtra("tag", query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                startActivity(new Intent(this, FilterDialog.class));
                return true;
            case R.id.action_my_questions:
                startActivity(new Intent(this, QuestionsMyprofileActivity.class));
                return true;
            case R.id.action_downloads:
                startActivity(new Intent(this, QuestionsDownloadActivity.class));
                return true;
            case R.id.action_profile:
                // Only the exact string 1 counts as logged in. A missing key defaults to 0, so on
                // a first run this item opens the login screen.
                String logined = PreferenceManager.getDefaultSharedPreferences(this).getString("logined", "0");
                startActivity(new Intent(this, logined.equals("1") ? Activity_ProfileFragment.class : Activity_LoginFragment.class));
                return true;
        }
        // Items not matched above fall through to the superclass, so default menu handling still
        // applies to them.
        return super.onOptionsItemSelected(item);
    }
}
