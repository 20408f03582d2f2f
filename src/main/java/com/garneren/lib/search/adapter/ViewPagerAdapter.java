/*
 * Pages through a list of fragments with tab titles and keeps the caller's two lists by reference.
 * The page count comes from the title list, so the fragment list needs at least as many entries.
 * Returning POSITION_NONE for every page makes the ViewPager discard and re-request all pages
 * whenever notifyDataSetChanged is called.
 */
package com.garneren.lib.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments == null) {
            return null;
        }
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null title list yields zero pages, so getItem and getPageTitle are never asked for a
        // position.
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles == null) {
            return null;
        }
        return mTitles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
