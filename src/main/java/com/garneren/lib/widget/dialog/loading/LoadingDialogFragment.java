/*
 * Shows a frameless loading dialog with a spinning image and an optional message line. Builder
 * packs the message, image resource and cancel flag into the fragment's arguments, and
 * onCreateView reads them back, falling back to the default image. onStart begins an endless
 * rotation on that image and onStop clears it, so it spins only while the fragment is started.
 */
package com.garneren.lib.widget.dialog.loading;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.BaseDialogFragment;
import com.garneren.lib.widget.dialog.OnDismissListener;

public class LoadingDialogFragment extends BaseDialogFragment {

    /**
     * Both views are assigned in onCreateView and then used by showMessage, onStart and onStop, so
     * they rely on the fragment lifecycle running onCreateView first.
     */
    private ImageView loadingImage;
    private TextView messageText;

    public LoadingDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it sits in onCreate
        // rather than in onCreateView.
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, null);
        loadingImage = view.findViewById(R.id.img);
        messageText = view.findViewById(R.id.content);

        String message = null;
        int rotateImageRes = R.drawable.ic_loading;
        Bundle args = getArguments();
        if (args != null) {
            message = args.getString("message");
            // getInt returns 0 when the key is absent, and 0 is treated as unset. So
            // setRotateImageRes(0) still shows ic_loading.
            int res = args.getInt("rotateImageRes");
            if (res != 0) {
                rotateImageRes = res;
            }
        }

        showMessage(message);
        loadingImage.setImageResource(rotateImageRes);
        return view;
    }

    private void showMessage(String message) {
        // A null or empty message hides the text view entirely, leaving no blank line under the
        // image.
        if (TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The pivot at 0.5 of the view's own width and height rotates the image about its centre.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 1000 ms. The linear interpolator keeps the speed constant, so the
        // jump from 360 back to 0 on restart is seamless.
        anim.setDuration(1000);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(anim);
    }

    @Override
    public void onStop() {
        // A fresh animation is built in each onStart, so clearing here stops the spin while the
        // dialog is not started.
        loadingImage.clearAnimation();
        super.onStop();
    }

    public static class Builder {
        String message;
        boolean cancelable = false;
        OnDismissListener dismissListener;
        int rotateImageRes = R.drawable.ic_loading;

        public Builder() {
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRotateImageRes(int rotateImageRes) {
            this.rotateImageRes = rotateImageRes;
            return this;
        }

        public LoadingDialogFragment build() {
            LoadingDialogFragment fragment = new LoadingDialogFragment();
            Bundle args = new Bundle();
            // The message key is left out when the message is null, so onCreateView reads null and
            // hides the text.
            if (message != null) {
                args.putString("message", message);
            }
            args.putInt("rotateImageRes", rotateImageRes);
            // The listener is stored under "onDismissListener" only when it is non-null, wrapped
            // by the base class's obtainMessage with code 1.
            if (dismissListener != null) {
                args.putParcelable("onDismissListener", fragment.obtainMessage(1, dismissListener));
            }
            fragment.setArguments(args);
            // cancelable defaults to false, so the dialog cannot be cancelled unless
            // setCancelable(true) was called.
            fragment.setCancelable(cancelable);
            return fragment;
        }
    }

}
