/*
 * Shows two swipeable tabs, VisitFragment and StagnationPointFragment, under a toolbar with an up
 * button. onCreate sets the theme, makes the status bar translucent on KitKat and later, and binds
 * the views. It then wires SectionsPagerAdapter to the CustomViewPager and the pager to
 * TabsHolder. A page-change listener moves the tab highlight on swipes, and the "selected" intent
 * extra picks the starting page.
 */
package com.elnevel.sell.ui.activitys;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.fragments.StagnationPointFragment;
import com.elnevel.sell.ui.fragments.VisitFragment;
import com.elnevel.sell.ui.widget.CustomViewPager;
import com.elnevel.sell.ui.widget.TabsHolder;
import com.elnevel.sell.ui.widget.TabsPagerAdapter;

public class BasicsActivity extends AppCompatActivity {

    @BindView(R.id.tabs) TabsHolder mTabs;
    @BindView(R.id.pager) CustomViewPager mPager;
    @BindView(R.id.toolbar2) Toolbar mToolbar;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow finishes the activity, running any shared-element exit
            // transition.
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views inflated
        // afterwards.
        setTheme(R.style.SupportScreens);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_basics);
        // Binding must follow setContentView, because the fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle("基础服务");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Create the adapter that will return a fragment for each of the two
        // sections of the activity.
        mPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        mTabs.setViewPager(mPager);
        mTabs.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // The active title and the selection bar share one color, which differs from the inactive
        // title color.
        mTabs.setTitleColor(Color.parseColor("#FE3F3D"));
        mTabs.setTitleInactiveColor(Color.parseColor("#333333"));
        mTabs.setSelectionColor(Color.parseColor("#FE3F3D"));
        mTabs.setSelectionVisible(true);

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes update the highlighted tab through setCurrentTabIndex.
                mTabs.setCurrentTabIndex(position);
            }
        });
        // A missing extra defaults to page 0. Because setCurrentItem runs after the listener is
        // added, a value of 1 also moves the tab highlight.
        int showWhich = getIntent().getIntExtra("selected", 0);
        mPager.setCurrentItem(showWhich, true);
    }

    /**
     * Supplies the two pages and their titles, so getCount, getItem and mTabTitles must agree on
     * the page count.
     */
    private class SectionsPagerAdapter extends TabsPagerAdapter {

        private String[] mTabTitles = new String[]{"拜访", "驻点"};

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Drawable getPageIcon(int position) {
            return null;
        }

        @Override
        public Drawable getPageInactiveIcon(int position) {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets a StagnationPointFragment, and each call builds a new
            // fragment.
            if (position == 0) {
                return new VisitFragment();
            } else {
                return new StagnationPointFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position must be 0 or 1, or the array index throws.
            return mTabTitles[position];
        }
    }
}
