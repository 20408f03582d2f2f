/*
 * Main tab screen, reached through the route "/app/tab/main". onCreate builds the layout,
 * registers with EventBus, places the middle card button, starts the X5 setup, adds a network
 * listener and checks for an update. onDestroy undoes the EventBus, network and ActivityBridge
 * registrations. initTabItems builds five tabs whose positions 0 to 4 match the TAB_ constants.
 * onNewIntent and a DataHolder event switch between these tabs. An "index" extra of 1001 opens an
 * app through JumpManager instead of selecting a tab.
 */
package com.pingan.cs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.base.net.NetworkStateMonitor;
import com.garneren.business.base.update.UpgradeManager;
import com.garneren.lib.affair.activity.AffairsPageFragment;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.home.activity.EmtryFragment;
import com.garneren.lib.home.activity.HomePageFragment;
import com.garneren.lib.life.activity.LifePageFragment;
import com.garneren.lib.mine.activity.SettingPageFragment;
import com.garneren.lib.onecard.OneCardManager;
import com.garneren.lib.ota.callback.UpdateCallback;
import com.garneren.lib.router.IndexHolder;
import com.garneren.lib.router.homepage.HomepageRouter;
import com.garneren.lib.workspace.BaseTabActivity;
import com.garneren.lib.workspace.content.HotseatDisplayItem;
import com.pingan.cs.behavoirs.base.X5Manager;
import com.pingan.cs.manager.ActivityBridge;
import com.pingan.cs.util.JumpManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/tab/main")
public class MainActivity extends BaseTabActivity {
    /**
     * Class ids that name each tab item.
     */
    public static final String CLASS_ID_HOME = "home_tab";
    public static final String CLASS_ID_AFFAIRS = "affairs_tab";
    public static final String CLASS_ID_LIFE = "life_tab";
    public static final String CLASS_ID_SETTINGS = "settings_tab";
    public static final String CLASS_ID_TWO_CAERD = "twocard_tab";

    /**
     * Home is both the default class id and index 0. onNewIntent falls back to this index when no
     * "index" extra is present.
     */
    public static final String DEFAULT_TAB_CLASS_ID = CLASS_ID_HOME;
    public static final int DEFAULT_TAB_INDEX = 0;

    /**
     * These values follow the order in which initTabItems adds items to tabList: home, affairs,
     * card, life, settings.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_AFFAIRS = 1;
    public static final int TAB_TWO_CAERD = 2;
    public static final int TAB_LIFE = 3;
    public static final int TAB_SETTINGS = 4;

    /**
     * Clickable area over the middle tab; initView sizes it and sets its click handler.
     */
    private LinearLayout twoCardLayout;
    /**
     * 首次连按退出时间戳
     */
    private long lastBackPressTime;
    /**
     * Holds the latest result delivered to checkAppUpdate's callback.
     */
    private boolean hasUpdate;
    private boolean tabEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式主题 状态栏字体颜色
        StatusBarUtils.setStatusBarLightMode(this, true, true);
        setContentView(R.layout.activity_main);
        handleState(savedInstanceState);
        // Paired with unregister in onDestroy, so the bus does not keep calling a destroyed
        // activity.
        EventBus.getDefault().register(this);

        initView();

        initX5Environment();
        registerNetworkListener();
        checkAppUpdate();

        // onCreate only acts on 1001, which opens an app with the "app_pamars" payload. Other
        // values here are ignored, and the base class shows its default tab.
        int index = getIntent().getIntExtra("index", 0);
        if (index == 1001) {
            JumpManager.openAppWithParams(this, getIntent().getStringExtra("app_pamars"), "");
        }

