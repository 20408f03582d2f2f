/*
 * Keeps a process-wide switch and repeat counter that decide whether data should be generated. The
 * switch is read once from a properties asset when the single instance is built through
 * DataMakerHolder. The counter is then raised, lowered, set or reset by callers, and needMakeData
 * is true only while the switch is on and the counter is non-zero.
 */
package com.welvilio.agent.android.comm.upload;

import android.content.res.AssetManager;

import com.welvilio.agent.android.util.AppContextHolder;

import java.io.InputStream;
import java.util.Properties;

/**
 * 造数据模式<br>
 * 
 */
public class DataMakerTest
{

    /**
     * Reads make_data_open from the asset welvilio_make_data.properties. Any failure, such as a
     * missing asset, is swallowed and leaves makeDataOpen false.
     */
    private DataMakerTest()
    {
        try
        {
            AssetManager assetMgr = AppContextHolder.getContext().getAssets();
            InputStream is = assetMgr.open("welvilio_make_data.properties");
            Properties properties = new Properties();
            properties.load(is);
            String open = properties.getProperty("make_data_open");
            makeDataOpen = Boolean.parseBoolean(open);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Package-private path to the private constructor so DataMakerHolder can build the instance;
     * the byte argument is ignored.
     */
    DataMakerTest(byte unused)
    {
        this();
    }

    public static DataMakerTest getInstance()
    {
        return DataMakerHolder.defaultInstance;
    }

    public int getRepeatCount()
    {
        return repeatCount;
    }

    /**
     * 一次加1
     */
    public boolean increaseSelf()
    {
        // Going from 0 gives 1, the same result as the increment below.
        if (repeatCount <= 0)
        {
            // 突然发过来一个加1的，那重置后也应该是加了一次的
            repeatCount = 1;
            return true;
        }
        repeatCount++;
        return true;
    }

    /**
     * 当前是否需要造数据
     */
    public boolean needMakeData()
    {
        // Example: with the asset switch off this stays false whatever repeatCount holds.
        return makeDataOpen && (repeatCount != 0);
    }

    /**
     * 一次减1
     * 
     * @return false - 已经在0的位置，不能再减
     */
    public boolean reduceSelf()
    {
        // Example: from 0 the count drops to -1, is clamped back to 0 and false is returned, so
        // the count never stays negative.
        repeatCount--;
        if (repeatCount < 0)
        {
            repeatCount = 0;
            return false;
        }
        return true;
    }

    public void resetRepeatCount()
    {
        repeatCount = 0;
    }

    public void setRepeatCount(int repeatCount)
    {
        // A negative value is ignored and the previous count kept.
        if (repeatCount < 0)
        {
            return;
        }
        this.repeatCount = repeatCount;
    }

    /** 全局开关 */
    private boolean makeDataOpen = false;

    /** 重复数量 */
    private int     repeatCount  = 0;

}
