/*
 * Searches services by keyword. The typed text is kept as the keyword, a request goes out only
 * when the keyboard's done action is pressed, and the results fill a RecyclerView. Editing the
 * text clears any shown results at once, and a response that arrives after the text has changed is
 * dropped, so the list does not show results for an earlier query. The inner adapter picks one of
 * two row layouts for each result from its typeitem value; in image rows it highlights the keyword
 * and opens the result's link on tap.
 */
package com.garneren.lib.home.activity;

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
import com.garneren.lib.home.R;
import com.garneren.lib.home.db.SearchInfo;
import com.garneren.lib.home.net.HomeService;
import com.garneren.lib.home.resp.SearchInfoResp;
import com.garneren.lib.widget.ClearEditText;
import com.pingan.cs.base.BaseActivity;
import com.pingan.cs.util.JumpManager;
import com.tmall.wireless.tangram.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

@Route(path = "/main/search/server")
public class SearchActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    /**
     * Shared by the adapter and the search callbacks; each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<SearchInfo> searchResults = new ArrayList<>();
    private ClearEditText searchEditText;
    private SearchResultAdapter resultAdapter;
    private LinearLayout emptyLayout;
    private ImageView iconView;
    private TextView infoView;
    /**
     * Keyword used for highlighting in image rows. It is set untrimmed on each non-empty change,
     * overwritten with the trimmed text by afterTextChanged, and kept as it is when the text is
     * cleared.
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
        infoView = findViewById(R.id.tv_info);

        resultAdapter = new SearchResultAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(resultAdapter);

    }

    @Override
    protected void initData() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "ab " first stores "ab " here; afterTextChanged then replaces it with
                // "ab". Results are cleared on every edit, so old results never sit beside a new
                // query.
                if(s.length()>0){
                    keyword = s.toString();
                    searchResults.clear();
                    resultAdapter.notifyDataSetChanged();
                }else {
                    //清空
                    searchResults.clear();
                    resultAdapter.notifyDataSetChanged();
                    // For empty text afterTextChanged runs next and shows the empty view again
                    // with the prompt, because the trimmed text is empty too.
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // Whitespace-only text passes the length check in onTextChanged but lands in the
                // prompt branch here.
                if(keyword.length()>0){
                     SearchActivity.this.keyword = keyword;
                }else {
                    infoView.setText("点击搜索按钮有更多惊喜哦");
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action starts a search. The event is consumed even when the text
                // is blank, and then no request is sent.
                if(actionId== EditorInfo.IME_ACTION_DONE){
                    String keyword = searchEditText.getText().toString().trim();
                    if(!TextUtils.isEmpty(keyword)){
                       performSearch(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
        resultAdapter.notifyDataSetChanged();
    }

    /** Lists the services the backend finds for the keyword; none, or a failed request, shows the empty view. */
    private void performSearch(final String keyword) {
        disposables.add(HomeService.searchServices(keyword)
                .subscribe(new Consumer<SearchInfoResp>() {
                    @Override
                    public void accept(SearchInfoResp resp) throws Exception {
                        // If the request was for "社保" but the box now holds "社保卡", this response
                        // is ignored.
                        if (!keyword.equals(searchEditText.getText().toString().trim())) {
                            return;
                        }
                        searchResults.clear();
                        // A null or empty serviceList shows the no-result message instead of rows.
                        if (resp.serviceList != null && resp.serviceList.size() > 0) {
                            searchResults.addAll(resp.serviceList);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            infoView.setText(getResources().getString(R.string.main_search_no_result));
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        resultAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!keyword.equals(searchEditText.getText().toString().trim())) {
                            return;
                        }
                        searchResults.clear();
                        resultAdapter.notifyDataSetChanged();
                        infoView.setText(getResources().getString(R.string.main_search_no_result));
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view registers this listener, so any click closes the screen.
        finish();
    }

    class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A typeitem of 2 inflates the image row; any other value inflates the text-only row.
            if (viewType == 2) {
                View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search, parent, false);
                return new ImageViewHolder(view);
            } else {
                View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_text, parent, false);
                return new TextViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SearchInfo searchInfo = searchResults.get(position);
            if (getItemViewType(position) == 2) {
                ImageViewHolder viewHolder = (ImageViewHolder) holder;
                if(!TextUtils.isEmpty(searchInfo.name)){
                    // For name "社保查询" and keyword "社保", start is 0 and the span colours characters
                    // 0 to 2. Only the first match is coloured, and names without the keyword are
                    // shown plain.
                    int start = searchInfo.name.indexOf(keyword);
                    SpannableString spannableString = new SpannableString(searchInfo.name);
                    if (searchInfo.name.contains(keyword)) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7878")),
                                    start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.titleView.setText(spannableString);
                    }else {
                        viewHolder.titleView.setText(spannableString);
                    }
                }else {
                    // Views are recycled, so empty fields are reset here and in the icon branch
                    // below; otherwise a row could show the previous result's title or image.
                    viewHolder.titleView.setText("");
                }
                viewHolder.infoView.setText(searchInfo.source);
                if(!TextUtils.isEmpty(searchInfo.picURL)){
                    ImageUtils.doLoadImageUrl(viewHolder.icon, searchInfo.picURL);
                }else {
                    viewHolder.icon.setImageDrawable(null);
                }

                // The listener is set again on every bind and captures this position's searchInfo,
                // so a recycled row opens its current link.
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpManager.jump(SearchActivity.this, searchInfo.link, true);
                    }
                });
            } else {
                // Text-only rows get no click listener.
                TextViewHolder viewHolder = (TextViewHolder) holder;
                viewHolder.titleView.setText(searchInfo.name);
            }

        }

        @Override
        public int getItemCount() {
            return searchResults.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The value returned here must agree with the check in onCreateViewHolder and
            // onBindViewHolder, or the cast to the holder type fails.
            return searchResults.get(position).typeitem;
        }

        class TextViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public TextViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
            }
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView titleView;
            TextView infoView;
            View view;

            public ImageViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.img_icon);
                titleView = itemView.findViewById(R.id.title);
                infoView = itemView.findViewById(R.id.info);
                view = itemView;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
