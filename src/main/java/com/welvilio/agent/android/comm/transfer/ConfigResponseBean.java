/*
 * Holds the configuration reply as plain public fields, each bound to a short JSON key through a
 * Gson SerializedName annotation, with a toString that prints every field. Nothing here validates
 * or defaults the values, so numeric fields absent from the JSON stay at 0, booleans at false and
 * references at null.
 */
package com.welvilio.agent.android.comm.transfer;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

/**
 * A pure data holder; all behaviour lives in whoever reads these fields after deserialization.
 */
public class ConfigResponseBean
{

    @SerializedName("rc")
    public int       mResponseCode;
    @SerializedName("si")
    public String    mStatmainId;
    @SerializedName("mt")
    public long      mMonitorTime;
    @SerializedName("ra")
    public String    mDataServerAddress;
    /**
     * An array of cycles rather than one value; toString prints it through Arrays.toString so the
     * contents, not the array identity, appear.
     */
    @SerializedName("rcy")
    public int[]     mDataBackCycleSec;
    @SerializedName("nt")
    public boolean   mNeedTrace;
    @SerializedName("di")
    public long      mDeviceIp;
    @SerializedName("pa")
    public String    mPingAddress;
    @SerializedName("dk")
    public String    mDeviceKey;
    @SerializedName("ess")
    public int       mCrashTrailThreshold;
    @SerializedName("it")
    public int       mInteractThresholdTimeMs;
    @SerializedName("ilt")
    public int       mIosLagThresholdTimeSec;
    @SerializedName("nc")
    public int       mNextConfigCycle;
    @SerializedName("ndm")
    public boolean   mOpenDataMerge;
    @SerializedName("gia")
    public String    mGetIpAddress;
    @SerializedName("not")
    public boolean   mOpenCrashThread;
    @SerializedName("ds")
    public int       mDataSaveThresholdMb;
    @SerializedName("ckt")
    public int       mCrashSaveTimeoutHour;
    /**
     * A raw List, so the element type is whatever the JSON deserializer produces for "fc".
     */
    @SerializedName("fc")
    public List mModulesControl;
    @SerializedName("rol")
    public int       mRateOfLaunch;
    @SerializedName("rolt")
    public int       mRateOfLaunchValidTime;
    @SerializedName("lth")
    public int       mLagThreshold;
    @SerializedName("hlt")
    public int       mH5LoadTime;
    /**
     * The only float field; the other H5 timing field, mH5LoadTime, is an int.
     */
    @SerializedName("hfp")
    public float       mH5FirstPaintTime;
    @SerializedName("sl")
    public boolean mSystemLogcat;
    
    @Override
    public final String toString()
    {
        return "ConfigResponseBean [mResponseCode=" + mResponseCode + ", mStatmainId=" + mStatmainId + ", mMonitorTime=" + mMonitorTime + ", mDataServerAddress=" + mDataServerAddress + ", mDataBackCycleSec=" + Arrays.toString(mDataBackCycleSec) + ", mNeedTrace=" + mNeedTrace + ", mDeviceIp=" + mDeviceIp + ", mPingAddress=" + mPingAddress
                + ", mDeviceKey=" + mDeviceKey + ", mCrashTrailThreshold=" + mCrashTrailThreshold + ", mInteractThresholdTimeMs=" + mInteractThresholdTimeMs + ", mIosLagThresholdTimeSec=" + mIosLagThresholdTimeSec + ", mNextConfigCycle=" + mNextConfigCycle + ", mOpenDataMerge=" + mOpenDataMerge + ", mGetIpAddress=" + mGetIpAddress + ", mOpenCrashThread="
                + mOpenCrashThread + ", mDataSaveThresholdMb=" + mDataSaveThresholdMb + ", mCrashSaveTimeoutHour=" + mCrashSaveTimeoutHour + ", mModulesControl=" + mModulesControl + ", mRateOfLaunch=" + mRateOfLaunch + ", mRateOfLaunchValidTime=" + mRateOfLaunchValidTime + ", mLagThreshold=" + mLagThreshold + ", mh5LoadTime=" + mH5LoadTime
                + ", mH5FirstPaintTime=" + mH5FirstPaintTime + ", mSystemLogcat=" + mSystemLogcat + "]";
    }

}
