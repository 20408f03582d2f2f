/*
 * Shows the "mine" tab: a profile header (login prompt or name, verification and credit state,
 * avatar) above a list that a Tangram engine renders from a bundled JSON asset. onCreateView binds
 * the header views and routes their clicks to onClick. onViewCreated reads the stored credit score
 * first, then builds the engine, fills the list, sets the header from UserManager's login state
 * and registers login and user-info listeners. Those listeners, the avatar loads and the session
 * refresh update the header later, and onDestroyView releases all of them. The avatar is cached in
 * SpUtil as a Base64 PNG, keyed by the session id it was loaded for.
 */
package com.garneren.lib.mine.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.user.LoginHelper;
import com.garneren.business.user.UserManager;
import com.garneren.business.user.callback.CompletionCallback;
import com.garneren.business.user.callback.LoginStateListener;
import com.garneren.lib.base.ResultCallback;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.login.LoginUserConfigBuilder;
import com.garneren.lib.mine.R;
import com.garneren.lib.mine.api.AvatarLoader;
import com.garneren.lib.mine.model.FullyLinearLayoutManager;
import com.garneren.lib.router.certification.CertificationRouter;
import com.garneren.lib.router.credit.CreditScoreRouter;
import com.garneren.lib.router.user.UserRouter;
import com.garneren.lib.router.Router;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.workspace.widget.CardHeaderCell_mine;
import com.garneren.lib.workspace.widget.CardHeaderView_mine;
import com.garneren.lib.workspace.widget.ImageCell;
import com.garneren.lib.workspace.widget.SingleImageCell;
import com.garneren.lib.workspace.widget.SingleImageView;
import com.garneren.module.login.LoginManager;
import com.pingan.cs.util.EngineConfig;
import com.pingan.cs.widget.CardView;
import com.pingan.cs.widget.DividerCell;
import com.pingan.cs.widget.DividerHorizontalView;
import com.pingan.cs.widget.FullCardCell;
import com.pingan.cs.widget.FullCardView;
import com.pingan.cs.widget.IconTwoTxtCell;
import com.pingan.cs.widget.IconTwoTxtView;
import com.pingan.cs.widget.ImageCardCell;
import com.pingan.cs.widget.LifeCardHeaderCell;
import com.pingan.cs.widget.LifeCardHeaderView;
import com.pingan.cs.widget.RoundImageView;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class SettingPageFragment extends RxFragment implements View.OnClickListener {
    RecyclerView recyclerView;
    TangramBuilder.InnerBuilder builder;
    TangramEngine engine;
    RoundImageView headerImage;
    TextView loginText;
    TextView phoneText;
    TextView attestationText;
    TextView creditText;
    LinearLayout loginLayout;
    /**
     * Last value read from the "credit_scrore" preference by refreshCreditState, or empty when
     * none is stored; initTangram and both listeners read it, so it must be set before they run.
     */
    String creditScore;

    /**
     * Both listeners are kept in fields so onDestroyView can remove the same instances that
     * registerLoginListeners added.
     */
    LoginStateListener loginStateListener;
    CompletionCallback userInfoListener;
    /**
     * Holds the avatar loads and session refreshes; onDestroyView clears it, which disposes them
     * but leaves the container usable when the view is created again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_page, container, false);
        recyclerView = view.findViewById(R.id.rv_mine);
        headerImage = view.findViewById(R.id.iv_header);
        loginText = view.findViewById(R.id.tv_login);
        loginLayout = view.findViewById(R.id.ll_login);
        phoneText = view.findViewById(R.id.tv_phone);
        FullyLinearLayoutManager mFullyLinearLayoutManager = new FullyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mFullyLinearLayoutManager);
        attestationText = view.findViewById(R.id.tv_attestation);
        creditText = view.findViewById(R.id.tv_credit);
        // Every clickable header view goes to onClick, which tells them apart by view id.
        attestationText.setOnClickListener(this);
        creditText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        view.findViewById(R.id.iv_set).setOnClickListener(this);
        view.findViewById(R.id.img_credit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initTangram, whose verified branch reads creditScore.
        refreshCreditState();
        initTangram();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The credit page stores a new score; it shows when this tab comes back, for a verified
        // user as in initTangram.
        if (UserManager.getInstance().isVerified()) {
            refreshCreditState();
        }
    }

    /**
     * With a stored score, e.g. "650", the credit text shows 650 without an arrow and the
     * verification text is disabled; with none, the verification text is enabled again and the
     * credit text gets its label and arrow back.
     */
    private void refreshCreditState() {
        creditScore = (String) SpUtil.getInstance().getValue("credit_scrore", "");
        if (!TextUtils.isEmpty(creditScore)) {
            attestationText.setEnabled(false);
            creditText.setText(creditScore);
            // Passing null for all four sides removes any drawable set by the other branch.
            creditText.setCompoundDrawables(null, null, null, null);
        } else {
            attestationText.setEnabled(true);
            creditText.setText("个人信用");
            // The intrinsic-bounds variant sizes the arrow to its own width and height, so no
            // bounds need to be set on the drawable first.
            creditText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_mine_arrow), null);
        }
    }

    /**
     * Each type string that the asset JSON may use is mapped to a cell model and view class;
     * registrations must precede build, since the engine is created from them.
     */
    private void initTangram() {
        builder = TangramBuilder.newInnerBuilder(getActivity());
        builder.registerCell("component-image", ImageCell.class, ImageView.class);
        builder.registerCell("component-cardHeader", CardHeaderCell_mine.class, CardHeaderView_mine.class);
        builder.registerCell("component-dividerHorizontal", DividerCell.class, DividerHorizontalView.class);
        builder.registerCell("component-fullCardview", FullCardCell.class, FullCardView.class);
        builder.registerCell("component-iconTwoText", IconTwoTxtCell.class, IconTwoTxtView.class);
        builder.registerCell("component-mineCard", ImageCardCell.class, CardView.class);
        builder.registerCell("component-iconText", SingleImageCell.class, SingleImageView.class);
        builder.registerCell("component-lifeHeader", LifeCardHeaderCell.class, LifeCardHeaderView.class);
        engine = builder.build();

        engine.addSimpleClickSupport(new EngineConfig());
        engine.enableAutoLoadMore(true);
        engine.bindView(recyclerView);
        // Tangram does not watch the RecyclerView by itself, so each scroll is forwarded to the
        // engine, which auto load-more needs.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                engine.onScrolled();
            }
        });
        engine.getLayoutManager().setFixOffset(0, 0, 0, 0);
        // Items are preloaded 30 positions ahead of the visible range.
        engine.setPreLoadNumber(30);

        // Needs the engine built and bound above, because it hands the parsed JSON straight to
        // engine.setData.
        loadData();
        // Logged in: hide the login prompt, show name or masked number, verification state and
        // avatar. Logged out: show the prompt and the default head image.
        if (UserManager.getInstance().isLogin()) {
            loginText.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            // without a user name, show the mobile number with its middle digits masked
            if (TextUtils.isEmpty(UserManager.getInstance().getUserName())) {
                phoneText.setText(maskedMobileNo(UserManager.getInstance().getMobileNo()));
            } else {
                phoneText.setText(UserManager.getInstance().getUserName());
            }
            // A verified user gets the check icon; the score replaces the credit label only when
            // one is stored, so a verified user with no score keeps whatever refreshCreditState
            // set.
            if (UserManager.getInstance().isVerified()) {
                attestationText.setText("已实名");
                attestationText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_mine_gou), null, null, null);
                if (!TextUtils.isEmpty(creditScore)) {
                    attestationText.setEnabled(false);
                    creditText.setText(creditScore);
                    creditText.setCompoundDrawables(null, null, null, null);
                }
            } else {
                attestationText.setEnabled(true);
                attestationText.setText("去实名");
                attestationText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_mine_arrow), null);
                creditText.setText("个人信用");
                creditText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_mine_arrow), null);
            }
            loadAvatar(UserManager.getInstance().getSessionId());
        } else {
            loginText.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            ImageLoader.getInstance().loadResourceWithPlaceholder(R.drawable.business_mine_ic_user_head_main, headerImage, R.drawable.business_mine_ic_user_head_main);
        }
        // Registered on every onViewCreated and removed in onDestroyView, so each view lifetime
        // holds exactly one pair.
        registerLoginListeners();
    }

    /**
     * Sends the stored mobile number, or an empty string when there is none, to refreshSession;
     * the returned disposable is kept so the request is dropped on teardown.
     */
    private void fetchCreditScore() {
        String phone = UserManager.getInstance().getMobileNo();
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        disposables.add(UserManager.getInstance().refreshSession(getActivity(), phone));
    }

    /**
     * A number of at least 11 characters is masked, and anything past the 11th is dropped:
     * 13812345678 shows as 138****5678. A shorter one shows as it is.
     */
    private static String maskedMobileNo(String mobileNo) {
        // A null number also falls through to the return below and comes back as null.
        if (mobileNo != null && mobileNo.length() >= 11) {
            return mobileNo.substring(0, 3) + "****" + mobileNo.substring(7, 11);
        }
        return mobileNo;
    }

    /**
     * Loads the avatar for a session id: a new id goes to the network, and an id equal to the last
     * successful one decodes the cached Base64 bitmap instead.
     */
    private void loadAvatar(final String sessionId) {
        // With no session id the header image is left as it is.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }

        // "avatar_url" holds the session id of the last successful load, not a URL; e.g. stored
        // "s1" and sessionId "s1" take the cache branch below.
        final String temp = (String) SpUtil.getInstance().getValue("avatar_url", "");
        Log.e("NetManager123", "   setting获取    avatarUrl    " + sessionId);
        if (!temp.equals(sessionId)) {
            // The session id is stored only after the load succeeds, so a failed load is retried
            // on a later call.
            disposables.add(AvatarLoader.loadAvatar(sessionId)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The raw Consumer receives an Object, so the emitted value is cast to
                            // Bitmap here.
                            Bitmap bitmap = (Bitmap) o;
                            headerImage.setImageBitmap(bitmap);
                            // The bitmap is stored before the session id, so whenever the id
                            // matches, the cached image for it has already been written.
                            SpUtil.getInstance().putValue("bm_avatar_url", convertIconToString(bitmap));
                            SpUtil.getInstance().putValue("avatar_url", sessionId);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e("NetManager", "   失败   ");
                            // On failure the default head image is shown, and the stored id is
                            // left unchanged.
                            ImageLoader.getInstance().loadResourceWithPlaceholder(R.drawable.business_mine_ic_user_head_main, headerImage, R.drawable.business_mine_ic_user_head_main);

                        }
                    }));
        } else {

            // The cached Base64 PNG, or an empty string when nothing has been stored.
            final String temp2 = (String) SpUtil.getInstance().getValue("bm_avatar_url", "");


            Log.e("NetManager123","  setting   进了缓存判断   "+temp2);
            Bitmap createBitmap = convertStringToIcon(temp2);
            // A cached string that doesn't decode to an image falls back to the header drawable.
            if (createBitmap == null){
                headerImage.setImageResource(R.drawable.ic_mine_header);
            }else {
                headerImage.setImageBitmap(createBitmap);
            }
        }
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the bytes; Base64.DEFAULT
     * may insert line breaks, which decoding with the same flag accepts.
     */
    public static String convertIconToString(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// outputstream
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);

    }

    /**
     * Reverses convertIconToString; malformed Base64 throws and is caught, and bytes that aren't
     * an image make BitmapFactory return null, so callers get null in both cases.
     */
    public static Bitmap convertStringToIcon(String st)
    {
        Bitmap bitmap = null;
        try
        {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
            return bitmap;
        }
        catch (Exception e)
        {

            return null;
        }
}
    /**
     * The login listener repeats initTangram's logged-in header setup and also reloads the avatar;
     * on logout it shows the login prompt and the default head again.
     */
    private void registerLoginListeners() {
        loginStateListener = new LoginStateListener() {
            @Override
            public void onUserLogin() {
                loadAvatar(UserManager.getInstance().getSessionId());
                loginText.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(UserManager.getInstance().getUserName())) {
                    phoneText.setText(maskedMobileNo(UserManager.getInstance().getMobileNo()));
                } else {
                    phoneText.setText(UserManager.getInstance().getUserName());
                }
                if (UserManager.getInstance().isVerified()) {
                    attestationText.setText("已实名");
                    attestationText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_mine_gou), null, null, null);
                    if (!TextUtils.isEmpty(creditScore)) {
                        attestationText.setEnabled(false);
                        creditText.setText(creditScore);
                        creditText.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    attestationText.setEnabled(true);
                    attestationText.setText("去实名");
                    attestationText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_mine_arrow), null);
                    creditText.setText("个人信用");
                    creditText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_mine_arrow), null);
                }
            }

            @Override
            public void onUserLogout() {
                loginText.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                ImageLoader.getInstance().loadResourceWithPlaceholder(R.drawable.business_mine_ic_user_head_main, headerImage, R.drawable.business_mine_ic_user_head_main);
            }
        };
        // Runs when UserManager reports that a task has finished and refreshes the avatar, name
        // and verification state; it leaves the visibility of the login prompt and layout as they
        // are.
        userInfoListener = new CompletionCallback() {
            @Override
            public void onFinished() {
                if (UserManager.getInstance().isLogin()) {
                    loadAvatar(UserManager.getInstance().getSessionId());
                } else {
                    ImageLoader.getInstance().loadResourceWithPlaceholder(R.drawable.business_mine_ic_user_head_main, headerImage, R.drawable.business_mine_ic_user_head_main);
                }

                if (TextUtils.isEmpty(UserManager.getInstance().getUserName())) {
                    phoneText.setText(maskedMobileNo(UserManager.getInstance().getMobileNo()));
                } else {
                    phoneText.setText(UserManager.getInstance().getUserName());
                }
                if (UserManager.getInstance().isVerified()) {
                    attestationText.setText("已实名");
                    attestationText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_mine_gou), null, null, null);
                    if (!TextUtils.isEmpty(creditScore)) {
                        attestationText.setEnabled(false);
                        creditText.setText(creditScore);
                        creditText.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    attestationText.setEnabled(true);
                    attestationText.setText("去实名");
                    attestationText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_mine_arrow), null);
                    creditText.setText("个人信用");
                    creditText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_mine_arrow), null);
                }
            }
        };
        // From here on UserManager calls back into this fragment's views until onDestroyView
        // removes both listeners.
        UserManager.getInstance().addLoginStateListener(loginStateListener);
        UserManager.getInstance().addCompletionCallback(userInfoListener);
    }

    /**
     * Reads the page layout from the assets, parses it into a JSONArray and gives it to the
     * engine; if parsing fails the stack trace is printed and the list stays empty.
     */
    private void loadData() {
        try {
            String json = AppUtils.readAssetFile(getActivity(), "configSystem/pasc.smt.minepage.json");
            JSONArray jsonArray = new JSONArray(json);
            engine.setData(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before super so the engine, listeners and subscriptions let go of the views before they
     * are released; otherwise a late callback would update detached views.
     */
    @Override
    public void onDestroyView() {
        if (engine != null) {
            engine.destroy();
        }
        UserManager.getInstance().removeLoginStateListener(loginStateListener);
        UserManager.getInstance().removeCompletionCallback(userInfoListener);
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // The header image logs a statistics event, then opens the profile page for a logged-in
        // user, or starts login with the last mobile number prefilled for a logged-out one.
        if (view.getId() == R.id.iv_header) {
            if (UserManager.getInstance().isLogin()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("服务名称", "跳转个人资料页");
                StatisticsManager.getInstance().onEvent("wd", map);
                UserRouter.openUserInformation();
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("服务名称", "头像");
                StatisticsManager.getInstance().onEvent("wd", map);
                LoginUserConfigBuilder builder = new LoginUserConfigBuilder();
                builder.withLastPhoneNum(UserManager.getInstance().getMobileNo());
                LoginManager.getInstance().login(getActivity(), "loginAll", builder.build());
            }
        } else if (view.getId() == R.id.tv_login) {
            // The result callback is empty; the header changes after login come from the listeners
            // registered with UserManager.
            LoginHelper.getInstance().login(getActivity(), new ResultCallback() {
                @Override
                public void onResult() {

                }
            });
        } else if (view.getId() == R.id.iv_set) {
            Router.navigate("/mine/setting/main");
        } else if (view.getId() == R.id.img_credit) {
            // The credit icon logs in when needed, then opens the score page for a verified user,
            // or shows a toast and opens certification for an unverified one.
            LoginHelper.getInstance().loginIfNeeded(getActivity(), new ResultCallback() {
                @Override
                public void onResult() {
                    if (UserManager.getInstance().isVerified()) {
                        LoginHelper.getInstance().loginIfNeeded(getActivity(), new ResultCallback() {
                            @Override
                            public void onResult() {
                                CreditScoreRouter.openScoreCustomerService();
                            }
                        });
                    } else {
                        ToastUtil2.toastMsg("请先认证");
                        CertificationRouter.openCertification(new Bundle());
                    }
                }
            });
        } else if (view.getId() == R.id.tv_attestation) {
            // A verified user's tap does nothing; the view is also disabled while a credit score
            // is stored.
            if (!UserManager.getInstance().isVerified()) {
                CertificationRouter.openCertification(new Bundle());
            }
        } else if (view.getId() == R.id.tv_credit) {
            // Logs in if needed, then refreshes the session through fetchCreditScore.
            LoginHelper.getInstance().loginIfNeeded(getActivity(), new ResultCallback() {
                @Override
                public void onResult() {
                    fetchCreditScore();
                }
            });
        }
    }
}
