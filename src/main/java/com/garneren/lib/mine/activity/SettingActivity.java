/*
 * Settings screen with rows for user profile, account security, clearing the cache and About, plus
 * a logout button. The profile and security rows go through LoginHelper.loginIfNeeded and only
 * open their pages once login succeeds. Logout is confirmed in a bottom dialog, which registers
 * loginListener and clears the session. The listener's logout callback then opens the login screen
 * with the old phone number and closes this screen. onStart refreshes the logout button's
 * visibility from SpUtil and the displayed cache size, and onDestroy unregisters the listener.
 */
package com.garneren.lib.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.user.LoginHelper;
import com.garneren.business.user.UserManager;
import com.garneren.business.user.callback.LoginStateListener;
import com.garneren.lib.base.LoginCallback;
import com.garneren.lib.base.util.CacheUtil;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.mine.R;
import com.garneren.lib.router.login.LoginRouter;
import com.garneren.lib.router.user.UserRouter;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.OnSingleChoiceListener;
import com.garneren.lib.widget.dialog.bottomchoice.BottomChoiceDialogFragment;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.pingan.cs.base.BaseActivity;
import com.pingan.cs.widget.CommonItemMoreView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置界面
 */

@Route(path = "/mine/setting/main")
public class SettingActivity extends BaseActivity {

    private PascToolbar toolbar;
    private CommonItemMoreView userItem, haoItem, cleanItem, aboutItem;
    /**
     * Built in initView but registered with UserManager only when logout is confirmed; onDestroy
     * removes it.
     */
    private LoginStateListener loginListener;
    /**
     * SpUtil key whose boolean value decides whether the logout button is shown.
     */
    public static final String HAS_LOGIN = "has_login";

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the logout button and cache size reflect any
        // login or cache change made on other screens.
        updateLoginState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.common_title);
        userItem = findViewById(R.id.common_user);
        haoItem = findViewById(R.id.common_hao);
        cleanItem = findViewById(R.id.common_clean);
        aboutItem = findViewById(R.id.common_about);

        if (toolbar != null) {
            toolbar.setDividerVisible(true);
            toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> maps = new HashMap<>();
                maps.put("服务名称", "退出登录");
                showLogoutDialog();
            }
        });
        //用户资料的点击
        userItem.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The profile page opens only from onLoginSuccess, so a logged-out user goes
                    // through login first.
                    LoginHelper.getInstance().loginIfNeeded(getActivity(), new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            UserRouter.openUserInformation();
                        }
                    });//这里在前面加一次登录校验
            }
        });
        //账户安全的点击
        haoItem.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    LoginHelper.getInstance().loginIfNeeded(getActivity(), new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            UserRouter.openAccountSecurity();
                        }
                    });
            }
        });
        //关于我们的点击
        aboutItem.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        //清除缓存的点击
        cleanItem.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> maps = new HashMap<>();
                maps.put("服务名称", "清除缓存");
                showClearCacheDialog();
            }
        });

        loginListener = new LoginStateListener() {
            @Override
            public void onUserLogin() {
               //登录成功
            }

            @Override
            public void onUserLogout() {
                // Passes the current mobile number to the login screen under "lastUserPhoneNum",
                // then finishes this screen so it is not left behind the login page.
                Bundle bundle = new Bundle();
                bundle.putString("lastUserPhoneNum", UserManager.getInstance().getMobileNo());
                LoginRouter.openLogin(bundle);
                finish();

            }
        };

    }

    private void updateLoginState() {
        // With no stored value the default false applies, and the logout button is GONE.
        boolean hasLogin = (boolean) SpUtil.getInstance().getValue(HAS_LOGIN, false);
        findViewById(R.id.tv_logout).setVisibility(hasLogin ? View.VISIBLE : View.GONE);
        updateCacheSize();
    }

    //获取缓存
    private void updateCacheSize() {
        // If reading the size throws, the row keeps its previous text.
        try {
            cleanItem.setNextText(CacheUtil.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLogoutDialog() {
        // The dialog has a single "确认" item, so any choice callback means the user confirmed;
        // dismissing the dialog in another way does nothing.
        ArrayList<CharSequence> list = new ArrayList<>();
        list.add("确认");
        BottomChoiceDialogFragment questionDialog = new BottomChoiceDialogFragment.BottomChoiceBuilder()
                .setOnSingleChoiceListener(new OnSingleChoiceListener<BottomChoiceDialogFragment>() {
                    @Override
                    public void onSingleChoice(BottomChoiceDialogFragment dialog, int position) {
                        dialog.dismiss();
                        // Registered before clearSession so that a logout notification raised
                        // while the session is cleared reaches onUserLogout.
                        UserManager.getInstance().addLoginStateListener(loginListener);
                        UserManager.getInstance().clearSession();
                    }
                })
                .setItems(list)
                .setTitle("是否确认退出登录？")
                .build();
        if (questionDialog.getDialog() != null && questionDialog.getDialog().isShowing()) {
            return;
        }
        questionDialog.show(getSupportFragmentManager(), "questionDialog");
    }

    @Override
    protected void initData() {
        userItem.setName("用户资料");
        haoItem.setName("账户安全");
        cleanItem.setName("清除缓存");
        aboutItem.setName("关于我们");
    }

    private void showClearCacheDialog() {
        // "0.00M" is the text this screen writes after clearing, so comparing against it skips the
        // dialog when there is nothing left to clear.
        if (cleanItem.getNextText() != null && "0.00M".equals(cleanItem.getNextText())) return;
        new ConfirmDialogFragment.Builder()
                .setTitle("是否清除所有缓存文件？")
                .setCancelTextColor(getResources().getColor(R.color.gray_8d8d8d))
                .setCancelText(getString(R.string.btn_cancel))
                .setConfirmTextColor(getResources().getColor(R.color.red_f14431))
                .setConfirmText(getString(R.string.btn_ok))
                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        dialog.dismiss();
                        showLoading("正在清除...");
                        // The clear runs synchronously on the click thread while the loading text
                        // is shown.
                        try {
                            CacheUtil.clearCache(SettingActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Because this sits in finally, the 1000 ms delayed step always runs,
                            // even when clearCache throws: it hides loading, shows the "清除成功"
                            // toast and sets the row to "0.00M".
                            cleanItem.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    ToastBuilder.create(SettingActivity.this).setText("清除成功")
                                            .setColor(getResources().getColor(R.color.black_333333)).centerGravity()
                                            .setIconRes(R.drawable.user_toast_success).show();
                                    cleanItem.setNextText("0.00M");
                                }
                            }, 1000);
                        }
                    }
                })
                .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                    @Override
                    public void onClose(ConfirmDialogFragment dialog) {
                        dialog.dismiss();
                    }
                }).create()
                .show(getSupportFragmentManager(), "ConfirmDialogFragment");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy so UserManager no longer refers to this finished activity.
        UserManager.getInstance().removeLoginStateListener(loginListener);
    }

}
