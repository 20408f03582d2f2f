/*
 * Provides a base screen that inflates a subclass layout, sets up an optional toolbar with a back
 * button, and then calls the subclass hooks in a fixed order: preSetContent, setContentView with
 * getLayoutId, initView, initData, onViewReady. The back button runs a registered OnBackListener
 * if there is one and otherwise finishes the activity. Each toolbar helper does nothing when the
 * layout has no toolbar view. Each instance gets its own CompositeDisposable, which collects Rx
 * subscriptions and is cleared in onDestroy.
 */
package com.pingan.cs.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.garneren.business.base.R;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.lib.widget.toolbar.PascToolbar;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity extends BaseLoadingActivity {

    public PascToolbar toolbar;
    private View backButton;
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public CompositeDisposable disposables;

    public BaseActivity() {
        disposables = new CompositeDisposable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so window flags or features set in a subclass override apply
        // before any content is added.
        preSetContent();

        setContentView(getLayoutId());
        // This is null when the layout has no view with this id, which is why every toolbar helper
        // checks it first.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setDividerVisible(false);
            backButton = toolbar.addBackButton();
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onBack is read when the click happens, so setOnBack works even if it is
                    // called after onCreate.
                    if (onBack != null) {
                        onBack.onBackClicked();
                    } else {
                        finish();
                    }
                }
            });
        }
        initView();
        initData();
        onViewReady();
    }

    public void setMore(int resId) {
        if (toolbar != null) {
            toolbar.addEndIcon(resId);
        }
    }

    /**
     * Has an effect only after onCreate has created the back button; before that, or without a
     * toolbar, it does nothing.
     */
    public void setBackGone() {
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }
    protected void preSetContent() {

    }


    public void setTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public OnBackListener onBack;

    protected void onViewReady() {
    }

    public void setUnderLineShow(boolean show) {
        if (toolbar != null) {
            toolbar.setDividerVisible(show);
        }
    }

    public void setOnBack(OnBackListener onBack) {
        this.onBack = onBack;
    }


    public interface OnBackListener {
        void onBackClicked();
    }

    /**
     * On Lollipop and later, clears the translucent flags, lays content under both system bars and
     * paints them transparent; on KitKat it only ORs in the translucent-status flag, keeping the
     * other flags.
     */
    public void setNavigatio() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //设置导航栏和状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every collected subscription but leaves the container usable.
        disposables.clear();
    }
}
