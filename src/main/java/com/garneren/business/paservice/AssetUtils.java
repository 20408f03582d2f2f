/*
 * Reads a text asset into a single string.
 */
package com.garneren.business.paservice;

import android.content.Context;
import android.content.res.AssetManager;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取asset文件
 */
public class AssetUtils {

    /**
     * readLine drops line breaks, so lines are joined with nothing between them. On IOException
     * the stack trace is printed and whatever was read before the failure is returned, which may
     * be empty.
     */
    public static String readAssetFile(Context context, String path) {
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(path)))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
