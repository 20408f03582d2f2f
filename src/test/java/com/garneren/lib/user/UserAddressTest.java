package com.garneren.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.base.net.NetHeaders;
import com.garneren.business.push.db.PushDbManager;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.router.RouterInitializer;
import com.garneren.lib.user.address.activity.AddressForH5Activity;
import com.garneren.lib.user.address.activity.EditAddressActivity;
import com.garneren.lib.user.address.activity.MyAddressActivity;
import com.garneren.lib.user.address.adapter.MyAddressAdapter;
import com.garneren.lib.user.address.param.AddressItem;
import com.garneren.lib.user.bean.AddressJsJson;
import com.garneren.lib.user.bean.JsAddressJson;
import com.garneren.module.login.LoginManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;
import stubs.backend.LoginEndpoints;

/** Addresses (J19, J20, address management) through the session backend the app installs. */
@RunWith(RobolectricTestRunner.class)
public class UserAddressTest {
    private static final String ME = "13800138000";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new BackendServer().start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY, server.baseUrl());
        AppProxy.getInstance().init(app, false);
        AppProxy.getInstance().setHost("https://service-host.example/api/");
        NetManager.init(new NetConfig.Builder(app).baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false)).isDebug(false).build());
        RouterInitializer.init(app, false);
        PushDbManager.getInstance().init(app);
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserManager.Installer.install(app, com.garneren.lib.user.manager.UserManager.getInstance());
        LoginManager.getInstance().loginWithFaceToken(LoginEndpoints.startSession(server, ME).toString());
        idle();
    }

    @After
    public void tearDown() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.call());
    }

    private static void awaitRows(final RecyclerView list, final int rows) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
            }
        });
    }

    private static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Runs the edit screen MyAddressActivity started; hands its result back. */
    private void edit(Activity from, String name, String phone, boolean pickArea, String detail) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        final EditAddressActivity form = Robolectric.buildActivity(EditAddressActivity.class, started).setup().get();
        idle();
        ((TextView) form.findViewById(R.id.et_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) form.findViewById(R.id.et_address)).setText(detail);
        if (pickArea) {
            shadowOf(form).setCurrentFocus(form.findViewById(R.id.et_name));
            form.findViewById(R.id.ll_area).performClick();
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Dialog picker = ShadowDialog.getLatestDialog();
                    return picker != null && picker.isShowing();
                }
            });
            ShadowDialog.getLatestDialog().findViewById(R.id.options_picker_submit).performClick();
        }
        form.findViewById(R.id.tv_save_address).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        shadowOf(from).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void addEditSetDefaultAndDeleteRoundTrip() throws Exception {
        final MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_address);
        awaitRows(list, 2);

        // The form's rules: a phone that is not a mobile number is refused before any request.
        screen.findViewById(R.id.tv_add_new_address).performClick();
        Intent started = shadowOf(screen).peekNextStartedActivityForResult().intent;
        EditAddressActivity form = Robolectric.buildActivity(EditAddressActivity.class, started).setup().get();
        ((TextView) form.findViewById(R.id.et_name)).setText("李");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13900139000");
        ((TextView) form.findViewById(R.id.et_address)).setText("人民路2号");
        form.findViewById(R.id.tv_save_address).performClick();
        assertEquals("请填写2-18个字的姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_name)).setText("李四");
        ((TextView) form.findViewById(R.id.et_phone)).setText("1390013900");
        form.findViewById(R.id.tv_save_address).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());

        edit(screen, "李四", "13900139000", true, "人民路2号");
        awaitRows(list, 3);
        assertEquals("江苏省南通市崇川区人民路2号", ((TextView) row(list, 2, R.id.tv_address)).getText().toString());

        row(list, 2, R.id.tv_set_default_address).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(item(screen, 2).isDefault) && "0".equals(item(screen, 0).isDefault);
            }
        });

        row(list, 2, R.id.tv_edit_address).performClick();
        edit(screen, "王五", "13900139000", false, "人民路3号");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView l = screen.findViewById(R.id.rv_address);
                return "王五".contentEquals(((TextView) row(l, 2, R.id.tv_name)).getText());
            }
        });
        assertEquals("江苏省南通市崇川区人民路3号", ((TextView) row(list, 2, R.id.tv_address)).getText().toString());

        row(list, 0, R.id.tv_delete_address).performClick();
        idle();
        android.support.v4.app.Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment");
        dialog.getView().findViewById(R.id.confirm_tv).performClick();
        awaitRows(list, 2);
    }

    private static AddressItem item(MyAddressActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_address);
        return (AddressItem) ((MyAddressAdapter) list.getAdapter()).getData().get(position);
    }

    @Test
    public void webPagePickerReturnsTheRequestedAddress() throws Exception {
        AddressJsJson request = new Gson().fromJson("{\"type\":\"0\",\"requestId\":\"2\"}", AddressJsJson.class);
        Intent intent = new Intent(app, AddressForH5Activity.class).putExtra("addressJsJson", request);
        final AddressForH5Activity picker = Robolectric.buildActivity(AddressForH5Activity.class, intent).setup().get();
        awaitRows((RecyclerView) picker.findViewById(R.id.rv_address), 2);
        picker.onBackPressed();
        assertEquals(20, shadowOf(picker).getResultCode());
        JsAddressJson chosen = (JsAddressJson) shadowOf(picker).getResultIntent().getSerializableExtra("jsAddressJson");
        assertEquals("2", chosen.getAddressID());
        assertEquals("上海上海市黄浦区南京东路100号", chosen.getAddress());
    }
}
