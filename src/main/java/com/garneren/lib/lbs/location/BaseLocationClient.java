/*
 * Defines the lifecycle a concrete location provider implements: prepare, start and stop, with one
 * result listener that LocationWorker installs before start and clears before stop. Results and
 * failures go back only through that listener field.
 */
package com.garneren.lib.lbs.location;

import com.garneren.lib.lbs.location.bean.PascLocationData;

public abstract class BaseLocationClient {
    /**
     * 准备定位，用于定位前相关的初始化操作；
     */
    protected abstract void prepareLocating();

    /**
     * 发起定位
     */
    protected abstract void startLocating();



    /**
     * 停止定位
     */
    protected abstract void stopLocating();

    /**
     * 发起定位请求：先准备定位，再发起定位；该方法不可被重写。
     */
    protected final void start(){
        prepareLocating();
        startLocating();
    }

    public interface LocationResultListener{
        void onSuccess(PascLocationData locationData);
        void onError(LocationException error);
    }

    protected LocationResultListener listener;

    /**
     * 设置定位结果回调监听器
     */
    protected final void setListener(LocationResultListener result){
        // A null listener is rejected with LocationException instead of being stored.
        if (result!=null){
            listener=result;
        }else {
            throw new LocationException( "BaseLocationClient setLocationResultListener(listener) is null");
        }

    }

    protected final void clearListener(){
        listener=null;
    }

}
