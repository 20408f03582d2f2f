/*
 * Scrolling news cell: parseWith turns each entry of the "items" array into an InteractionNewsBean
 * via Gson, and bindMarquee gives the list to an UpRollView through NewsRollAdapter, rolls every 3
 * seconds and listens for clicks. A click gathers the beans of the items now in the roll view and
 * posts them on the default EventBus as a TypedData of type 1.
 */
package com.pingan.cs.widget;

import android.view.View;

import com.google.gson.Gson;
import com.garneren.lib.workspace.widget.BaseCardCell;
import com.pingan.cs.NewsRollAdapter;
import com.pingan.cs.resp.InteractionNewsBean;
import com.tmall.wireless.tangram.MVHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarqueeNewsCell extends BaseCardCell {

    /**
     * Stays null when the JSON has no "items" array; each parse builds a fresh list.
     */
    private ArrayList<InteractionNewsBean> news;

    @Override
    public void bindView(View view) {
        bindMarquee((MarqueeNewsView) view);
    }

    @Override
    public void postBindView(View view) {
        bindPostMarquee((MarqueeNewsView) view);
    }

    @Override
    public void parseStyle(JSONObject style) {
        super.parseStyle(style);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        JSONArray jsonArray = data.optJSONArray("items");
        if (jsonArray != null) {
            int length = jsonArray.length();
            news = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    InteractionNewsBean interactionNewsBean = gson.fromJson(object.toString(), InteractionNewsBean.class);
                    news.add(interactionNewsBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void bindPostMarquee(MarqueeNewsView view) {
        super.postBindView(view);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    public void bindMarquee(final MarqueeNewsView view) {
        super.bindView(view);
        // Delay and adapter are set before start, since start reads both to build the children and
        // schedule the first roll.
        final UpRollView rollView = view.upRollView;
        //设置滚动间隔时间
        rollView.setDelayTime(3000);
        rollView.setAdapter(new NewsRollAdapter(rollView.getContext(), news));
        //滚动开始
        rollView.start();

        rollView.setOnItemClickListener(new UpRollView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                ArrayList<InteractionNewsBean> arrayList = new ArrayList<>();
                collectVisibleNews(arrayList, rollView);
                EventBus.getDefault().post(new TypedData<>(1, arrayList));
            }
        });
    }

    private void collectVisibleNews(List<InteractionNewsBean> list, UpRollView rollView) {
        int count = rollView.getChildCount();
        // One child gives one bean, two or three children give the first two, any other count adds
        // nothing; each child's tag must be an InteractionNewsBean or the cast throws.
        if (count == 1) {
            list.add((InteractionNewsBean) rollView.getChildAt(0).getTag());
        } else if (count == 2 || count == 3) {
            InteractionNewsBean news0 = (InteractionNewsBean) rollView.getChildAt(0).getTag();
            InteractionNewsBean news1 = (InteractionNewsBean) rollView.getChildAt(1).getTag();
            list.add(news0);
            list.add(news1);
        }
        HashMap<String, String> customDatas = new HashMap<String, String>();
        customDatas.put("服务名称", "资讯");
    }

}
