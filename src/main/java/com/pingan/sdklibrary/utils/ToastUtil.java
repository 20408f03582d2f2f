/*
 * Shows short messages in a custom-layout Toast and long messages in a standard Toast. The custom
 * Toast and its inflated view are static and reused by every showShort overload, so each call
 * updates the same Toast object. Both are built from whichever context reaches them first. The
 * error helpers route fixed messages through showShort and its shared context.
 */
package com.pingan.sdklibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.sdklibrary.R;
import com.pingan.sdklibrary.api.CommonApiInterface;

/**
 * toast统一封装
 *    
 */
public class  ToastUtil{
    
    /**
     * Standard toast for showLong, created once from CommonApiInterface.sContext.
     */
    private static Toast mToast;
    
    private static Toast mToastCustome;
    
    /**
     * Inflated once and shared; toastText is looked up on it again on every call.
     */
    private static View toastRoot; 
    
    public static void showShort(String message) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            if(mToastCustome == null){
                mToastCustome  = new Toast(CommonApiInterface.sContext);
            }
            if(toastRoot == null){
                LayoutInflater mInflater = (LayoutInflater) CommonApiInterface.sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                toastRoot = mInflater.inflate(R.layout.layout_custome_toast, null);
            }
           
            TextView toastText = toastRoot.findViewById(R.id.toastText);
            mToastCustome.setView(toastRoot);
            mToastCustome.setDuration(Toast.LENGTH_SHORT);
            toastText.setText(message);
            mToastCustome.show();
        }
    }
    
    /**
     * The context is used only while the shared toast or view do not exist yet; later calls keep
     * the objects built from the first context.
     */
    public static void showShort(String message, Context context) {
        if (!TextUtils.isEmpty(message)) {
            if(mToastCustome == null){
                mToastCustome  = new Toast(context);
            }
            if(toastRoot == null){
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                toastRoot = mInflater.inflate(R.layout.layout_custome_toast, null);
            }
            TextView toastText = toastRoot.findViewById(R.id.toastText);
            mToastCustome.setView(toastRoot);
            mToastCustome.setDuration(Toast.LENGTH_SHORT);
            toastText.setText(message);
            mToastCustome.show();
        }
    }
    
    public static void showShort(Context context, int message) {
        // A null context returns early; message is a string resource id resolved through the
        // context.
        if(context == null){
            return;
        }
            if(mToastCustome == null){
                mToastCustome  = new Toast(context);
            }
            if(toastRoot == null){
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                toastRoot = mInflater.inflate(R.layout.layout_custome_toast, null);
            }
            TextView toastText = toastRoot.findViewById(R.id.toastText);
            mToastCustome.setView(toastRoot);
            mToastCustome.setDuration(Toast.LENGTH_SHORT);
            toastText.setText(context.getResources().getText(message));
            mToastCustome.show();
    }
    
    
    
    public static void showLong(String message) {
        // Created once; later calls only change the text and duration, and unlike showShort an
        // empty message still shows.
        if (mToast == null) {
            mToast = Toast.makeText(CommonApiInterface.sContext, message, Toast.LENGTH_LONG);
        }
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setText(message);
        mToast.show();
    }

    /**
     * Each helper shows a fixed message through showShort, so it uses CommonApiInterface.sContext.
     */
    public static void netError(Activity activity) {
        showShort("网络异常！主人你联网了吗？");
    }

    public static void parseError(Activity activity) {
        showShort("数据解析错误");
    }

    public static void systemError(Activity activity) {
        showShort("系统错误");
    }

    public static void noMoreData(Activity activity) {
        showShort("没有更多数据了");
    }

    public static void noSystemMessage(Activity activity) {
        showShort("暂无系统消息");
    }
    
    public static void showNoNetWork(Activity activity) {
        showShort("网络异常！主人你联网了吗？");
    }
}
