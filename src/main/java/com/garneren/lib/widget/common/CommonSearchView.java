/*
 * Search screen view that inflates a fixed layout holding a search field, a history tag row, a hot
 * tag row and a results RecyclerView. Both tag rows read from lists kept in this view through the
 * SearchTagAdapter instances built in initView, so those lists are changed in place and the
 * adapter is then notified. Callers fill history through setHistoryList and reach the hot list
 * through getSearchHotList, then call refreshVisibility to hide empty sections. Tapping the
 * history delete icon empties history and reruns that refresh, while the cancel button sends a
 * back press to the hosting Activity.
 */
package com.garneren.lib.widget.common;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.ClearEditText;
import com.garneren.lib.widget.DimenUtils;
import com.garneren.lib.widget.MuiVersionUtils;
import com.garneren.lib.widget.R;
import com.garneren.lib.widget.flowlayout.FlowLayout;
import com.garneren.lib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CommonSearchView extends FrameLayout {

    private SearchTagAdapter hotAdapter;
    private SearchTagAdapter historyAdapter;
    /**
     * These lists are handed to the adapters in initView, so they are only cleared and refilled;
     * assigning new list objects would leave the adapters reading the old ones.
     */
    private List<SearchItem> historyList = new ArrayList<>();
    private List<SearchItem> hotList = new ArrayList<>();
    public ClearEditText searchEditText;
    TagFlowLayout historyFlowLayout;
    TextView hotTitleView;
    TagFlowLayout hotFlowLayout;
    RecyclerView recyclerView;
    LinearLayout historyTipLayout;
    LinearLayout historyContainer;
    ImageView historyDeleteIcon;
    private OnClickListener clearClickListener;
    private TagFlowLayout.OnTagClickListener tagClickListener;


    public CommonSearchView(Context context) {
        this(context, null);
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSearchView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_search, this, true);
        searchEditText = view.findViewById(R.id.et_search);
        historyFlowLayout = view.findViewById(R.id.search_history_flow);
        hotTitleView = view.findViewById(R.id.tv_hot_search);
        hotFlowLayout = view.findViewById(R.id.search_hot_flow);
        recyclerView = view.findViewById(R.id.recyclerView_service_search);
        historyTipLayout = view.findViewById(R.id.ll_history_tip);
        historyContainer = view.findViewById(R.id.search_history_container);
        historyDeleteIcon = view.findViewById(R.id.iv_search_history_delete);

        if (MuiVersionUtils.isMui5()) {
            // When MuiVersionUtils.isMui5() is true, the top padding is replaced by 20dp converted
            // to pixels, and the other three sides keep their current values.
            setPadding(getPaddingLeft(),
                    DimenUtils.dp2px(20.0F), getPaddingRight(), getPaddingBottom());
        }

        findViewById(R.id.tv_search_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                ((Activity) getContext()).onBackPressed();
            }
        });

        historyDeleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });

        // This must run after the flow layouts are looked up above, since it sets adapters on
        // them.
        initView();

        // Only history tags are forwarded. The listener field is read at click time, so
        // setOnTagClickListener may be called after construction. Hot tags get no handler here.
        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(view, position, parent);
                }
                return false;
            }
        });

    }


    private void initView() {
        historyAdapter = new SearchTagAdapter<>(getContext(), historyList);
        historyFlowLayout.setAdapter(historyAdapter);

        hotAdapter = new SearchTagAdapter<>(getContext(), hotList);
        hotFlowLayout.setAdapter(hotAdapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public CommonSearchView setOnTagClickListener(TagFlowLayout.OnTagClickListener listener) {
        this.tagClickListener = listener;
        return this;
    }


    public <T extends SearchItem> CommonSearchView setHistoryList(List<T> historyLists) {
        // Because the list is cleared before addAll, passing historyList itself, as clearHistory
        // does, leaves it empty. A null argument makes addAll throw NullPointerException.
        historyList.clear();
        historyList.addAll(historyLists);
        historyAdapter.notifyDataChanged();
        return this;
    }


    /**
     * 刷新状态
     */
    public void refreshVisibility() {
        // Sections change only when the results list is hidden or has no rows. For example, with
        // empty history and two hot items, history becomes GONE while hot and the container become
        // VISIBLE.
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getChildCount() <= 0) {

            setHistoryVisible(historyList.isEmpty() ? View.GONE : View.VISIBLE);
            setHotVisible(hotList.isEmpty() ? View.GONE : View.VISIBLE);
            setHistoryAndHotContainerVisibility(historyList.isEmpty() && hotList.isEmpty() ? View.GONE :
                    View.VISIBLE);
        }

    }

    public void setHistoryAndHotContainerVisibility(int visibility) {
        historyContainer.setVisibility(visibility);
    }

    private void setHistoryVisible(int visibility) {
        historyTipLayout.setVisibility(visibility);
        historyFlowLayout.setVisibility(visibility);
    }

    private void setHotVisible(int visibility) {
        hotTitleView.setVisibility(visibility);
        hotFlowLayout.setVisibility(visibility);
    }

    private void clearHistory() {
        historyList.clear();
        // This notifies the history adapter of the empty list and then hides the history section.
        setHistoryList(historyList).refreshVisibility();
        if (clearClickListener != null) {
            clearClickListener.onClick(historyDeleteIcon);
        }
    }

    /**
     * Returns the very list the hot adapter reads and refreshVisibility checks, not a copy.
     */
    public List<SearchItem> getSearchHotList() {
        return hotList;
    }

}
