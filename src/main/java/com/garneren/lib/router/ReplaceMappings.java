/*
 * Static table of route paths to rewrite and their replacements, filled once when the class loads.
 * getMappings hands out the live map, not a copy.
 */
package com.garneren.lib.router;

import java.util.HashMap;

/**
 * 替换的路由映射
 */

public class ReplaceMappings {

    private final static HashMap<String, String> mappings = new HashMap<>();

    static {
        mappings.put("/hybrid/webView/simple", "/hybrid_browser/webView/simple");
        mappings.put("/hybrid/webView/collection", "/hybrid_government/webView/collection");

    }

    public static HashMap<String, String> getMappings() {
        return mappings;
    }
}
