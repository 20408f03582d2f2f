package com.garneren.lib.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.widget.CardHeaderCell;
import com.garneren.lib.workspace.widget.CardHeaderView;
import com.garneren.lib.workspace.widget.IconTwoTextCell;
import com.garneren.lib.workspace.widget.IconTwoTextView;
import com.garneren.lib.workspace.widget.ImageCell;
import com.garneren.lib.workspace.widget.OnlineHallModel;
import com.garneren.lib.workspace.widget.OnlineHallView;
import com.garneren.lib.workspace.widget.RatioImageCell;
import com.garneren.lib.workspace.widget.RatioImageView;
import com.garneren.lib.workspace.widget.SingleImageCell;
import com.garneren.lib.workspace.widget.SingleImageView;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.widget.BigIconTwoTxtCell;
import com.pingan.cs.widget.BigIconTwoTxtView;
import com.pingan.cs.widget.CardView;
import com.pingan.cs.widget.DividerCell;
import com.pingan.cs.widget.DividerHorizontalView;
import com.pingan.cs.widget.FullCardCell;
import com.pingan.cs.widget.FullCardView;
import com.pingan.cs.widget.IconTxtLineCell;
import com.pingan.cs.widget.IconTxtLineView;
import com.pingan.cs.widget.ImageCardCell;
import com.pingan.cs.widget.LifeCardHeaderCell;
import com.pingan.cs.widget.LifeCardHeaderView;
import com.pingan.cs.widget.MarqueeNewsCell;
import com.pingan.cs.widget.MarqueeNewsView;
import com.pingan.cs.widget.MoreServiceCell;
import com.pingan.cs.widget.MoreServiceView;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The home page's Tangram cells (registered as HomePageFragment does) render a config's texts and report clicks. */
public class HomeTangramCellsTest extends AppTestCase {

    private static final String CONFIG = "[{\"type\":\"container-oneColumn\",\"items\":["
            + "{\"type\":\"component-cardHeader\",\"title\":\"政务服务\",\"desc\":\"足不出户\",\"right\":\"更多\"},"
            + "{\"type\":\"component-marqueeNews\",\"items\":[{\"title\":\"新闻一\"},{\"title\":\"新闻二\"}]},"
            + "{\"type\":\"component-iconTwoText\",\"icon\":\"\",\"title\":\"社保查询\",\"desc\":\"缴费记录\"},"
            + "{\"type\":\"component-bannerTwoText\",\"title\":\"网上大厅\",\"desc\":\"在线办理\"},"
            + "{\"type\":\"component-iconTxtLine\",\"title\":\"附近网点\",\"subTitle\":\"推荐\"},"
            + "{\"type\":\"component-lifeHeader\",\"title\":\"生活服务\"},"
            + "{\"type\":\"component-bigIconTwoText\",\"title\":\"周边游\",\"location\":\"城市公园\"},"
            + "{\"type\":\"component-iconText\",\"title\":\"交通违章\",\"onClick\":\"https://h5.example/traffic\"},"
            + "{\"type\":\"component-moreService\",\"title\":\"全部服务\"}]}]";

    @Test
    public void homeCellsShowTheirTextsAndReportTheirClicks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(activity);
        builder.registerCell("component-image", ImageCell.class, ImageView.class);
        builder.registerCell("component-marqueeNews", MarqueeNewsCell.class, MarqueeNewsView.class);
        builder.registerCell("component-cardHeader", CardHeaderCell.class, CardHeaderView.class);
        builder.registerCell("component-iconTxtLine", IconTxtLineCell.class, IconTxtLineView.class);
        builder.registerCell("component-dividerHorizontal", DividerCell.class, DividerHorizontalView.class);
        builder.registerCell("component-fullCardview", FullCardCell.class, FullCardView.class);
        builder.registerCell("component-bannerTwoText", OnlineHallModel.class, OnlineHallView.class);
        builder.registerCell("component-iconTwoText", IconTwoTextCell.class, IconTwoTextView.class);
        builder.registerCell("component-bigIconTwoText", BigIconTwoTxtCell.class, BigIconTwoTxtView.class);
        builder.registerCell("component-moreService", MoreServiceCell.class, MoreServiceView.class);
        builder.registerCell("component-lifeHeader", LifeCardHeaderCell.class, LifeCardHeaderView.class);
        builder.registerCell("component-ratioImage", RatioImageCell.class, RatioImageView.class);
        builder.registerCell("component-mineCard", ImageCardCell.class, CardView.class);
        builder.registerCell("component-iconText", SingleImageCell.class, SingleImageView.class);
        TangramEngine engine = builder.build();
        final List<String> clicked = new ArrayList<>();
        SimpleClickSupport clickSupport = new SimpleClickSupport() {
            @Override
            public void defaultClick(View targetView, BaseCell cell, int eventType) {
                clicked.add(cell.optStringParam("onClick"));
            }
        };
        clickSupport.setOptimizedMode(true);
        engine.addSimpleClickSupport(clickSupport);

        RecyclerView recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView);
        engine.bindView(recyclerView);
        engine.setData(new JSONArray(CONFIG));
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 20000);

        List<TextView> texts = new ArrayList<>();
        collectTexts(recyclerView, texts);
        List<String> shown = new ArrayList<>();
        for (TextView text : texts) {
            shown.add(text.getText().toString());
        }
        for (String expected : new String[]{"政务服务", "足不出户", "新闻一", "社保查询", "缴费记录", "网上大厅",
                "在线办理", "附近网点", "推荐", "生活服务", "周边游", "城市公园", "交通违章", "全部服务"}) {
            assertTrue(expected + " not in " + shown, shown.contains(expected));
        }

        View iconText = find(recyclerView, SingleImageView.class);
        View header = find(recyclerView, CardHeaderView.class);
        assertTrue(iconText.hasOnClickListeners());
        assertFalse(header.hasOnClickListeners());
        iconText.performClick();
        assertEquals("[https://h5.example/traffic]", clicked.toString());
    }

    private static void collectTexts(View view, List<TextView> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
