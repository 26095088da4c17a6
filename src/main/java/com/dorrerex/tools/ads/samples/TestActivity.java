/*
 * A two-tab screen: a ViewPager whose pages come from TabsPagerAdapter, linked to a TabLayout so
 * that each tab shows its page title. Page 0 holds StaticAdFragment and page 1 holds
 * ItemListFragment.
 */
package com.dorrerex.tools.ads.samples;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import br.com.welviro.bibliajfara.R;

public class TestActivity extends AppCompatActivity {
    private TabsPagerAdapter adapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        adapter = new TabsPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.container);
        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's page count and titles.
        viewPager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0)
                return new StaticAdFragment();
            else
                return new ItemListFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same split as getItem: 0 is "Static" and any other position is
            // "RecyclerView".
            if (position == 0)
                return "Static";
            else
                return "RecyclerView";
        }
    }
}
