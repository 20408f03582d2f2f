package com.garneren.lib.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * <pre>
 *     desc   : 图片加载引擎接口 定义了应该实现的加载接口
 * </pre>
 */
public interface ImageEngine {
  /**
   * Called once by ImageLoader.init before any load. The type passed in is the same value that
   * chose this engine. Implementations that keep a Context or the placeholder id should keep
   * whatever every later load call needs, because the load methods receive no Context.
   */
  void init(Context context, int type, int placeholderResId);

  /**
   * 加载图片
   *
   * @param url
   * @param imageView
   */
  void load(String url, ImageView imageView);

  /**
   * 加载图片并指定占位图
   *
   * @param url
   * @param imageView
   * @param errorResId
   */
  void loadWithSize(String url, ImageView imageView, int errorResId);

  /**
   * 加载图片并指定占位图
   *
   * @param url              图片路径
   * @param imageView
   * @param placeholderResId 加载占位图
   * @param errorResId
   * @param errorResIv       加载错误时占位图
   */
  void loadWithPlaceholderSize(String url, ImageView imageView, int placeholderResId, int errorResId, int errorResIv);

  /**
   * 加载图片，输出图片加载结果
   *
   * @param url
   * @param imageView
   * @param placeholderResId
   * @param error
   * @param callback
   */
  void loadWithCallback(String url, ImageView imageView, int placeholderResId, int error, LoadCallback callback);

  /**
   * 加载本地图片
   *
   * @param filePath
   * @param imageView
   */
  void loadFile(String filePath, ImageView imageView);

  /**
   * 加载图片并指定占位图  重载
   *
   * @param url
   * @param imageView
   * @param placeholderResId 加载占位图
   * @param errorResId       加载错误时占位图
   */
  void loadResized(String url, ImageView imageView, int placeholderResId, int errorResId);

  /**
   * 加载本地资源图
   *
   * @param resId
   * @param imageView
   */
  void loadResource(int resId, ImageView imageView);

  /**
   * 加载资源图并指定占位图
   *
   * @param resId
   * @param imageView
   * @param errorResId 占位图
   */
  void loadResourceWithPlaceholder(int resId, ImageView imageView, int errorResId);
}
