/*
 * Plain data holder whose only state is a title, read through getTitle.
 */
package com.garneren.lib.widget.catalog.item;

public class CatalogItem {

    private String title;

    public CatalogItem() {
    }

    public String getTitle() {
        return title;
    }
}
