/*
 * Serializable plain holder for an action id, icon ids, resource type, title id and source type,
 * with no behavior.
 */
package com.garneren.lib.workspace.content;

import java.io.Serializable;

public class ResourceItem implements Serializable {

  public String r_action_id;
  public int r_normal_icon_id;
  public int r_focus_icon_id;
  public int r_res_type;
  public int title_res_id;
  public int sourceType;
}
