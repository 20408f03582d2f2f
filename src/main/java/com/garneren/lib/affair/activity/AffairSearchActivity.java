/*
 * Affair search screen. Typing clears the shown rows and records the trimmed text as keyword, and
 * only the keyboard done action with non-blank text calls NewsRepository.searchAffairs. The
 * success callback fills searchResults with the hits behind a header row or shows the no-result
 * message; the error callback shows that message too. Both callbacks ignore replies whose keyword
 * no longer matches the box. SearchAdapter renders searchResults directly, picks layouts by each
 * item's typeitem and highlights the keyword field in titles.
 */
package com.garneren.lib.affair.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.affair.R;
import com.garneren.lib.affair.api.NewsRepository;
import com.garneren.lib.affair.db.SearchInfo;
import com.garneren.lib.affair.response.SearchResult;
import com.garneren.lib.widget.ClearEditText;
import com.pingan.cs.base.BaseActivity;
import com.pingan.cs.router.AppRouter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter path under which other modules open this screen.
 */
@Route(path = "/affair/search/affair")
public class AffairSearchActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText searchEditText;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ImageView iconView;
    private TextView infoTextView;

    /**
     * Backing list read directly by SearchAdapter; every change to it is followed by
     * notifyDataSetChanged so the RecyclerView never works from a stale size.
     */
    private List<SearchInfo> searchResults = new ArrayList<>();
    private SearchAdapter adapter;

    /**
     * Most recent trimmed text, set while typing and on the done action; the adapter highlights it
     * in titles, so rows bound after further typing use the newer text.
     */
    private String keyword;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_cacle).setOnClickListener(this);

        searchEditText = findViewById(R.id.et_name);
        recyclerView = findViewById(R.id.recyclerview);
        emptyLayout = findViewById(R.id.ll_empty);
        iconView = findViewById(R.id.iv_icon);
        infoTextView = findViewById(R.id.tv_info);

        adapter = new SearchAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any non-blank edit drops the shown results at once, before any search runs;
                    // blank text only hides the empty message and leaves the current rows in
                    // place.
                    String name = s.toString().trim();
                    if (name.length() > 0) {
                        keyword = name;
                        searchResults.clear();
                        adapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            });

            adapter.notifyDataSetChanged();


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME done action searches; returning true consumes it, while other
                // actions return false so the system handles them. Blank text is ignored but still
                // consumed.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    keyword = searchEditText.getText().toString().trim();
                    if(!TextUtils.isEmpty(keyword)) {
                        search(keyword);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * The parameter shadows the keyword field, so both callbacks compare the box against the
     * keyword this request was sent for.
     */
    private void search(final String keyword) {
        io.reactivex.disposables.Disposable disposable = NewsRepository.searchAffairs(keyword)
                .subscribe(new Consumer<SearchResult>() {
                    @Override
                    public void accept(SearchResult result) throws Exception{
                        // Drops stale replies: if the user searched "tax" and then edited the box
                        // to "taxi", the "tax" reply no longer matches the trimmed text and is
                        // ignored.
                        if (!keyword.equals(searchEditText.getText().toString().trim())) {
                            return;
                        }
                        if(result.list != null && result.list.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            searchResults.clear();
                            searchResults.addAll(result.list);
                            // A header row is inserted at position 0 with typeitem 2, so three
                            // hits become four rows and the adapter binds the header as a text
                            // row.
                            SearchInfo searchInfo = new SearchInfo();
                            searchInfo.name = getResources().getString(R.string.main_search_hit);
                            searchInfo.typeitem = 2;
                            searchResults.add(0, searchInfo);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A null or empty list clears the rows and shows the no-result
                            // message.
                            searchResults.clear();
                            adapter.notifyDataSetChanged();

                            emptyLayout.setVisibility(View.VISIBLE);
                            infoTextView.setText(getResources().getString(R.string.main_search_no_result));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception{
                        if (!keyword.equals(searchEditText.getText().toString().trim())) {
                            return;
                        }
                        // Request or conversion failures are shown the same way as an empty
                        // result.
                        searchResults.clear();
                        adapter.notifyDataSetChanged();

                        infoTextView.setText(getResources().getString(R.string.main_search_no_result));
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
                // Kept in the inherited disposables container instead of being dropped.
                disposables.add(disposable);
    }

    /**
     * Only the cancel view registers this listener, so any click closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 gets the result layout; every other value, including the header's 2,
            // gets the text layout.
            if(viewType == 1) {
                View view = LayoutInflater.from(AffairSearchActivity.this).inflate(R.layout.item_search, parent, false);

                return new ItemHolder(view);
            } else {
                View view = LayoutInflater.from(AffairSearchActivity.this).inflate(R.layout.item_search_text, parent, false);

                return new TextHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SearchInfo searchInfo = searchResults.get(position);
            int viewType = getItemViewType(position);
            // 与 onCreateViewHolder 一致: 类型 1 为结果项, 其余为文字项
            if(viewType == 1) {
                ItemHolder itemHolder = (ItemHolder)holder;
                // A null or empty title shows blank text and skips highlighting.
                if("".equals(searchInfo.title) || TextUtils.isEmpty(searchInfo.title)) {
                    itemHolder.titleView.setText("");
                } else {
                    // Only the first match is colored: for title "社保查询社保" and keyword "社保",
                    // indexOf gives 0 and the span covers 0 to 2, leaving the second occurrence
                    // plain. When the title lacks the keyword no span is set, so a -1 index is
                    // never used.
                    int index = searchInfo.title.indexOf(keyword);
                    SpannableString spannableString = new SpannableString(searchInfo.title);
                    if(searchInfo.title.contains(keyword)) {
                        ForegroundColorSpan appearanceSpan = new ForegroundColorSpan(Color.parseColor("#ff7878"));
                        spannableString.setSpan(appearanceSpan,index, index + keyword.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    itemHolder.titleView.setText(spannableString);
                }
                // The type is turned into its string form by concatenation before the lookup.
                itemHolder.infoView.setText(AffairTypes.getTypeName("" + searchInfo.type));
                // The icon is hidden on every result row.
                itemHolder.icon.setVisibility(View.GONE);
                // A new listener is set on every bind, so a recycled row always opens the link of
                // the item it currently shows.
                itemHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppRouter.openWebPage(AffairSearchActivity.this, searchInfo.h5LinkURL);
                    }
                });
            } else {
                TextHolder textHolder = (TextHolder)holder;
                textHolder.titleView.setText(searchInfo.name);
            }
        }

        @Override
        public int getItemCount() {
            return searchResults.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Row type comes straight from each item's typeitem, so server items get the result
            // layout only when their typeitem is 1.
            return searchResults.get(position).typeitem;
        }

        /**
         * Holds the result-row views; view is the whole row and receives the click.
         */
        class ItemHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            TextView infoView;
            ImageView icon;
            View view;

            public ItemHolder(View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.id.img_icon);
                titleView = itemView.findViewById(R.id.title);

                infoView = itemView.findViewById(R.id.info);
                view = itemView;
            }
        }

        class TextHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            public TextHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.title);
            }
        }
    }


}
