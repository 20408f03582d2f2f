package com.pingan.sdklibrary.rn.utils;

import com.pingan.sdklibrary.api.CommonApiInterface;

import java.io.File;

/**
 * 文件路径常量定义
 */
public class FileConstant {
    /** JSBundle 存放的根目录：应用内部存储目录/包名 */
    public static final String JS_BUNDLE_ROOT_FOLDER = CommonApiInterface.sContext.getFilesDir().toString() +
            File.separator + CommonApiInterface.sContext.getPackageName();

    /** js bundle 压缩包存放的文件夹 */
    public static final String JS_BUNDLE_ZIP_FOLDER = JS_BUNDLE_ROOT_FOLDER + File.separator + "zip";

    /** js bundle 工作目录 */
    public static final String JS_BUNDLE_WORK_FOLDER = JS_BUNDLE_ROOT_FOLDER + File.separator + "work";

    /** js bundle 的本地文件名 */
    public static final String JS_BUNDLE_LOCAL_FILE = "index.android.bundle";

}
