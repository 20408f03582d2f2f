package com.garneren.lib.workspace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.garneren.lib.workspace.content.HotseatDisplayItem;
import com.garneren.lib.workspace.widget.BottomTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity with a bottom tab bar and one fragment per tab. A subclass sets its layout, then calls
 * {@link #handleState(Bundle)}, which fills {@link #tabList} through {@link #initTabItems()}, builds the bar
 * and shows the selected tab. Each tab's fragment is created from {@link HotseatDisplayItem#fullName} the
 * first time the tab is shown, kept under its {@code actionId} tag, and hidden while another tab shows.
 */
public abstract class BaseTabActivity extends AppCompatActivity implements BottomTabView.OnTabClickListener {

    private static final String KEY_TAB_INDEX = "index";
    private static final String KEY_SAVED_TAB_INDEX = "base_tab_index";

    protected List<HotseatDisplayItem> tabList = new ArrayList<>();
    protected BottomTabView bottomTabView;
    private int currentIndex = -1;

    protected abstract int getBottomTabId();

    protected abstract int getDefaultTabIndex();

    protected abstract int getContentId();

    /** Subclasses add their tabs to {@link #tabList} in display order. */
    protected void initTabItems() {
        tabList.clear();
    }

    /**
     * Builds the bar and shows a tab: the one saved with the state, else the intent's "index" extra when it
     * names a tab, else the default.
     */
    protected void handleState(Bundle savedInstanceState) {
        bottomTabView = findViewById(getBottomTabId());
        initTabItems();
        bottomTabView.setItems(tabList);
        bottomTabView.setOnTabClickListener(this);
        int index = getDefaultTabIndex();
        int requested = getIntent().getIntExtra(KEY_TAB_INDEX, -1);
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(KEY_SAVED_TAB_INDEX, index);
        } else if (requested >= 0 && requested < tabList.size()) {
            index = requested;
        }
        onItemClick(index);
        bottomTabView.setFocusIndex(index);
    }

    /** Shows the fragment of tab {@code index}; an index that names no tab changes nothing. */
    @Override
    public void onItemClick(int index) {
        if (index < 0 || index >= tabList.size()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabList.size(); i++) {
            HotseatDisplayItem item = tabList.get(i);
            Fragment fragment = fm.findFragmentByTag(item.actionId);
            if (i == index) {
                if (fragment == null) {
                    ft.add(getContentId(), Fragment.instantiate(this, item.fullName), item.actionId);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commitNowAllowingStateLoss();
        currentIndex = index;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SAVED_TAB_INDEX, currentIndex);
    }
}
