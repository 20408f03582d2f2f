/*
 * Supplies the cells of the twelve-key number grid from a position-to-label map, inflating one
 * layout per cell and reusing it through a view holder. Position 9 shows its label on a grey
 * background, position 11 shows the delete layout instead of the text, and every other position
 * shows its label as text.
 */
package com.garneren.module.certification.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.module.certification.R;

/**
 * 数字键盘适配器
 */
public class KeyboardAdapter extends BaseAdapter {

  private Context mContext;
  private ArrayMap<Integer, String> keys;
  /**
   * Grey fill applied only to the cell at position 9.
   */
  private int bgColor = Color.parseColor("#e0e0e0");

  public KeyboardAdapter(Context mContext, ArrayMap<Integer, String> keys) {
    this.mContext = mContext;
    this.keys = keys;
  }

  @Override
  public int getCount() {
    return keys.size();
  }

  @Override
  public Object getItem(int position) {
    // The position is boxed and used as a map key, so this returns the label stored under that
    // index, or null if there is none.
    return keys.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    KeyViewHolder holder = null;

    if (null == convertView) {
      convertView = View.inflate(mContext, R.layout.grid_item_virtual_keyboard, null);

      holder = new KeyViewHolder();
      holder.keyText = convertView.findViewById(R.id.btn_keys);
      holder.deleteLayout = convertView.findViewById(R.id.imgDelete);
      convertView.setTag(holder);
    } else {
      holder = (KeyViewHolder) convertView.getTag();
    }

    // Each branch sets the visibility of both child views because a recycled cell may have last
    // been used for a different position.
    if (position == 9) {
      holder.deleteLayout.setVisibility(View.GONE);
      holder.keyText.setVisibility(View.VISIBLE);
      holder.keyText.setText(keys.get(position));
      holder.keyText.setBackgroundColor(bgColor);
    } else if (position == 11) {
      holder.keyText.setBackgroundResource(R.drawable.keyboard_delete_img);
      holder.deleteLayout.setVisibility(View.VISIBLE);
      holder.keyText.setVisibility(View.GONE);
    } else {
      holder.deleteLayout.setVisibility(View.GONE);
      holder.keyText.setVisibility(View.VISIBLE);
      holder.keyText.setText(keys.get(position));
    }

    return convertView;
  }

  /**
   * Caches the two child views of a cell so that recycled cells skip findViewById.
   */
  public static class KeyViewHolder {
    public TextView   keyText;
    public RelativeLayout deleteLayout;
  }
}
