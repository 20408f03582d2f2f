/*
 * Shows the signed-in user's credit score in a header above a fixed list of seven credit
 * dimensions. onCreate runs initView and then initData: initView inflates the header and finds its
 * views, and initData builds the list rows, attaches the header to the adapter and starts
 * loadCreditScore. When a score arrives, the header switches from the no-score layout to the score
 * layout and fills in the date, hint, number and gauge image, and the description is also saved
 * through SpUtil. The subscription is kept in creditDisposable so onDestroy can cancel it.
 */
package com.garneren.lib.user.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.business.base.net.base.BaseRespThrowableObserver;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.business.user.UserManager;
import com.garneren.lib.user.R;
import com.garneren.lib.user.address.bean.CredooScoreData;
import com.garneren.lib.user.bean.MenuItem;
import com.garneren.lib.user.credit.CreditScoreAdapter;
import com.garneren.lib.user.api.UserRepository;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.pingan.cs.util.StatusBarUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/credit/score_cs")
public class MyCreditScoreCsActivity extends BaseLoadingActivity {
    /**
     * Filled once by initCreditItems, and the same list is passed to CreditScoreAdapter, so its
     * order is the row order under the header.
     */
    private final List<MenuItem> creditItems = new ArrayList<>();
    private PascToolbar toolbar;
    private RecyclerView recyclerView;
    private CreditScoreAdapter adapter;

