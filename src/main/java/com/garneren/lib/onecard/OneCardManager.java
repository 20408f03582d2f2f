package com.garneren.lib.onecard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.garneren.business.common.ActivityRecorder;
import com.pingan.sdklibrary.R;
import com.garneren.lib.widget.dialog2.CommonDialog;
import com.pingan.sdklibrary.rn.applet.AppletManager;

/**
 * The home screens' view of the one-card SDK: whether the phone can read cards (NFC), whether the
 * card entry is on, the user's authorisation with the card service on login and its data cleared on
 * logout, and the user's unfinished card orders with the dialog that points at them.
 */
public class OneCardManager implements AppletManager.AppletCallBack {
    /** The order list that the unfinished-order dialog opens. */
    static final String ORDER_LIST_PAGE = "pacard://pacard/app/MyOrderListPage";

    /** Set while the unfinished-order dialog may still be shown; each login sets it again. */
    public static boolean pendingDialog = true;

    private static final OneCardManager INSTANCE = new OneCardManager();

    /** Told when NFC is switched on or off. */
    public interface NfcStateListener {
        void onNfcStateChanged(boolean isOpen, int simCardCount, String nfcSvrCode);
    }

    private Context context;
    private AppletManager appletManager;
    private boolean nfcCardEnabled;
    private int unfinishedOrderCount;
    private NfcStateListener nfcStateListener;
    private BroadcastReceiver nfcStateReceiver;

    public static OneCardManager getInstance() {
        return INSTANCE;
    }

    void attach(Context context, AppletManager appletManager) {
        this.context = context.getApplicationContext();
        this.appletManager = appletManager;
    }

    /** True when the phone has an NFC reader. */
    public boolean isNfcSupported() {
        return context != null && NfcAdapter.getDefaultAdapter(context) != null;
    }

    public boolean isNfcCardEnabled() {
        return nfcCardEnabled;
    }

    public void setNfcCardEnabled(boolean enabled) {
        nfcCardEnabled = enabled;
    }

    public boolean hasUnfinishedOrder() {
        return unfinishedOrderCount > 0;
    }

    /** Asks the card service for the user's unfinished orders; the answer arrives in {@link #queryUnfinishOrder}. */
    public void getUnfinishOrder() {
        if (appletManager != null) {
            appletManager.getUnfinishOrder();
        }
    }

    /** Authorises the logged-in user with the card service. */
    public void authorization() {
        if (appletManager != null) {
            appletManager.authorization();
        }
    }

    /** Forgets the card service's user and the last page opened (on logout). */
    public void clearSaveData(Context context) {
        unfinishedOrderCount = 0;
        if (appletManager != null && context != null) {
            appletManager.clearSaveData(context);
        }
    }

    /** Tells the user about unfinished orders on the screen in front; confirming opens the order list. */
    public void showDialog() {
        final Activity activity = ActivityRecorder.getCurrentActivity();
        if (activity == null || activity.isFinishing() || !hasUnfinishedOrder()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setContent(activity.getString(R.string.onecard_unfinished_order, unfinishedOrderCount));
        dialog.setConfirmText(activity.getString(R.string.onecard_view_order));
        dialog.setCancelText(activity.getString(R.string.onecard_later));
        dialog.setConfirmCancelListener(new CommonDialog.OnConfirmCancelListener() {
            @Override
            public void onSelected() {
                OneCardRouter.openPage(activity, ORDER_LIST_PAGE);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Tells {@code listener} the NFC state now and on each change: whether NFC is on and how many SIM
     * cards are ready. No service code is known on this side, so it is passed as null.
     */
    public void setNfcStateListener(NfcStateListener listener) {
        nfcStateListener = listener;
        if (context == null) {
            return;
        }
        if (nfcStateReceiver == null) {
            nfcStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    notifyNfcState();
                }
            };
            IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(nfcStateReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(nfcStateReceiver, filter);
            }
        }
        notifyNfcState();
    }

    private void notifyNfcState() {
        if (nfcStateListener == null) {
            return;
        }
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        boolean open = adapter != null && adapter.isEnabled();
        nfcStateListener.onNfcStateChanged(open, readySimCards(), null);
    }

    private int readySimCards() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT < 26) {
            return tm.getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
        }
        int count = 0;
        for (int slot = 0; slot < tm.getPhoneCount(); slot++) {
            if (tm.getSimState(slot) == TelephonyManager.SIM_STATE_READY) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void downloadAppletStart() {
    }

    @Override
    public void downloadAppletComplete(boolean downLoadSuccess, String msg) {
        if (!downLoadSuccess) {
            toast(msg);
        }
    }

    @Override
    public void authorizationResult(boolean isAuthorizationSuccess) {
        if (isAuthorizationSuccess) {
            pendingDialog = true;
            getUnfinishOrder();
        }
    }

    @Override
    public void queryAppletStatus(boolean isOnline, String msg) {
        if (!isOnline) {
            toast(msg);
        }
    }

    @Override
    public void queryUnfinishOrder(boolean isSuccess, int totalCount, String msg) {
        unfinishedOrderCount = isSuccess ? totalCount : 0;
    }

    private void toast(String msg) {
        if (context != null && msg != null && msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
