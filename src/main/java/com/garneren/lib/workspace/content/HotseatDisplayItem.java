/*
 * Serializable data holder for one display item. The constructor sets its action, title and icon
 * resource ids, span, statistic key, extras and resource type. The grid position x and y is never
 * set by the constructor; it stays at -1 until a caller assigns the public fields. toString gives
 * a one-line summary for logs.
 */
package com.garneren.lib.workspace.content;

import java.io.Serializable;

public class HotseatDisplayItem implements Serializable {

  private static final String TAG = "HotseatDisplayItem";
  /**
   * -1 marks an item that has not been placed in the grid yet.
   */
  public int x = -1;
  public int y = -1;
  public int spanX;
  public int spanY;

  public int actionType = -1;
  public String actionId = null;
  public String fullName = "";
  public int title_res_id = 0;
  public int focusIconId = 0;
  public int normalIconId = 0;

  public String statisticKey = null;
  public String extras = null;

  public int resType;
  public ResourceItem resource = null;

  public HotseatDisplayItem(String actionId, int actionType, String fullName, int title_res_id,
      int focusIconId,
      int normalIconId, int spanX, int spanY, String statisticKey, String extras, int resType) {
    this.actionId = actionId;
    this.actionType = actionType;
    this.fullName = fullName;
    this.title_res_id = title_res_id;
    this.focusIconId = focusIconId;
    this.normalIconId = normalIconId;
    this.spanX = spanX;
    this.spanY = spanY;
    this.statisticKey = statisticKey;
    this.extras = extras;
    this.resType = resType;
  }

  @Override
  public String toString() {
    // The title resource id is printed in hex, the usual form for Android resource ids. Span,
    // icons and resource type are left out.
    return "DisplayItem x=" + x + " y=" + y + " " + "action_type=" + actionType + " action_id="
        + actionId + " " + "title_res_id=0x" + Integer.toHexString(title_res_id) + " "
        + "statistic_key=" + statisticKey + " extras=" + extras;
  }

}
