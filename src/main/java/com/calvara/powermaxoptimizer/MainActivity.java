/*
 * onCreate puts a PagesAdapter on the layout's ViewPager. The adapter maps positions 0 to 5 to six
 * fragment classes and builds each one only when the pager first needs that page.
 */
package com.calvara.powermaxoptimizer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.calvara.powermaxoptimizer.easymode.fragmentEasymodeA;
import com.calvara.powermaxoptimizer.easymode.fragmentEasymodeB;
import com.calvara.powermaxoptimizer.easymode.fragmentEasymodeC;
import com.calvara.powermaxoptimizer.fragments.OneFragment;
import com.calvara.powermaxoptimizer.fragments.ThreeFragment;
import com.calvara.powermaxoptimizer.fragments.TwoFragment;

/**
 * Launcher screen. Its pager shows the home, tools and status pages, then the three easy-mode pages.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_main);
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
    }

    /**
     * Static, so it keeps no reference to the activity; FragmentPagerAdapter stores the fragments
     * it gets in the FragmentManager and calls getItem again only for a position that has no
     * fragment yet.
     */
    private static class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new OneFragment();
                case 1:
                    return new TwoFragment();
                case 2:
                    return new ThreeFragment();
                case 3:
                    return new fragmentEasymodeA();
                case 4:
                    return new fragmentEasymodeB();
                // Position 5 lands here, and so would any position above it.
                default:
                    return new fragmentEasymodeC();
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of pages getItem distinguishes, positions 0 through 5.
            return 6;
        }
    }
}
