/*
 * Builds a message dialog from the DialogSnapshot in params: an optional icon, title, message and
 * close icon, plus either one confirm button or a list of buttons. The top margins of the title
 * and message depend on which of the icon, title and message are present. A close or confirm click
 * sends a copy of a Message stored in the fragment arguments under "onCloseListener" or
 * "onConfirmListener", and dismisses the dialog when no such Message exists. A click on a list
 * button goes to notifyItemSelected. The last list button is drawn in a highlighted style.
 */
package com.garneren.lib.widget.dialog.common;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.widget.DimenUtils;
import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.BaseDialogFragment;

import java.util.List;

public class CommonDialogFragment extends BaseDialogFragment {
    /**
     * Read when the view is created and again in onStart for cancelability.
     */
    final DialogSnapshot params = new DialogSnapshot();
    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.InsetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.common_dialog_fragment, container, false);
        Button confirm = mView.findViewById(R.id.confirm);
        ImageView mimg = mView.findViewById(R.id.img_id);
        TextView mTxtTitle = mView.findViewById(R.id.title);
        TextView mTxtDesc = mView.findViewById(R.id.desc);
        RelativeLayout mRltDelImg = mView.findViewById(R.id.rel_del_img);
        ImageView mDelImg = mView.findViewById(R.id.close);

        // The close area is shown only when a close icon resource is set; 0 means none.
        if (params.getCloseIconRes() != 0) {
            mDelImg.setImageResource(params.getCloseIconRes());
            mRltDelImg.setVisibility(View.VISIBLE);
        } else {
            mRltDelImg.setVisibility(View.GONE);
        }

        // With an icon, the title and message spacing is: title 11 dp and message 4 dp when both
        // are present; title 11 dp when only the title is present; message 11 dp when only the
        // message is present. Without an icon, only the message moves down, by 8 dp, and only when
        // both texts are present.
        if (params.getIconRes() != 0) {
            if (params.getTitle() != null && params.getMessage() != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTxtTitle.getLayoutParams();
                setTopMarginDp(layoutParams, 11);
                mTxtTitle.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mTxtDesc.getLayoutParams();
                setTopMarginDp(layoutParams1, 4);
                mTxtDesc.setLayoutParams(layoutParams1);
            }
            if (params.getTitle() != null && params.getMessage() == null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTxtTitle.getLayoutParams();
                setTopMarginDp(layoutParams, 11);
                mTxtTitle.setLayoutParams(layoutParams);
            }
            if (params.getTitle() == null && params.getMessage() != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTxtDesc.getLayoutParams();
                setTopMarginDp(layoutParams, 11);
                mTxtDesc.setLayoutParams(layoutParams);
            }
        } else {
            if (params.getTitle() != null && params.getMessage() != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTxtDesc.getLayoutParams();
                setTopMarginDp(layoutParams, 8);
                mTxtDesc.setLayoutParams(layoutParams);
            }

        }
        // A null title or message hides its view instead of leaving it empty.
        if (params.getIconRes() == 0) {
            mimg.setVisibility(View.GONE);
        } else {
            mimg.setImageResource(params.getIconRes());
        }
        if (params.getTitle() != null) {
            mTxtTitle.setText(params.getTitle());
        } else {
            mTxtTitle.setVisibility(View.GONE);
        }

        if (params.getMessage() != null) {
            mTxtDesc.setText(params.getMessage());
        } else {
            mTxtDesc.setVisibility(View.GONE);
        }

        if (params.getConfirmText() != null) {
            confirm.setText(params.getConfirmText());
        }

        RecyclerView mRecy = mView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecy.setLayoutManager(linearLayoutManager);

        // When items are given, the button list replaces the single confirm button.
        if (params.getItems() != null) {
            mRecy.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.GONE);
            ButtonAdapter adapter = new ButtonAdapter(params.getItems());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    notifyItemSelected(position);
                }
            });
            adapter.bindToRecyclerView(mRecy);
        } else {
            confirm.setVisibility(View.VISIBLE);
            mRecy.setVisibility(View.GONE);
        }
        // The arguments are read once here, and both click listeners use this same Bundle.
        final Bundle argument = getArguments();

        mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean handle = false;
                if (argument != null) {
                    // Sending a copy leaves the stored Message in the arguments unsent, so every
                    // click can send it again. When there is no Message, or the value is some
                    // other Parcelable, the click dismisses the dialog.
                    Parcelable messageParceble = argument.getParcelable("onCloseListener");
                    if (messageParceble != null && messageParceble instanceof Message) {
                        Message message = Message.obtain((Message) messageParceble);
                        message.sendToTarget();
                        handle = true;
                    }
                }
                if (!handle) {
                    dismiss();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean handle = false;
                if (argument != null) {
                    Parcelable messageParceble = argument.getParcelable("onConfirmListener");
                    if (messageParceble != null && messageParceble instanceof Message) {
                        Message message = Message.obtain((Message) messageParceble);
                        message.sendToTarget();
                        handle = true;
                    }
                }
                if (!handle) {
                    dismiss();
                }
            }
        });

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0)); //设置透明背景
        return mView;
    }

    /**
     * setMargins replaces all four margins, so any left, right or bottom margin from the layout
     * becomes 0.
     */
    private void setTopMarginDp(LinearLayout.LayoutParams layoutParams, int dp) {
        layoutParams.setMargins(0, DimenUtils.dp2px(dp), 0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCancelable(params.isCancelable());
    }

    /**
     * Draws each item as a button. The last position gets the confirm background and white text;
     * every other row keeps the button's own look.
     */
    class ButtonAdapter extends BaseQuickAdapter {
        int lastPosition = 0;

        @Override
        protected void convert(BaseViewHolder helper, Object o) {
            bindItem(helper, (CharSequence) o);
        }

        public ButtonAdapter(List<CharSequence> data) {
            super(R.layout.item_button_bottom_choice, data);
            // One less than the item count. An empty list gives -1, so no row is highlighted.
            lastPosition = data.size() - 1;
        }

        protected void bindItem(BaseViewHolder helper, CharSequence item) {
            Button button = (Button) helper.getView(R.id.button_confirm);
            button.setText(item);
            int layoutPosition = helper.getLayoutPosition();
            // On the first bind, each Button's own background and text colors are saved in a tag.
            // A recycled view that was highlighted as the last row is restored from this pair when
            // it is reused elsewhere.
            Object[] original = (Object[]) button.getTag(R.id.button_confirm);
            if (original == null) {
                original = new Object[]{button.getBackground(), button.getTextColors()};
                button.setTag(R.id.button_confirm, original);
            }
            if (lastPosition == layoutPosition) {
                button.setBackground(CommonDialogFragment.this.getResources().getDrawable(R.drawable.bg_button_confirm));
                button.setTextColor(CommonDialogFragment.this.getResources().getColor(R.color.white));
            } else {
                button.setBackground((Drawable) original[0]);
                button.setTextColor((ColorStateList) original[1]);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
