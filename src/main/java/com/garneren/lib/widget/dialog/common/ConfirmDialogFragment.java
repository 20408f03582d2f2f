/*
 * Shows a confirm dialog with an optional icon, close icon, title, message and checkbox row, plus
 * confirm and cancel buttons, all set up before it is shown. Builder fills a DialogSettingsValues.
 * create copies it into the new fragment's settings with applyTo and stores each listener as a
 * Message under an argument key. onCreateView reads settings to show, hide, style and space each
 * view, then wires the clicks. Cancel and the close icon send the close Message, or dismiss when
 * there is none. Confirm sends the confirm Message, or dismisses, unless the checkbox is shown.
 * onStart then applies the cancelable flag to the dialog.
 */
package com.garneren.lib.widget.dialog.common;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.DimenUtils;
import com.garneren.lib.widget.dialog.BaseDialogFragment;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;

public class ConfirmDialogFragment extends BaseDialogFragment {

    /**
     * Builder.create fills this before the fragment is shown, and onCreateView and onStart read
     * it. An int of 0 or a null text means unset: the layout's own value is kept, or the view is
     * hidden.
     */
    final DialogSettings settings = new DialogSettings();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2 = STYLE_NO_FRAME
        setStyle(2, R.style.InsetDialog);
    }

    /**
     * Root of the inflated layout, kept after onCreateView returns it.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        mView = inflater.inflate(R.layout.confirm_dialog, container, false);
        final TextView cancelTextView = mView.findViewById(R.id.cancel_tv);
        final TextView confirmTextView = mView.findViewById(R.id.confirm_tv);
        final ImageView img = mView.findViewById(R.id.img_id);
        final TextView mTitle = mView.findViewById(R.id.title);
        final TextView mDesc = mView.findViewById(R.id.desc);
        // lineSpacingExtra is in dp. It is turned into pixels by DimenUtils.dp2px and added to
        // each line with a multiplier of 1, so the default spacing is kept plus that extra.
        if (settings.getLineSpacingExtra() != 0) {
            mDesc.setLineSpacing(DimenUtils.dp2px(settings.getLineSpacingExtra()), 1);
        }
        final RelativeLayout delImg = mView.findViewById(R.id.rel_del_img);
        final ImageView close = mView.findViewById(R.id.close);
        final LinearLayout linCheck = mView.findViewById(R.id.lin_check);
        final LinearLayout ll_btn = mView.findViewById(R.id.ll_btn);
        final View line = mView.findViewById(R.id.line_view);
        final View verticalLine = mView.findViewById(R.id.vertical_line);
        final CheckBox checkBox = mView.findViewById(R.id.check_id);

        // The close icon row appears only when a drawable id is set. An id of 0 hides the whole
        // row.
        if (settings.getCloseIconRes() != 0) {
            close.setImageResource(settings.getCloseIconRes());
            delImg.setVisibility(View.VISIBLE);
        } else {
            delImg.setVisibility(View.GONE);
        }
        // The top margins depend on which views show. With an icon and both texts, the title gets
        // 11 dp and the message 4 dp. With an icon and only one text, that text gets 11 dp.
        // Without an icon, only a message under a title is moved, by 8 dp. The casts need title
        // and desc to sit inside a LinearLayout in confirm_dialog.
        if (settings.getIconRes() != 0) {
            if (settings.getTitle() != null && settings.getMessage() != null) {
                LinearLayout.LayoutParams paramsTitle = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
                applyTopMargin(paramsTitle, 11);
                mTitle.setLayoutParams(paramsTitle);
                LinearLayout.LayoutParams paramsDesc = (LinearLayout.LayoutParams) mDesc.getLayoutParams();
                applyTopMargin(paramsDesc, 4);
                mDesc.setLayoutParams(paramsDesc);
            }
            if (settings.getTitle() != null && settings.getMessage() == null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
                applyTopMargin(params, 11);
                mTitle.setLayoutParams(params);
            }
            if (settings.getTitle() == null && settings.getMessage() != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDesc.getLayoutParams();
                applyTopMargin(params, 11);
                mDesc.setLayoutParams(params);
            }
        } else {
            if (settings.getTitle() != null && settings.getMessage() != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDesc.getLayoutParams();
                applyTopMargin(params, 8);
                mDesc.setLayoutParams(params);
            }
        }

        // An icon id of 0 hides the image. Otherwise the image shows the given drawable.
        if (settings.getIconRes() == 0) {
            img.setVisibility(View.GONE);
        } else {
            img.setImageResource(settings.getIconRes());
        }

        // A null title hides the view. Size and color are applied only when non-zero, so a color
        // value of 0 can't be set this way and the layout color stays.
        if (settings.getTitle() != null) {
            mTitle.setText(settings.getTitle());
            // setTextSize(float) takes scaled pixels (sp), so 16 means 16 sp.
            if (settings.getTitleSize() != 0) {
                mTitle.setTextSize(settings.getTitleSize());
            }
            if (settings.getTitleColor() != 0) {
                mTitle.setTextColor(settings.getTitleColor());
            }
        } else {
            mTitle.setVisibility(View.GONE);
        }
        // A null message hides desc. Its size and color follow the same non-zero rule as the
        // title.
        if (settings.getMessage() != null) {
            mDesc.setText(settings.getMessage());
            if (settings.getMessageSize() != 0) {
                mDesc.setTextSize(settings.getMessageSize());
            }
            if (settings.getMessageColor() != 0) {
                mDesc.setTextColor(settings.getMessageColor());
            }
        } else {
            mDesc.setVisibility(View.GONE);
        }
        // The checkbox row shows only when checkBoxVisible is set. That flag also changes what
        // confirm does.
        if (settings.isCheckBoxVisible()) {
            linCheck.setVisibility(View.VISIBLE);
        } else {
            linCheck.setVisibility(View.GONE);
        }
        // Hiding either button also hides the vertical divider that sits between the two.
        if (settings.isCancelButtonHidden()) {
            verticalLine.setVisibility(View.GONE);
            cancelTextView.setVisibility(View.GONE);
        }
        if (settings.isConfirmButtonHidden()) {
            verticalLine.setVisibility(View.GONE);
            confirmTextView.setVisibility(View.GONE);
        }
        // Confirm and cancel keep the layout's text, size and color unless a non-null text or a
        // non-zero number was set.
        if (settings.getConfirmText() != null) {
            confirmTextView.setText(settings.getConfirmText());
        }
        if (settings.getConfirmTextSize() != 0) {
            confirmTextView.setTextSize(settings.getConfirmTextSize());
        }
        if (settings.getConfirmTextColor() != 0) {
            confirmTextView.setTextColor(settings.getConfirmTextColor());
        }
        if (settings.getCancelText() != null) {
            cancelTextView.setText(settings.getCancelText());
        }
        if (settings.getCancelTextSize() != 0) {
            cancelTextView.setTextSize(settings.getCancelTextSize());
        }
        if (settings.getCancelTextColor() != 0) {
            cancelTextView.setTextColor(settings.getCancelTextColor());
        }
        // Read once here, so every click handler below sees the same Bundle that create stored.
        final Bundle arguments = getArguments();
        // A tap anywhere in the row flips the checkbox, not only a tap on the box itself.
        linCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
        // Message.obtain(Message) makes a fresh copy, so the stored Message stays usable for later
        // taps. sendToTarget delivers the copy to the Handler set as its target. Once a Message is
        // sent, this handler does not dismiss the dialog. Without a close Message, the dialog
        // dismisses itself.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean handle = false;
                if (arguments != null) {
                    Parcelable parcelable = arguments.getParcelable("onCloseListener");
                    if (parcelable != null && parcelable instanceof Message) {
                        Message message = Message.obtain((Message) parcelable);
                        message.sendToTarget();
                        handle = true;
                    }
                }
                if (!handle) {
                    dismiss();
                }
            }
        });
        // The close icon behaves exactly like cancel and uses the same onCloseListener Message.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean handle = false;
                if (arguments != null) {
                    Parcelable parcelable = arguments.getParcelable("onCloseListener");
                    if (parcelable != null && parcelable instanceof Message) {
                        Message message = Message.obtain((Message) parcelable);
                        message.sendToTarget();
                        handle = true;
                    }
                }
                if (!handle) {
                    dismiss();
                }
            }
        });
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the checkbox is shown, confirm passes 1 or 0 for its checked state to the choice-state listener.
                // It then skips the confirm listener and the direct dismiss.
                if (settings.isCheckBoxVisible()) {
                    notifyConfirmChoiceState(checkBox.isChecked() ? 1 : 0);
                } else {
                    // Without the checkbox, this works like cancel but reads the onConfirmListener
                    // key. It sends a copy of that Message when present, and otherwise dismisses.
                    boolean handle = false;
                    if (arguments != null) {
                        Parcelable parcelable = arguments.getParcelable("onConfirmListener");
                        if (parcelable != null && parcelable instanceof Message) {
                            Message message = Message.obtain((Message) parcelable);
                            message.sendToTarget();
                            handle = true;
                        }
                    }
                    if (!handle) {
                        dismiss();
                    }
                }
            }
        });
        // A ColorDrawable of 0 makes the window background transparent, so only the layout's own
        // background is seen. getDialog() is non-null only while the fragment shows as a dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return mView;
    }

    /**
     * Sets the top margin to the given dp converted to pixels. Left, right and bottom become 0,
     * which replaces any margins the layout gave them.
     */
    private void applyTopMargin(LinearLayout.LayoutParams layoutParams, int margin) {
        layoutParams.setMargins(0, DimenUtils.dp2px(margin), 0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so the dialog's cancelable state always follows settings. create
        // also passes the same flag to the fragment's setCancelable.
        getDialog().setCancelable(settings.isCancelable());

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Collects options in values, and each setter returns this so calls can be chained. Options
     * without a setter here can be written straight into the public values field before create is
     * called.
     */
    public static class Builder {

        public final DialogSettings.DialogSettingsValues values = new DialogSettings.DialogSettingsValues();

        public Builder setCancelButtonHidden(boolean hidden) {
            values.cancelButtonHidden = hidden;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            values.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            values.message = message;
            return this;
        }

        /**
         * Size in sp. 0 leaves the layout's message size.
         */
        public Builder setMessageSize(int size) {
            values.messageSize = size;
            return this;
        }

        /**
         * 0 leaves the layout's message color.
         */
        public Builder setMessageColor(int color) {
            values.messageColor = color;
            return this;
        }

        public Builder setConfirmText(CharSequence confirmText) {
            values.confirmText = confirmText;
            return this;
        }

        public Builder setConfirmTextSize(int confirmTextSize) {
            values.confirmTextSize = confirmTextSize;
            return this;
        }

        public Builder setConfirmTextColor(int confirmTextColor) {
            values.confirmTextColor = confirmTextColor;
            return this;
        }

        public Builder setCancelText(CharSequence cancelText) {
            values.cancelText = cancelText;
            return this;
        }

        public Builder setCancelTextColor(int cancelTextColor) {
            values.cancelTextColor = cancelTextColor;
            return this;
        }

        /**
         * The listener is wrapped into a Message only when create runs, so it must be set first.
         */
        public Builder setOnConfirmListener(
            OnConfirmListener<ConfirmDialogFragment> onConfirmListener) {
            values.onConfirmListener = onConfirmListener;
            return this;
        }

        public Builder setOnCloseListener(OnCloseListener<ConfirmDialogFragment> onCloseListener) {
            values.onCloseListener = onCloseListener;
            return this;
        }

        /**
         * Copies values into the new fragment's settings. Each non-null listener is then stored as
         * a Message from obtainMessage, with code 2 for confirm, 3 for close and 5 for choice
         * state, under the keys that the click handlers read. A null listener adds no key. Values
         * changed after create don't reach a fragment that was already built.
         */
        public ConfirmDialogFragment create() {
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            values.applyTo(fragment.settings);
            Bundle bundle = new Bundle();
            if (values.onConfirmListener != null) {
                bundle
                    .putParcelable("onConfirmListener",
                        fragment.obtainMessage(2, values.onConfirmListener));
            }
            if (values.onCloseListener != null) {
                bundle
                    .putParcelable("onCloseListener",
                        fragment.obtainMessage(3, values.onCloseListener));
            }
            if (values.onConfirmChoiceStateListener != null) {
                bundle
                    .putParcelable("onConfirmChoiceStateListener",
                        fragment.obtainMessage(5, values.onConfirmChoiceStateListener));
            }
            fragment.setArguments(bundle);
            // The cancelable flag also goes to the fragment, together with the copy in settings
            // that onStart applies.
            fragment.setCancelable(values.cancelable);
            return fragment;
        }

    }
}
