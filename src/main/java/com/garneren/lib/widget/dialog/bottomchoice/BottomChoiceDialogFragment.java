/*
 * Shows a single-choice list of text items pinned to the screen bottom at full width, with an
 * optional title and a close button. BottomChoiceBuilder puts the items, title, close text and the
 * two listeners into the fragment's arguments Bundle. The listeners are wrapped as messages by the
 * fragment's obtainMessage. build() has to produce the fragment before it is shown, because
 * onViewCreated reads everything back from those arguments. A tapped row's position goes to
 * notifyItemSelected, while the close button sends the stored close message and dismisses only
 * when none is sent.
 */
package com.garneren.lib.widget.dialog.bottomchoice;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.BaseDialogFragment;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnSingleChoiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：底部显示的选择框，只支持单选，文本显示
 */
public class BottomChoiceDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the standard dialog frame, so the inflated layout and the
        // BottomChoiceDialog theme alone decide how the sheet looks.
        setStyle(STYLE_NO_FRAME, R.style.BottomChoiceDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so the window attributes are set here. The
        // result pins the sheet to the bottom edge, spanning the full width and only as tall as
        // its content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied.
        return inflater.inflate(R.layout.dialog_bottom_choice, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with bg_list_divider between rows.
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_list_divider));
        recyclerView
                .addItemDecoration(divider);
        // The builder leaves "items" out when setItems was never called or got null, and an empty
        // list is passed as the default for that case.
        final ArrayList<CharSequence> items = getSerializableArgument("items", new ArrayList<CharSequence>());
        ChoiceAdapter adapter = new ChoiceAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is the index into items, e.g. tapping the third row passes
                // 2.
                notifyItemSelected(position);
            }
        });
        // Attaches the adapter, which then binds one item_bottom_choice row per entry in items.
        adapter.bindToRecyclerView(recyclerView);
        TextView titleTxv = view.findViewById(R.id.title);
        // The builder stores a title only when it is non-empty, so a missing title yields the ""
        // default. In that case the view is set to GONE, which keeps the empty title row from
        // taking space.
        CharSequence title = getCharSequenceArgument("title", "");
        if (title.equals("")) {
            titleTxv.setVisibility(View.GONE);
        }
        titleTxv.setText(title);
        TextView closeTxv = view.findViewById(R.id.close);
        // Empty close text is also left out by the builder, so this default label shows whenever
        // no text or an empty one was given.
        closeTxv.setText(getCharSequenceArgument("closeText", "取消"));
        closeTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean from sendListenerMessage decides the closing. When it is true the
                // dialog stays open here, leaving dismissal to whatever handles the message;
                // otherwise the dialog dismisses itself.
                if (!sendListenerMessage("onCloseListener")) {
                    dismiss();
                }
            }
        });
    }

    /**
     * convert delegates to convertText, so a subclass can change how a row shows its text by
     * overriding that one method.
     */
    class ChoiceAdapter extends BaseQuickAdapter<CharSequence, BaseViewHolder> {

        @Override
        protected void convert(BaseViewHolder helper, CharSequence item) {
            convertText(helper, item);
        }

        public ChoiceAdapter(List<CharSequence> data) {
            super(R.layout.item_bottom_choice, data);
        }

        /**
         * 当数据项只显示标签时，可以重写此方法
         */
        protected void convertText(BaseViewHolder helper, CharSequence item) {
            helper.setText(R.id.text, item);
        }
    }

    /**
     * Collects the dialog settings in fields and turns them into fragment arguments in build().
     * Each setter returns the builder so calls can be chained, and fields left unset are simply
     * not written to the Bundle.
     */
    public static class BottomChoiceBuilder {
        CharSequence closeText;
        CharSequence title;
        ArrayList<CharSequence> items;

        OnCloseListener<BottomChoiceDialogFragment> onCloseListener;
        OnSingleChoiceListener<BottomChoiceDialogFragment> onSingleChoiceListener;

        public BottomChoiceBuilder setItems(ArrayList<CharSequence> items) {
            this.items = items;
            return this;
        }

        public BottomChoiceBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public BottomChoiceBuilder setCloseText(CharSequence closeText) {
            this.closeText = closeText;
            return this;
        }

        public BottomChoiceBuilder setOnCloseListener(
                OnCloseListener<BottomChoiceDialogFragment> onCloseListener) {
            this.onCloseListener = onCloseListener;
            return this;
        }

        public BottomChoiceBuilder setOnSingleChoiceListener(
                OnSingleChoiceListener<BottomChoiceDialogFragment> onSingleChoiceListener) {
            this.onSingleChoiceListener = onSingleChoiceListener;
            return this;
        }

        public BottomChoiceDialogFragment build() {
            BottomChoiceDialogFragment fragment = new BottomChoiceDialogFragment();
            Bundle arguments = new Bundle();
            // Null items are skipped, so the fragment falls back to its empty-list default.
            if (items != null) {
                arguments.putSerializable("items", items);
            }
            // TextUtils.isEmpty treats both null and "" as empty, so setTitle("") behaves the same
            // as never calling setTitle.
            if (!TextUtils.isEmpty(title)) {
                arguments.putCharSequence("title", title);
            }
            if (!TextUtils.isEmpty(closeText)) {
                arguments.putCharSequence("closeText", closeText);
            }
            // Listeners are wrapped by obtainMessage, with the codes 4 and 3, into Parcelable
            // entries. They are keyed by the same names the fragment later looks up, e.g.
            // "onCloseListener" in the close button handler.
            if (onSingleChoiceListener != null) {
                arguments.putParcelable(
                        "onSingleChoiceListener",
                        fragment.obtainMessage(
                                4, onSingleChoiceListener));
            }
            if (onCloseListener != null) {
                arguments.putParcelable(
                        "onCloseListener",
                        fragment.obtainMessage(3, onCloseListener));
            }
            fragment.setArguments(arguments);
            // Lets the back key cancel the dialog.
            fragment.setCancelable(true);
            return fragment;
        }
    }
}
