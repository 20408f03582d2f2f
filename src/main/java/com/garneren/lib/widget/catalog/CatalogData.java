/*
 * Holds a list of catalog items, read by the catalog dialog's adapters through getItems.
 */
package com.garneren.lib.widget.catalog;

import com.garneren.lib.widget.catalog.item.CatalogItem;

import java.util.ArrayList;

public class CatalogData {

  private ArrayList<CatalogItem> items;


  public ArrayList<CatalogItem> getItems() {
    return items;
  }
}
