/*
 * Opens a web page whose address the server provides only in encoded form, then closes itself.
 * initData shows a loading indicator and subscribes to getCdssLoginInfo. That method sends the
 * user's token, mobile number and user id, keeps the aesKey from the reply, and asks CdssBiz first
 * for the encoded info and then to decode it with that key. The chain does its work on an io
 * thread and delivers results on the main thread. On success or failure the indicator is dismissed
 * and the activity finishes, so it never stays on screen.
 */
package com.garneren.lib.home.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.business.user.UserManager;
import com.garneren.lib.home.R;
import com.garneren.lib.home.api.CdssApi;
import com.garneren.lib.home.api.CdssBiz;
import com.garneren.lib.home.request.UserQuery;
import com.garneren.lib.home.resp.CdssDecodeInfoResp;
import com.garneren.lib.home.resp.CdssEncodeResp;
import com.garneren.lib.home.resp.CdssInfoResp;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.net.ApiGenerator;
import com.pingan.cs.base.BaseActivity;
import com.switfpass.pay.utils.q;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * CDSS H5页面
 */

@Route(path = "/homepage/scron/cdss")
public class CdssActivity extends BaseActivity {
    /**
     * The first flatMap writes this key and the second reads it, because each stage only receives
     * its own input; the two stages must keep this order.
     */
    private String aesKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cdss;
    }

    @Override
    protected void initView() {
        if (toolbar != null) {
            toolbar.setDividerVisible(true);
        }

    }

    @Override
    protected void initData() {
        showLoading();
        Disposable cdssDispose = getCdssLoginInfo()
                .subscribe(new Consumer<CdssDecodeInfoResp>() {
                    @Override
                    public void accept(CdssDecodeInfoResp cdssDecodeInfo) throws Exception {
                        // A null indexUrl opens no page, but the activity still finishes below.
                        if (cdssDecodeInfo.indexUrl != null) {
                            PascHybrid.getInstance().start(CdssActivity.this, new WebStrategy().setUrl(cdssDecodeInfo.indexUrl)
                                    .setStatusBarVisibility(1));
                        }
                        dismissLoading();
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure in the request, encode or decode step ends up here, clearing
                        // the loading state and closing the activity without showing a page.
                        dismissLoading();
                        finish();
                    }
                });
        disposables.add(cdssDispose);
    }

    /**
     * Only assembles the chain; no request is sent until a caller subscribes, as initData does.
     */
    public Flowable<CdssDecodeInfoResp> getCdssLoginInfo() {
        String userId = UserManager.getInstance().getUserId();
        // Nobody logged in: no user code is sent; otherwise the id goes through q.gK first.
        if (!android.text.TextUtils.isEmpty(userId)) {
            userId = q.gK(userId);
        }
        // When nobody is logged in, the empty user id is sent unchanged next to the stored mobile
        // number.
        final UserQuery userQuery = new UserQuery(UserManager.getInstance().getMobileNo(), userId);
        BaseV2RespTransformer transformer = BaseV2RespTransformer.create();
        return ApiGenerator.createApi(CdssApi.class)
                .getCdssInfo(UserManager.getInstance().getToken(), userQuery)
                .compose(transformer)
                .toFlowable()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CdssInfoResp, Publisher<CdssEncodeResp>>() {
                    @Override
                    public Publisher<CdssEncodeResp> apply(CdssInfoResp cdssInfoResp) throws Exception {
                        aesKey = cdssInfoResp.aesKey;
                        return CdssBiz.getEncodeInfo(cdssInfoResp);
                    }
                })
                .flatMap(new Function<CdssEncodeResp, Publisher<CdssDecodeInfoResp>>() {
                    @Override
                    public Publisher<CdssDecodeInfoResp> apply(CdssEncodeResp cdssEncodeResp) throws Exception {
                        return CdssBiz.decodeInfo(aesKey, cdssEncodeResp.data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the indicator when the screen loses focus, for example when the web page opened
        // in initData comes to the front.
        dismissLoading();
    }
}
