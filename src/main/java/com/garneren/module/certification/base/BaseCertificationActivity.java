/*
 * Generic base activity for presenter-driven screens without a toolbar. onCreate makes the window
 * full screen, builds the presenter through createPresenter and attaches this activity as its
 * view, and onDestroy releases the presenter. Pause and resume are forwarded to AppProxy. It owns
 * one loading dialog, which the showLoading overloads reuse or rebuild and dismissLoading hides,
 * and the destroyed flag blocks new dialogs after onDestroy.
 */
package com.garneren.module.certification.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.certification.base.BasePresenter;
import com.garneren.lib.certification.view.BaseView;
import com.garneren.lib.widget.dialog.loading.LoadingDialogFragment;
import com.garneren.module.certification.R;
import com.garneren.module.face.util.WindowHelper;

/**
 * 无toolbar
 */
public abstract class BaseCertificationActivity<V extends BaseView, T extends BasePresenter<V>> extends AppCompatActivity {

    protected T presenter;
    private LoadingDialogFragment loadingDialog;
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        presenter = createPresenter();
        // Subclasses must implement V. After erasure the cast is checked at runtime only against
        // V's bound, BaseView.
        presenter.attachView((V) this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppProxy.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppProxy.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        // Set before the dialog is dismissed, so any showLoading call arriving afterwards returns
        // early.
        destroyed = true;
        dismissLoading();
        loadingDialog = null;
    }

    /**
     * @return 是否被销毁
     */
    public boolean isActivityDestroy() {
        return destroyed;
    }

    public void showLoading() {
        // The no-message variant reuses an existing dialog as is, so a message from an earlier
        // showLoading(String) is shown again.
        if (destroyed) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogFragment.Builder()
                    .setMessage(null)
                    .setRotateImageRes(R.drawable.loading_big_red)
                    .build();
        }
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialogFragment");
    }

    public void showLoading(int msg) {
        String tip = getString(msg);
        showLoading(tip);
    }

    public void showLoading(String msg) {
        if (destroyed) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogFragment.Builder()
                    .setMessage(msg)
                    .setRotateImageRes(R.drawable.loading_big_red)
                    .build();
        } else {
            // With a message, the dialog is always rebuilt, because the message is set only
            // through the builder here. The old dialog is hidden first.
            dismissLoading();
            loadingDialog = new LoadingDialogFragment.Builder()
                    .setMessage(msg)
                    .setRotateImageRes(R.drawable.loading_big_red)
                    .build();
        }
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialogFragment");
    }

    public void dismissLoading() {
        // Only a visible dialog is dismissed, so calling this with nothing shown, or twice in a
        // row, does nothing.
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismiss();
        }
    }

    protected abstract T createPresenter();
}
