/*
 * ARouter path replace service. Before a route is resolved, ARouter passes its path string or Uri
 * here. The first ReplaceMappings entry whose pattern occurs in the path rewrites it.
 */
package com.garneren.lib.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 路由路径替换
 */
@Route(path = "/pascReplace/path/replace/")
public class PathReplacer implements PathReplaceService {

    /**
     * This is the same map object ReplaceMappings holds, not a copy, so entries added there later
     * are seen here.
     */
    private HashMap<String, String> replacements = ReplaceMappings.getMappings();

    @Override
    public String forString(String raw) {
        return replacePaths(raw);
    }

    @Override
    public Uri forUri(Uri uri) {
        // Only the path is replaced. The scheme, host and query of the incoming Uri are kept.
        return uri.buildUpon().encodedPath(replacePaths(uri.getEncodedPath())).build();
    }

    private String replacePaths(String originalPath) {

        if (replacements != null) {
            // HashMap iteration order is unspecified. If several patterns occur in one path, which
            // one is applied is not fixed by insertion order.
            Iterator<Map.Entry<String, String>> it = replacements.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                // replaceOne yields null for no match, and the loop then tries the next entry. A
                // path that matches nothing comes back unchanged, including a null path from
                // forUri.
                String updatedPath = replaceOne(originalPath, entry.getKey(), entry.getValue());
                // 只应用第一个匹配的替换
                if (!isEmpty(updatedPath)) {
                    originalPath = updatedPath;
                    break;
                }
            }
        }
        return originalPath;
    }

    private String replaceOne(String originalPath, String pattern, String replacement) {
        if (isEmpty(originalPath) || isEmpty(pattern) || isEmpty(replacement)) {
            return null;
        }
        if (originalPath.contains(pattern)) {
            // String.replace changes every occurrence, so "/hybrid/webView/simple/detail" becomes
            // "/hybrid_browser/webView/simple/detail".
            return originalPath.replace(pattern, replacement);
        }
        return null;
    }


    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as empty, so a blank path, pattern or replacement never
        // matches.
        return s == null || s.trim().length() == 0;
    }

    @Override
    public void init(Context context) {

    }
}