    private ImageView creditScoreIcon;
    private TextView scoreText;
    private TextView timeText;
    private TextView scoreHint;
    private LinearLayout noScoreLayout;
    private RelativeLayout scoreLayout;
    /**
     * Inflated with no parent, so it belongs to no layout until initData hands it to the adapter
     * as the list header; every score view below is looked up inside it.
     */
    private View headerView;
    /**
     * Assigned by loadCreditScore; onDestroy disposes it.
     */
    private Disposable creditDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_score);
        // initView must run first, because initData adds headerView to the adapter and the score
        // callback writes to the header views it finds.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late response from reaching accept and updating views of a destroyed
        // screen.
        if (creditDisposable != null) {
            creditDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initView() {
        StatusBarUtils.setStatusBarColor(this, R.color.red_d43921);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerview);
        // The header views are found on headerView, not through the activity, because the header
        // is not yet in the content view.
        headerView = View.inflate(this, R.layout.header_my_credit_score, null);
        creditScoreIcon = headerView.findViewById(R.id.iv_cscore);
        scoreHint = headerView.findViewById(R.id.tv_score_hint);
        scoreText = headerView.findViewById(R.id.tv_score);
        timeText = headerView.findViewById(R.id.tv_time);
        noScoreLayout = headerView.findViewById(R.id.rl_no_score);
        scoreLayout = headerView.findViewById(R.id.rl_score);

        toolbar.setDividerVisible(false);
        toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // The rows are added before the adapter is built, so the adapter starts with all seven.
        initCreditItems();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CreditScoreAdapter(creditItems);
        // The header is added before setAdapter, so the first layout pass already includes it.
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        loadCreditScore();
    }

    private void loadCreditScore() {
        // The current user token is passed to the repository. Success goes to the Consumer and
        // failure goes to the BaseRespThrowableObserver.
        creditDisposable = UserRepository.getMyCredit(UserManager.getInstance().getToken()).subscribe(new Consumer<CredooScoreData>() {
            @Override
            public void accept(CredooScoreData creditScoreBean) throws Exception {
                // A null result changes nothing, so the header keeps whichever of the two layouts
                // the XML makes visible.
                if (creditScoreBean != null) {
                    scoreLayout.setVisibility(View.VISIBLE);
                    noScoreLayout.setVisibility(View.GONE);
                    // Only the date part of the build time is shown
                    if (creditScoreBean.dataBuildTime != null && creditScoreBean.dataBuildTime.length() > 10) {
                        timeText.setText("查询时间：  " + creditScoreBean.dataBuildTime.substring(0, 10));
                    }else {
                        // A build time of ten characters or fewer is shown whole. A null build
                        // time shows only the label prefix with an empty value.
                        timeText.setText("查询时间：  " + (creditScoreBean.dataBuildTime == null ? "" : creditScoreBean.dataBuildTime));
                    }
                    scoreHint.setText(creditScoreBean.credooScoreDesc);
                    // The int is turned into a String by concatenation; passing the int directly
                    // to setText would be read as a string resource id.
                    scoreText.setText(creditScoreBean.credooScore+"");
                    updateScoreIcon(creditScoreBean.credooScore);
                    // The description is saved under this exact key, so code that reads it back
                    // through SpUtil must use the same spelling.
                    SpUtil.getInstance().putValue("credit_scrore", creditScoreBean.credooScoreDesc);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Each row gets an icon, a title, an empty second text and a description, and they are
     * appended in display order.
     */
    private void initCreditItems() {
        MenuItem portrait = new MenuItem(R.drawable.business_mine_ic_portrait, "身份特征", "", "身份认证信息，包括但不限于求学、就业和各种行为留下与信用相关的个人记录，呈现出的相关身份特征；");
        creditItems.add(portrait);

        MenuItem repayInfo = new MenuItem(R.drawable.business_mine_ic_constract, "履约能力", "", "考量您与信用相关的资产和负债信息，判断您的履约能力；");
        creditItems.add(repayInfo);

        MenuItem loseTrust = new MenuItem(R.drawable.business_mine_ic_medal, "失信风险", "", "您在过往的金融和非金融场景中留下的不诚信记录或违约记录；");
        creditItems.add(loseTrust);

        MenuItem consume = new MenuItem(R.drawable.business_mine_ic_wallet, "消费偏好", "", "依据您的购物、缴费、转账等行为数据，呈现您与消费相关的信用特征；");
        creditItems.add(consume);

        MenuItem behavior = new MenuItem(R.drawable.business_mine_ic_behaviour, "行为特征", "", "根据您上网、使用手机等信用相关的行为数据，反映其信用状况；");
        creditItems.add(behavior);

        MenuItem social = new MenuItem(R.drawable.business_mine_ic_chat_msg, "社交信用", "", "根据您线上线下的社交数据，判断失信成本的高低；");
        creditItems.add(social);

        MenuItem future = new MenuItem(R.drawable.business_mine_ic_increase, "成长潜力", "", "基于上述六点，评估其未来信用的上升趋势和空间；");
        creditItems.add(future);
    }


    // Maps a score out of 750 onto one of the gauge images
    private void updateScoreIcon(int creditScore) {
        // Integer division scales 0–750 onto 0–24 and truncates. For example, 600 gives 14400 /
        // 750 = 19, so image 19 is shown. A score of exactly 750 gives 24, which reuses image 23.
        // A score above 750, such as 782, gives 25 and falls to default, which leaves the previous
        // image in place. A negative score down to -31 truncates to 0.
        switch (creditScore * 24 / 750) {
            case 0:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_0);
                break;
            case 1:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_1);
                break;
            case 2:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_2);
                break;
            case 3:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_3);
                break;
            case 4:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_4);
                break;
            case 5:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_5);
                break;
            case 6:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_6);
                break;
            case 7:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_7);
                break;
            case 8:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_8);
                break;
            case 9:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_9);
                break;
            case 10:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_10);
                break;
            case 11:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_11);
                break;
            case 12:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_12);
                break;
            case 13:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_13);
                break;
            case 14:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_14);
                break;
            case 15:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_15);
                break;
            case 16:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_16);
                break;
            case 17:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_17);
                break;
            case 18:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_18);
                break;
            case 19:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_19);
                break;
            case 20:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_20);
                break;
            case 21:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_21);
                break;
            case 22:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_22);
                break;
            case 23:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_23);
                break;
            case 24:
                creditScoreIcon.setImageResource(R.drawable.ic_user_score_23);
                break;
            default:
                break;

        }
    }


}
