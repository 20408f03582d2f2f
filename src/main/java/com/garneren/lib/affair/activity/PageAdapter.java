package com.garneren.lib.affair.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The affairs tab's news pages: one {@link NewsFragment} per information type of {@link AffairTypes},
 * titled with the type's name. The pages are made once, so getItem hands back the page the pager shows.
 */
public class PageAdapter extends FragmentPagerAdapter {
    private final List<NewsFragment> pages = new ArrayList<>();

    public PageAdapter(FragmentManager fm) {
        super(fm);
        for (String type : AffairTypes.CODES) {
            pages.add(NewsFragment.newInstance(type));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AffairTypes.getTypeName(AffairTypes.CODES[position]);
    }
}
