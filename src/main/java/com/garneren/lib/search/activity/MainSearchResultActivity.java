/*
 * Hosts a tabbed search-results screen. It reads the keyword, search mode and starting tab from
 * the launching intent, puts one MainSearchResultFragment per tab into a ViewPager with a sliding
 * tab strip, and sends each search to the fragment of the chosen page. A search starts from the
 * keyboard's search action, from switching pages, or from a SearchTypeHolder event posted on
 * EventBus; emptying the text resets every fragment. Fragments are found by a tag built from the
 * pager id and page position, so the order in getFragments must match getTabTitles.
 */
package com.garneren.lib.search.activity;

import android.app.Service;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.garneren.lib.base.util.StringUtil2;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.search.R;
import com.garneren.lib.search.adapter.ViewPagerAdapter;
import com.garneren.lib.search.bean.SearchBlankItem;
import com.garneren.lib.search.bean.SearchTypeHolder;
import com.garneren.lib.widget.banner.view.BannerViewPager;
import com.garneren.lib.widget.ClearEditText;
import com.pingan.cs.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/search/homepage/result")
public class MainSearchResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys for the prefilled keyword and the starting tab; "search_in" and
     * "search_tab" are read as literals in initView.
     */
    public static final String KEY_KEYWORDS = "key_keywords";
    public static final String TAB_POSITION = "tab_position";

    public TextView tvCalce;
    public BannerViewPager viewPager;
    public SlidingTabLayout topTabLayout;
    private int tabPosition;
    ViewPagerAdapter pagerAdapter;
    public ClearEditText etSearch;

    public String keywordsDefault;
    public int searchType;
    /**
     * Page position of the tab last searched or selected, not the fragment type passed to
     * newInstance.
     */
    public int currentType;
    /**
     * Second starting-tab extra, applied in onStart rather than in initView.
     */
    private int index;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView() {
        // With no "search_in" extra, the mode defaults to 1, the four-tab layout.
        searchType = getIntent().getIntExtra("search_in", 1);
        index = getIntent().getIntExtra("search_tab", 0);
        tvCalce = findViewById(R.id.tv_cacle);
        etSearch = findViewById(R.id.et_name);
        topTabLayout = findViewById(R.id.top_tab);
        viewPager = findViewById(R.id.pager);
        tabPosition = getIntent().getIntExtra(TAB_POSITION, 0);
        keywordsDefault = getIntent().getStringExtra(KEY_KEYWORDS);
        // Registered here and unregistered in onDestroy, so SearchTypeHolder events reach this
        // activity for its whole life.
        EventBus.getDefault().register(this);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getFragments(), getTabTitles());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four neighbouring pages alive; since there are at most four tabs, every
        // fragment stays created and the tag lookups in searchTab and clearResults can find it.
        viewPager.setOffscreenPageLimit(4);
        topTabLayout.setViewPager(viewPager);
        // A position past the last tab is ignored and the pager stays on page 0. No search fires
        // here because the page listener is only added below, so currentType is set by hand.
        if (tabPosition < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(tabPosition);
            currentType = tabPosition;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                searchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        etSearch.setIconDismissListener(new ClearEditText.IconDismissListener() {
            @Override
            public void onIconDismiss() {
                finish();
                // Passing 0 and 0 closes the screen with no exit animation.
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void initData() {
        // 获取传入的搜索关键字
        if (!TextUtils.isEmpty(keywordsDefault)) {
            etSearch.setText(keywordsDefault);
            etSearch.setSelection(keywordsDefault.length());
        }

        if (searchType != 2) {
            etSearch.setHint("搜索城市服务");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the activity selects the "search_tab" page again.
        // Index 0 is skipped. If the page changes, the listener from initView runs searchTab for
        // it.
        if(index>0&&index<pagerAdapter.getCount()){
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onViewReady() {
        super.onViewReady();
        tvCalce.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Service.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    String searchText = v.getText().toString().trim();
                    String text = StringUtil2.trimSpaces(searchText);
                    // A blank query shows a toast and still returns true, so the action is
                    // consumed and no search runs.
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil2.toastMsg("请输入搜索内容");
                        return true;
                    }
                    // 搜索
                    searchTab(viewPager.getCurrentItem());
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field, by deleting or by the clear icon, resets the results on
                // every tab.
                if (TextUtils.isEmpty(s)) {
                    clearResults();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private List<String> getTabTitles() {
        List<String> list = new ArrayList<>();
        // Mode 1 has four titles and any other mode has three, matching the fragment count in
        // getFragments.
        if (searchType == 1) {
            list.add("全部");
            list.add("服务");
            list.add("事项");
            list.add("资讯");
        } else {
            list.add("全部");
            list.add("事项");
            list.add("部门");
        }
        return list;
    }

    private void searchTab(int tab) {
        currentType = tab;
        String keyword = StringUtil2.trimSpaces(etSearch.getText().toString());
        // Returns quietly when no fragment is registered under the tag for this position.
        MainSearchResultFragment fragment = (MainSearchResultFragment) getSupportFragmentManager()
            .findFragmentByTag(getFragmentTag(R.id.pager, tab));
        if (fragment == null) {
            return;
        }
        // Positions 0 and 1 search with -1 and -1. Positions 2 and 3 first clear the fragment's
        // searching flag, then search with 0 and 20. For example, selecting page 3 sets searching
        // to false and calls searchKeyword(keyword, 0, 20).
        if (currentType == 0) {
            fragment.searchKeyword(keyword, -1, -1);
        } else if (currentType == 3) {
            fragment.searching = false;
            fragment.searchKeyword(keyword, 0, 20);
        } else if (currentType == 1) {
            if (fragment != null) {
                fragment.searchKeyword(keyword, -1, -1);
            }
        } else if (currentType == 2) {
            fragment.searching = false;
            fragment.searchKeyword(keyword, 0, 20);
        }
    }

    private void clearResults() {
        // Walks every page position and calls reset on the fragment stored under that position's
        // tag.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            MainSearchResultFragment fragment = (MainSearchResultFragment) getSupportFragmentManager()
                .findFragmentByTag(getFragmentTag(R.id.pager, i));
            fragment.reset();
        }
    }

    private List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        // Mode 1 builds fragment types 0, 1, 2 and 3; any other mode builds types 4, 5 and 6. The
        // list order sets each fragment's page position.
        if (searchType == 1) {
            list.add(MainSearchResultFragment.newInstance(0));
        } else {
            list.add(MainSearchResultFragment.newInstance(4));
        }
        if (searchType == 1) {
            list.add(MainSearchResultFragment.newInstance(1));
        } else {
            list.add(MainSearchResultFragment.newInstance(5));
        }
        if (searchType == 1) {
            list.add(MainSearchResultFragment.newInstance(2));
        } else {
            list.add(MainSearchResultFragment.newInstance(6));
        }

        if (searchType == 1) {
            list.add(MainSearchResultFragment.newInstance(3));
        }
        return list;
    }

    /**
     * Maps the event type to a tab and searches there: type 0 goes to page 1 with -1 and -1; types
     * 4 and 5 go to pages 1 and 2 with 0 and 20; types 1 and 2 go to pages 2 and 3 with 0 and 20.
     * Any other type leaves currentType as it was and only moves the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainSearchSeeMoreEvent(SearchTypeHolder holder) {
        String keyword = StringUtil2.trimSpaces(etSearch.getText().toString());
        if (holder.type == 0) {
            currentType = 1;
            ((MainSearchResultFragment) getSupportFragmentManager()
                .findFragmentByTag(getFragmentTag(R.id.pager, currentType))).searchKeyword(keyword, -1, -1);
        } else if (holder.type == 2) {
            currentType = 3;
            MainSearchResultFragment fragment = (MainSearchResultFragment) getSupportFragmentManager()
                .findFragmentByTag(getFragmentTag(R.id.pager, currentType));
            fragment.searching = false;
            fragment.searchKeyword(keyword, 0, 20);
        } else if (holder.type == 1) {
            currentType = 2;
            MainSearchResultFragment fragment = (MainSearchResultFragment) getSupportFragmentManager()
                .findFragmentByTag(getFragmentTag(R.id.pager, currentType));
            fragment.searching = false;
            fragment.searchKeyword(keyword, 0, 20);
        } else if (holder.type == 4) {
            currentType = 1;
            MainSearchResultFragment fragment = (MainSearchResultFragment) getSupportFragmentManager()
                .findFragmentByTag(getFragmentTag(R.id.pager, currentType));
            fragment.searching = false;
            fragment.searchKeyword(keyword, 0, 20);
        } else if (holder.type == 5) {
            currentType = 2;
            MainSearchResultFragment fragment = (MainSearchResultFragment) getSupportFragmentManager()
                .findFragmentByTag(getFragmentTag(R.id.pager, currentType));
            fragment.searching = false;
            fragment.searchKeyword(keyword, 0, 20);
        }
        // If this changes the page, onPageSelected also runs searchTab for the same position.
        viewPager.setCurrentItem(currentType);
    }

    @Override
    public void onBackPressed() {
        // Posts SearchBlankItem before the activity closes, so subscribers hear of it first.
        EventBus.getDefault().post(new SearchBlankItem());
        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        // The cancel text is the only view given this listener. It posts the same SearchBlankItem
        // as back and then finishes.
        EventBus.getDefault().post(new SearchBlankItem());
        finish();
    }

    private static String getFragmentTag(int viewId, long id) {
        // Builds "android:switcher:" + pager id + ":" + position; the int position widens to long.
        // For example, pager id 5 and position 2 give "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
