/*
 * Number keyboard view: a twelve-cell grid whose labels come from a position-keyed map and whose
 * clicks edit a bound edit text directly. The map holds 1 to 9 at positions 0 to 8, 0 at 10, an
 * empty delete cell at 11, and at 9 nothing, X or a decimal point depending on the input mode.
 * Changing the mode refills the same map and sets a new adapter. bindEditText installs a listener
 * that inserts at the cursor, allows one decimal point, and deletes the character before the
 * cursor.
 */
package com.garneren.module.certification.view.keyboard;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.garneren.module.certification.R;

/**
 * 自定义虚拟键盘
 */
public class VirtualKeyboardView extends RelativeLayout {

    /**
     * Static, so the mode is shared by every keyboard instance and carries over between popups.
     */
    private static int inputMode = 1;//1-只能输数字，2-数字+X,3-数字+.
    private KeyClickListener itemClickListener;
    Context context;

    private View layoutBack;
    private GridView gridView;
    /**
     * One map instance lasts for the view's life; initKeys refills it in place, so the adapter and
     * listener reading it see the new labels.
     */
    private ArrayMap<Integer, String> keys = new ArrayMap<>(12);


    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        View view = View.inflate(context, R.layout.layout_virtual_keyboard, null);
        layoutBack = view.findViewById(R.id.imgBack);
        layoutBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides only this view with an exit animation; KeyboardPopup replaces this handler
                // with one that dismisses the popup.
                Animation popup_exit = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
                startAnimation(popup_exit);
                setVisibility(GONE);
            }
        });

        gridView = view.findViewById(R.id.gv_keybord);

        initKeys();
        initAdapter();

        addView(view);
    }

    //设置inputMode
    public void setInputMod(int inputMode) {
        // Rebuilds labels and adapter only when the mode actually changes; the listener is handed
        // the map again, the same instance it already holds.
        if (inputMode != VirtualKeyboardView.inputMode) {
            VirtualKeyboardView.inputMode = inputMode;
            initKeys();
            initAdapter();
            if (itemClickListener != null) {
                itemClickListener.setKeys(keys);
            }
        }
    }

    private void initKeys() {
        keys.clear();
        // In mode 3, positions 0 to 11 become 1 to 9, ".", "0", "", so the grid reads 1-9, then
        // point, 0, delete.
        for (int i = 0; i < 12; i++) {
            if (i < 9) {
                keys.put(i, String.valueOf(i + 1));
            } else if (i == 9) {
                if (2 == inputMode) {
                    keys.put(i, "X");
                } else if (3 == inputMode) {
                    keys.put(i, ".");
                } else {
                    keys.put(i, "");
                }
            } else if (i == 10) {
                keys.put(i, "0");
            } else if (i == 11) {
                keys.put(i, "");
            }
        }
    }

    public View getLayoutBack() {
        return layoutBack;
    }

    public void setLayoutBackVisibility(int visibility) {
        layoutBack.setVisibility(visibility);
    }

    public GridView getGridView() {
        return gridView;
    }

    //填充adapter
    private void initAdapter() {
        // A new adapter over the shared map each time, so the grid redraws with the current
        // labels.
        KeyboardAdapter adapter = new KeyboardAdapter(context, keys);
        gridView.setAdapter(adapter);
    }

    //为与之绑定的EditText 输入相应的键盘数字
    public void bindEditText(EditText editText) {
        // Replaces any earlier listener, so only the most recently bound edit text receives keys.
        itemClickListener = new KeyClickListener(editText, keys);
        gridView.setOnItemClickListener(itemClickListener);
    }


    private static class KeyClickListener implements AdapterView.OnItemClickListener {
        EditText editText;
        ArrayMap<Integer, String> keys;

        public KeyClickListener(EditText editText, ArrayMap<Integer, String> keys) {
            this.editText = editText;
            this.keys = keys;
        }

        public void setKeys(ArrayMap<Integer, String> keys) {
            this.keys = keys;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Covers positions 0-8 and 10, the digits; the text is trimmed and the cursor clamped
            // to its length before inserting.
            if (position < 11 && position != 9) {    //点击0~9按钮
                String amount = editText.getText().toString().trim();
                int selectionEnd = Math.min(editText.getSelectionEnd(), amount.length());//光标位置
                StringBuilder before = new StringBuilder(amount);

                String key = keys.get(position);
                // Text "12" with the cursor at 1 and key "5" gives "152", with the cursor then at
                // 2.
                before.insert(selectionEnd, key);
                String after = before.toString();
                editText.setText(after);

                int temp = 0;//光标位置（是否加空格）
                // An Integer tag on the edit text (the plain getTag, not the mode tag) adjusts the
                // cursor: if the character right after the inserted key is a space the cursor
                // skips it, and if the key went in at the end the tag value is added.
                Object inputWatcher = editText.getTag();
                if (null != inputWatcher && inputWatcher instanceof Integer) {
                    int tagOffset = (Integer) inputWatcher;
                    if (selectionEnd + 1 < after.length()) {
                        //光标后一位是一个空格，则光标自动跳格
                        if (after.charAt(selectionEnd + 1) == ' ')
                            temp = 1;
                    } else {
                        //光标后已无字符时，使用tag中的偏移量
                        temp = tagOffset;
                    }
                }

                // Clamped against the text length read after setText, that is, the text as any
                // watcher left it.
                int newSelection = selectionEnd + key.length() + temp;
                // 设置光标当前位置
                if (newSelection > editText.getText().length()) {
                    editText.setSelection(editText.getText().length());
                } else {
                    editText.setSelection(selectionEnd + key.length() + temp);
                }

            } else if (position == 9) {  //点击字母X或.
                //只能输入数字时，点击无效，直接返回
                if (1 == inputMode) {
                    return;
                }
                // Reached for any mode but 1; mode 3 refuses a second point anywhere in the text.
                String amount = editText.getText().toString().trim();
                //有一个 . 后，再点击无效,直接返回
                if (3 == inputMode && amount.contains(".")) {
                    return;
                }

                int selectionEnd = Math.min(editText.getSelectionEnd(), amount.length());
                StringBuilder before = new StringBuilder(amount);

                // In mode 3 an empty field or a point typed at the start gets a leading zero, so
                // the key becomes "0." and the cursor moves two places: empty text gives "0." with
                // the cursor at 2. Mode 2 inserts X with no limit on count.
                String key = keys.get(position);
                if (3 == inputMode) {
                    //如果现在是空或没有 . 符号，且是在首位点了小数点，则在前面补个0
                    if (TextUtils.isEmpty(amount) || (!amount.contains(".") && selectionEnd == 0)) {
                        key = "0" + key;
                    }
                }
                before.insert(selectionEnd, key);
                String after = before.toString();
                editText.setText(after);

                int temp = 0;//光标位置（是否加空格）
                Object inputWatcher = editText.getTag();
                if (null != inputWatcher && inputWatcher instanceof Integer) {
                    int tagOffset = (Integer) inputWatcher;
                    if (selectionEnd + 1 < after.length()) {
                        //光标后一位是一个空格，则光标自动跳格
                        if (after.charAt(selectionEnd + 1) == ' ')
                            temp = 1;
                    } else {
                        //光标后已无字符时，使用tag中的偏移量
                        temp = tagOffset;
                    }
                }

                int newSelection = selectionEnd + key.length() + temp;
                // 设置光标当前位置
                if (newSelection > editText.getText().length()) {
                    editText.setSelection(editText.getText().length());
                } else {
                    editText.setSelection(selectionEnd + key.length() + temp);
                }

            } else if (position == 11) {  //点击退格键
                String amount = editText.getText().toString().trim();
                if (amount.length() > 0) {
                    // Nothing is deleted when the trimmed text is empty or the cursor is at the
                    // start.
                    int selectionEnd = Math.min(editText.getSelectionEnd(), amount.length());//光标初始位置
                    if (selectionEnd <= 0)
                        return;
                    String after = amount.substring(selectionEnd);
                    String before = amount.substring(0, selectionEnd);
                    if (before.length() >= 1) {
                        before = before.substring(0, before.length() - 1);
                    }

                    // The cursor lands where the removed character was: "123" with the cursor at 2
                    // becomes "13" with the cursor at 1; trimming before drops its trailing spaces
                    // from the count.
                    int newSelection = before.trim().length();
                    String newString = before + after;
                    editText.setText(newString);
                    editText.setSelection(newSelection);
                }
            }
        }
    }
}
