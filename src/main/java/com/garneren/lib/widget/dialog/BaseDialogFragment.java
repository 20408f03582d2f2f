package com.garneren.lib.widget.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.content.DialogInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the widget dialogs. Builders store each listener in the arguments as a Message made by
 * obtainMessage(what, listener); sending a copy of it calls the listener on the main thread with
 * this dialog. The "what" codes: 1 dismiss, 2 confirm, 3 close, 4 single choice (arg1 = position),
 * 5 confirm choice state (arg1 = 1 when chosen), 6 multi choice (obj list in data).
 */
public class BaseDialogFragment extends DialogFragment {

    public static final int WHAT_DISMISS = 1;
    public static final int WHAT_CONFIRM = 2;
    public static final int WHAT_CLOSE = 3;
    public static final int WHAT_SINGLE_CHOICE = 4;
    public static final int WHAT_CONFIRM_CHOICE_STATE = 5;
    public static final int WHAT_MULTI_CHOICE = 6;

    private static final String KEY_CHOICE = "choice";

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DISMISS:
                    ((OnDismissListener) msg.obj).onDismiss(BaseDialogFragment.this);
                    break;
                case WHAT_CONFIRM:
                    ((OnConfirmListener) msg.obj).onConfirm(BaseDialogFragment.this);
                    break;
                case WHAT_CLOSE:
                    ((OnCloseListener) msg.obj).onClose(BaseDialogFragment.this);
                    break;
                case WHAT_SINGLE_CHOICE:
                    ((OnSingleChoiceListener) msg.obj).onSingleChoice(BaseDialogFragment.this, msg.arg1);
                    break;
                case WHAT_CONFIRM_CHOICE_STATE:
                    ((OnConfirmChoiceStateListener) msg.obj)
                            .onConfirmChoiceState(BaseDialogFragment.this, msg.arg1 == 1);
                    break;
                case WHAT_MULTI_CHOICE:
                    ((OnMultiChoiceListener) msg.obj).onMultiChoice(BaseDialogFragment.this,
                            msg.getData().getIntegerArrayList(KEY_CHOICE));
                    break;
                default:
                    break;
            }
        }
    };

    public Message obtainMessage(int what, BaseListener listener) {
        return handler.obtainMessage(what, listener);
    }

    /**
     * Sends a copy of the listener message stored under key, so the stored one can be sent again.
     * Returns false when there is none.
     */
    public boolean sendListenerMessage(String key) {
        Message message = copyListenerMessage(key);
        if (message == null) {
            return false;
        }
        message.sendToTarget();
        return true;
    }

    private Message copyListenerMessage(String key) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }
        Parcelable parcelable = arguments.getParcelable(key);
        if (!(parcelable instanceof Message)) {
            return null;
        }
        Message message = Message.obtain((Message) parcelable);
        // A message that came back from a parcel has lost its target.
        if (message.getTarget() == null) {
            message.setTarget(handler);
        }
        return message;
    }

    /** Reports the chosen row to the single-choice listener. */
    public void notifyItemSelected(int position) {
        Message message = copyListenerMessage("onSingleChoiceListener");
        if (message != null) {
            message.arg1 = position;
            message.sendToTarget();
        }
    }

    /** Reports the checked rows to the multi-choice listener. */
    public void notifyItemsChecked(List<Integer> positions) {
        Message message = copyListenerMessage("onMultiChoiceListener");
        if (message != null) {
            message.what = WHAT_MULTI_CHOICE;
            Bundle data = new Bundle();
            data.putIntegerArrayList(KEY_CHOICE, new ArrayList<>(positions));
            message.setData(data);
            message.sendToTarget();
        }
    }

    /** Reports the checkbox state at confirm (1 checked, 0 not). */
    public void notifyConfirmChoiceState(int state) {
        Message message = copyListenerMessage("onConfirmChoiceStateListener");
        if (message != null) {
            message.arg1 = state;
            message.sendToTarget();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getSerializableArgument(String key, T defaultValue) {
        Bundle arguments = getArguments();
        Serializable value = arguments == null ? null : arguments.getSerializable(key);
        return value == null ? defaultValue : (T) value;
    }

    public CharSequence getCharSequenceArgument(String key, CharSequence defaultValue) {
        Bundle arguments = getArguments();
        CharSequence value = arguments == null ? null : arguments.getCharSequence(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        sendListenerMessage("onDismissListener");
    }
}
