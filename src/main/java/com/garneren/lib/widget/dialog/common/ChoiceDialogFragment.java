/*
 * Shows a list of text items as a choice dialog, configured through the DialogOptions in params.
 * When isCheckedByDefault is set, it runs in single-choice mode; otherwise, when isCheckable is
 * set, it runs in multi-choice mode. onCreateView applies the title and subtitle styling, sizes
 * the list, builds a ChoiceAdapter and wires up item and confirm clicks. In single mode, the
 * fragment's selectedPosition and previousPosition drive the adapter's checkedPosition and
 * lastCheckedPosition through updateSelection. In multi mode, the checked rows live in the
 * adapter's map, which the confirm click reads. Confirm reports through notifyItemSelected or
 * notifyItemsChecked.
 */
package com.garneren.lib.widget.dialog.common;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.widget.DimenUtils;
import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceDialogFragment extends BaseDialogFragment {

    /**
     * Read directly in onCreateView, in every row bind and in every click. The single-choice flag
     * is always tested first, so it wins when both flags are set.
     */
    final DialogOptions params = new DialogOptions();
    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.InsetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_listview, container, false);
        final TextView mConfirmTv = mView.findViewById(R.id.confirm_tv);
        final RecyclerView mRecylerVew = mView.findViewById(R.id.recyler_id);
        TextView mTxtTitle = mView.findViewById(R.id.choice_title);
        // The subtitle under the title stays hidden unless a subtitle text is set.
        TextView mtxtSubtile = mView.findViewById(R.id.choice_subtitle);
        //全局属性设置
        if (params.getTitle() != null) {
            mTxtTitle.setText(params.getTitle());
        }
        if (params.getTitleColor() != 0) {
            mTxtTitle.setTextColor(params.getTitleColor());
        }
        if (params.getTitleSize() != 0) {
            mTxtTitle.setTextSize(params.getTitleSize());
        }
        if (params.getSubtitle() != null) {
            mtxtSubtile.setText(params.getSubtitle());
            mtxtSubtile.setVisibility(View.VISIBLE);
        }
        if (params.getSubtitleColor() != 0) {
            mtxtSubtile.setTextColor(params.getSubtitleColor());
        }
        if (params.getSubtitleSize() != 0) {
            mtxtSubtile.setTextSize(params.getSubtitleSize());
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecylerVew.setLayoutManager(linearLayoutManager);
        ViewGroup.LayoutParams layoutParams = mRecylerVew.getLayoutParams();
        // A list of more than five items gets a fixed 230 dp height, so it scrolls inside the
        // dialog. Shorter lists keep the layout's own height.
        if (params.getItems().size() > 5) {
            layoutParams.height = DimenUtils.dp2px(230);
        }
        mRecylerVew.setLayoutParams(layoutParams);

        // The constructor seeds the multi-choice map before the adapter is attached to the list.
        final ChoiceAdapter adapter = new ChoiceAdapter(params.getItems());
        adapter.bindToRecyclerView(mRecylerVew);
        if (params.isCheckedByDefault()) {
            // The initial selected row is the value returned by getItemGravity. previousPosition
            // is then set to it, so the next click un-checks that row.
            selectedPosition = params.getItemGravity();
            adapter.updateSelection(previousPosition, selectedPosition);
            previousPosition = selectedPosition;
        } else {
            params.isCheckable();
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // In single mode, a click records the row, has the adapter redraw the old and new
                // rows, and keeps the new row as the previous row. Clicking the same row twice
                // redraws only that row.
                if (params.isCheckedByDefault()) {
                    selectedPosition = position;
                    adapter.updateSelection(previousPosition, position);
                    previousPosition = position;
                } else {
                    params.isCheckable();
                }
            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single mode reports selectedPosition; multi mode reports the rows checked in the
                // adapter's map, in list order. With neither mode, this listener neither notifies
                // nor dismisses.
                if (params.isCheckedByDefault()) {
                    notifyItemSelected(selectedPosition);
                } else {
                    if (params.isCheckable()) {
                        List<Integer> checked = new ArrayList<>();
                        for (int i = 0; i < params.getItems().size(); i++) {
                            // Boolean.TRUE.equals counts a row missing from the map (null) as
                            // unchecked.
                            if (Boolean.TRUE.equals(adapter.map.get(i))) {
                                checked.add(i);
                            }
                        }
                        notifyItemsChecked(checked);
                    }
                }

            }
        });
        // Called at the end of onCreateView, after every view is bound. A listener set after the
        // view exists is not called for that view.
        if (viewCreatedListener != null) {
            viewCreatedListener.onViewCreated(mView);
        }
        return mView;
    }

    public interface OnViewCreatedListener {

        void onViewCreated(View view);
    }

    private OnViewCreatedListener viewCreatedListener;

    public void setOnViewCreatedListener(OnViewCreatedListener listener) {
        viewCreatedListener = listener;
    }

    /**
     * -1 means no row is selected yet.
     */
    int selectedPosition = -1;
    int previousPosition = -1;

    /**
     * Binds each CharSequence item to a row with a title, a divider and two check boxes. The mode
     * flags decide which check box shows.
     */
    class ChoiceAdapter extends BaseQuickAdapter {
        private int checkedPosition = -1;
        private int lastCheckedPosition = -1;
        private int defaultPosition = -1;
        /**
         * Row position mapped to checked state in multi mode. The fragment's confirm click reads
         * it to build the checked list.
         */
        private Map<Integer, Boolean> map = new HashMap<>();

        @Override
        protected void convert(final BaseViewHolder helper, Object o) {
            bindItem(helper, (CharSequence) o);
        }

        public ChoiceAdapter(List<CharSequence> data) {
            super(R.layout.dialog_item, data);
            if (params.isCheckable()) {
                initCheckStates(data);
            }
        }

        private void initCheckStates(List<CharSequence> data) {
            for (int i = 0; i < data.size(); i++) {
                map.put(i, false);
            }
        }

        protected void bindItem(final BaseViewHolder helper, CharSequence item) {
            TextView itemTxt = (TextView) helper.getView(R.id.item_title);
            final CheckBox checkBox = (CheckBox) helper.getView(R.id.check_single);
            View top_line = helper.getView(R.id.top_line);
            final CheckBox checkMulti = (CheckBox) helper.getView(R.id.check_multi);
            itemTxt.setText(item);

            // Only the first row shows the top divider line.
            if (helper.getLayoutPosition() == 0) {
                top_line.setVisibility(View.VISIBLE);
            } else {
                top_line.setVisibility(View.GONE);
            }

            if (params.getItemTextColor() != 0) {
                itemTxt.setTextColor(params.getItemTextColor());
            }
            if (params.getItemTextSize() != 0) {
                itemTxt.setTextSize(params.getItemTextSize());
            }

            // Rows are recycled, so every bind sets both the checked state and the selected state
            // rather than only setting them when true.
            if (params.isCheckedByDefault()) {
                checkBox.setVisibility(View.VISIBLE);
                checkMulti.setVisibility(View.GONE);
                if (checkedPosition == helper.getLayoutPosition()) {
                    checkBox.setChecked(true);
                    helper.itemView.setSelected(true);
                } else {
                    checkBox.setChecked(false);
                    helper.itemView.setSelected(false);
                }
                // Tested after checkedPosition, so the previously chosen row is drawn unchecked
                // when updateSelection redraws it.
                if (lastCheckedPosition == helper.getLayoutPosition()) {
                    checkBox.setChecked(false);
                    helper.itemView.setSelected(false);
                }
            } else {
                if (params.isCheckable()) {
                    checkBox.setVisibility(View.GONE);
                    checkMulti.setVisibility(View.VISIBLE);
                    // The position is captured at bind time. Each click toggles the multi-choice
                    // box and stores the new state in map under that position.
                    final int position = helper.getLayoutPosition();
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkMulti.isChecked()) {
                                checkMulti.setChecked(false);
                            } else {
                                checkMulti.setChecked(true);
                            }
                            map.put(position,checkMulti.isChecked());
                        }
                    });

                    // Without this, unboxing the missing entry in setChecked would throw for a row
                    // not yet in the map.
                    if (map.get(position) == null) {
                        map.put(position, false);
                    }
                    checkMulti.setChecked(map.get(position));
                }
            }
        }

        /**
         * Marks the new row checked and redraws it. When the row changed, it also records the old
         * row as lastCheckedPosition and redraws it, so its check is cleared.
         */
        public void updateSelection(int lastCheckedPosition, int position) {
            checkedPosition = position;
            notifyItemChanged(checkedPosition);
            if (lastCheckedPosition != position) {
                this.lastCheckedPosition = lastCheckedPosition;
                notifyItemChanged(lastCheckedPosition);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cancelability is applied to the dialog each time the fragment starts.
        getDialog().setCancelable(params.isCancelable());
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