        // The callback reports whether the NFC card is enabled. onDestroy releases the bridge
        // again.
        ActivityBridge.getInstance().addCallback(new ActivityBridge.Callback() {
            @Override
            public boolean isEnabled() {
                return OneCardManager.getInstance().isNfcCardEnabled();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterNetworkListener();

        ActivityBridge.getInstance().release();
    }

    @Override
    protected void initTabItems() {
        super.initTabItems();
        int num = 3;
        // The same num value is passed to every tab item.
        HotseatDisplayItem tab0 = new HotseatDisplayItem(CLASS_ID_HOME, num, HomePageFragment.class.getName(),
                R.string.home_tab_name, R.drawable.ic_tab_homepage_press, R.drawable.ic_tab_homepage,
                R.color.gray_999999, R.color.red_EA4025, null, null, TAB_HOME);
        tabList.add(tab0);
        HotseatDisplayItem tab1 = new HotseatDisplayItem(CLASS_ID_AFFAIRS, num, AffairsPageFragment.class.getName(),
                R.string.affairs_tab_name, R.drawable.ic_tab_affair_press, R.drawable.ic_tab_affair,
                R.color.gray_999999, R.color.red_EA4025, null, null, TAB_AFFAIRS);
        tabList.add(tab1);

        // The middle tab shows EmtryFragment with one icon for both states. twoCardLayout fills
        // the same fifth of the screen width and opens the code scanner.
        HotseatDisplayItem tabCard = new HotseatDisplayItem(CLASS_ID_TWO_CAERD, num, EmtryFragment.class.getName(),
                R.string.affairs_tab_name_, R.drawable.ic_logo_login, R.drawable.ic_logo_login,
                R.color.gray_999999, R.color.red_EA4025, null, null, TAB_TWO_CAERD);
        tabList.add(tabCard);

        HotseatDisplayItem tab2 = new HotseatDisplayItem(CLASS_ID_LIFE, num, LifePageFragment.class.getName(),
                R.string.life_tab_name, R.drawable.ic_tab_life_press, R.drawable.ic_tab_life,
                R.color.gray_999999, R.color.red_EA4025, null, null, TAB_LIFE);
        tabList.add(tab2);
        HotseatDisplayItem tab3 = new HotseatDisplayItem(CLASS_ID_SETTINGS, num, SettingPageFragment.class.getName(),
                R.string.setting_tab_name, R.drawable.ic_tab_mine_press, R.drawable.ic_tab_mine,
                R.color.gray_999999, R.color.red_EA4025, null, null, TAB_SETTINGS);
        tabList.add(tab3);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected int getBottomTabId() {
        return R.id.home_bottom_tab;
    }

    @Override
    protected int getDefaultTabIndex() {
        return DEFAULT_TAB_INDEX;
    }

    @Override
    protected int getContentId() {
        return R.id.home_fragment_container;
    }

    private void initView() {
        twoCardLayout = findViewById(R.id.ll_two_card);
        int width = com.garneren.lib.base.util.ScreenUtils.getScreenWidth(this);
        // The width is split into five equal slots. For a 1080 px screen, w is 216 and the margin
        // is 432, so the view covers 432 to 648 px, the third slot. Integer division drops any
        // remainder.
        int w = width / 5;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = w * 2;
        twoCardLayout.setLayoutParams(lp);
        twoCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomepageRouter.openScanCode();
            }
        });
    }

    /**
     * The first press, or any press more than 2000 ms after the last recorded one, only shows a
     * toast and restarts the timer. For example, a toast at 10000 ms followed by a press at 11500
     * ms exits, while a press at 12500 ms shows the toast again. Since lastBackPressTime starts at
     * 0, the first press always shows the toast.
     */
    private void exit() {
        long secondPressTime = System.currentTimeMillis();
        if (secondPressTime - lastBackPressTime > 2000L) {
            ToastUtil2.toastResString(R.string.double_click_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Calls the base class directly, because calling onBackPressed here would loop back
            // into exit.
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent below reads the new extras, not the launch
        // intent.
        setIntent(intent);

        int index = getIntent().getIntExtra("index", DEFAULT_TAB_INDEX);
        // 1001 opens an app and returns before any tab switch.
        if (index == 1001) {
            JumpManager.openAppWithParams(this, getIntent().getStringExtra("app_pamars"), "");
            return;
        }

        // onItemClick swaps the content fragment, and setFocusIndex moves the bottom bar highlight
        // to match.
        onItemClick(index);
        bottomTabView.setFocusIndex(index);

        // Opening the life tab (index 3) also posts an IndexHolder carrying 2 to EventBus
        // subscribers.
        if (index == 3) {
            EventBus.getDefault().post(new IndexHolder(2));
        }
    }

    /**
     * 检查应用更新
     */
    private void checkAppUpdate() {
        UpgradeManager.getInstance().checkUpdate(MainActivity.this, true, true, new UpdateCallback() {
            @Override
            public void onCheckResult(boolean hasUpdate) {
                super.onCheckResult(hasUpdate);
                // Only the check result is stored; the base callback runs first.
                MainActivity.this.hasUpdate = hasUpdate;
            }
        });
    }

    /**
     * 切换到办事 tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataHolder dataHolder) {
        // Any DataHolder event switches to the affairs tab. MAIN thread mode keeps these UI calls
        // on the main thread.
        int index = TAB_AFFAIRS;
        onItemClick(index);
        bottomTabView.setFocusIndex(index);
    }

    private void initX5Environment() {
        X5Manager.getInstance().initX5(this);
    }

    void registerNetworkListener() {
        NetworkStateMonitor.getInstance().addListener(onNetworkChangeListener);
    }

    void unregisterNetworkListener() {
        NetworkStateMonitor.getInstance().removeListener(onNetworkChangeListener);
    }

    /**
     * A single field instance is passed to both addListener and removeListener, so the removal
     * matches the registration.
     */
    private NetworkStateMonitor.NetworkChangeListener onNetworkChangeListener
            = new NetworkStateMonitor.NetworkChangeListener() {
        @Override
        public void onNetworkTypeChanged(int networkType) {
            // A change of network type only re-runs the X5 setup when the device is connected
            // afterwards.
            boolean isNetworkConnected = NetworkStateMonitor.isNetworkConnected();
            if (isNetworkConnected) {
                initX5Environment();
            }
        }
    };

    //设置沉浸式
    public void setNavigatio() {
        // requestWindowFeature only takes effect before content is set, so this has to run before
        // setContentView. On Lollipop and later, the window lays out under a transparent status
        // bar. On KitKat it uses the translucent status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
