/*
 * Builds Bundles for two search paths. The result path always gets "key_keywords" and "search_in",
 * and the tab variant also adds "search_tab"; the home path gets only "search_in".
 */
package com.garneren.lib.router.search;

import android.os.Bundle;

import com.garneren.lib.router.Router;

public class SearchRouter extends Router {
    public static void openSearchResult(String keywords, int searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("key_keywords", keywords);
        bundle.putInt("search_in", searchType);
        navigateWithBundle("/search/homepage/result", bundle);
    }

    /**
     * Same extras as openSearchResult plus the int under "search_tab", sent to the same result
     * path.
     */
    public static void openSearchResultWithTab(String keywords, int searchType, int isServicetype) {
        Bundle bundle = new Bundle();
        bundle.putString("key_keywords", keywords);
        bundle.putInt("search_in", searchType);
        bundle.putInt("search_tab", isServicetype);
        navigateWithBundle("/search/homepage/result", bundle);
    }

    public static void openSearchHome(int searchType) {
        Bundle bundle = new Bundle();
        bundle.putInt("search_in", searchType);
        navigateWithBundle("/search/homepage/main", bundle);
    }

}
