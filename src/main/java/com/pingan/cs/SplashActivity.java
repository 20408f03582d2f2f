/*
 * Splash screen. When it is the task root, it waits about one second, then opens MainActivity with
 * a custom transition and finishes. When it starts on top of an existing task, it finishes at
 * once.
 */
package com.pingan.cs;

import android.content.Intent;
import android.util.Log;

import com.pingan.cs.base.BaseActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * description 闪屏页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void preSetContent() {
        super.preSetContent();
        // If the task already has an activity below this one, the splash closes instead of opening
        // a second MainActivity.
        if (!isTaskRoot()) {
            // 不是主任务 退出 防止重开
            finish();
            return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // intervalRange(0, 2, 0, 1, SECONDS) emits 0 at once and 1 a second later, then completes.
        // The completion, not the ticks, triggers navigation, so the splash stays about one
        // second.
        disposables.add(Flowable
                .intervalRange(0L, 2L, 0L, 1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object tick) throws Exception {
                        logTick((Long) tick);
                    }

                    public void logTick(Long tick) throws Exception {
                        Log.e("", tick + "===");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        // Called right after startActivity so the open_enter and open_exit
                        // animations apply to this transition.
                        SplashActivity.this.overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
                        // Finishing removes the splash, so pressing back in MainActivity does not
                        // return to it.
                        SplashActivity.this.finish();
                    }
                })
                .subscribe());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
