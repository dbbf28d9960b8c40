/*
 * Serves a ViewPager its pages by position from a list of lazily loading fragments.
 */
package cn.zaltavia.mclient.msaleapp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.zaltavia.mclient.msaleapp.base.LazyBaseFragment;

import java.util.List;

/**
 * Pages of a ViewPager, one per fragment of the list; each page's title is its fragment's
 * toString().
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<LazyBaseFragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<LazyBaseFragment> fragments) {
        super(fm);
        // The list is kept, not copied, so its order decides the page order and the page count.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).toString();
    }
}
