/*
 * Flattens one network-request record from JSON into a positional value array, and also serves as
 * the bean whose fields bind to the same short JSON keys. KEYS fixes the slot order, and
 * getNetResultValues fills one slot per key in exactly that order, choosing a string, int, long or
 * boolean reader for each. Three of the keys are read from the nested "nsi" object rather than
 * from the top level. On any exception the method logs it and returns null, never a partly filled
 * array.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.jsonutil.JsonValueReader;
import com.welvilio.gson.annotations.SerializedName;
import com.welvilio.json.JSONObject;
import com.welvilio.logging.LoggerFactory;

/**
 * Each field is bound to the short JSON key in its SerializedName annotation; the same keys appear
 * in KEYS below.
 */
public class NetResultBean
{

    /**
     * The String fields given "" start as empty text, while mRequestHeader, mLastCName, mMemberId
     * and mKeyValue start as null, so toString prints "null" for those until they are set.
     */
    @SerializedName("ru")
    public String      mRequestUrl         = "";
    @SerializedName("si")
    public int         mSocketId;
    @SerializedName("li")
    public long        mLocalIp;
    @SerializedName("lp")
    public int         mLocalPort;
    @SerializedName("ti")
    public long        mTargetIp;
    @SerializedName("tp")
    public int         mTargetPort;
    @SerializedName("st")
    public long        mStartTimeUs;
    @SerializedName("dt")
    public int         mDnsTimeUs;
    @SerializedName("ct")
    public int         mConnectTimeUs;
    @SerializedName("sti")
    public int         mSslTimeUs;
    @SerializedName("rt")
    public int         mRequestTimeUs;
    @SerializedName("rti")
    public int         mResponseTimeUs;
    @SerializedName("dti")
    public int         mDownloadTimeUs;
    @SerializedName("et")
    public long        mEndTimeUs;
    @SerializedName("rh")
    public String      mRequestHeader;
    @SerializedName("rd")
    public int         mRequestDataSize;
    @SerializedName("rhe")
    public String      mResponseHeader     = "";
    @SerializedName("rds")
    public int         mResponseDataSize;
    @SerializedName("ei")
    public int         mErrorId;
    /**
     * Nested under "nsi"; getNetResultValues reads the keys am, s and nt from inside this object,
     * not from the top level.
     */
    @SerializedName("nsi")
    public NetStateInfoBean mNetStateInfo;
    @SerializedName("se")
    public int         mSubErrorId;
    @SerializedName("pt")
    public int         mProtocolType;
    @SerializedName("ib")
    public boolean     mIsBackground;
    @SerializedName("mt")
    public String      mMimeType           = "";
    @SerializedName("dsi")
    public long       mDeviceLocalDns;
    @SerializedName("rg")
    public String      mRequestHeaderGuid  = "";
    @SerializedName("rgu")
    public String      mResponseHeaderGuid = "";
    @SerializedName("iw")
    public boolean     mIsWebview;
    @SerializedName("lc")
    public String      mLastCName;
    @SerializedName("mi")
    public String mMemberId;
    @SerializedName("kv")
    public String mKeyValue;

    @Override
    public final String toString()
    {
        return "NetResultBean [RequestUrl=" + mRequestUrl + ", SocketId=" + mSocketId + ", LocalIp=" + mLocalIp + ", LocalPort=" + mLocalPort + ", TargetIp=" + mTargetIp + ", TargetPort=" + mTargetPort + ", StartTimeUs=" + mStartTimeUs + ", DnsTimeUs=" + mDnsTimeUs + ", ConnectTimeUs=" + mConnectTimeUs + ", SslTimeUs=" + mSslTimeUs
                + ", RequestTimeUs=" + mRequestTimeUs + ", ResponseTimeUs=" + mResponseTimeUs + ", DownloadTimeUs=" + mDownloadTimeUs + ", EndTimeUs=" + mEndTimeUs + ", RequestHeader=" + mRequestHeader + ", RequestDataSize=" + mRequestDataSize + ", ResponseHeader=" + mResponseHeader + ", ResponseDataSize=" + mResponseDataSize + ", ErrorId="
                + mErrorId + ", NetStateInfo=" + mNetStateInfo + ", SubErrorId=" + mSubErrorId + ", ProtocolType=" + mProtocolType + ", IsBackground=" + mIsBackground + ", MimeType=" + mMimeType + ", LocalDns=" + mDeviceLocalDns + ", RequestGuid=" + mRequestHeaderGuid + ", ResponseGuid=" + mResponseHeaderGuid + ", IsWebview="
                + mIsWebview + ", LastCName=" + mLastCName + ", MemberId=" + mMemberId + ", KeyValue=" + mKeyValue + "]";
    }

    /**
     * Slot order of the value array: the first 28 keys follow the field declaration order with
     * "nsi" skipped, entries 28–30 (am, s, nt) belong inside "nsi", and mi and kv close the list,
     * giving 33 slots.
     */
    public static final String[] KEYS = { "ru", "si", "li", "lp", "ti", "tp", "st", "dt", "ct", "sti", "rt", "rti", "dti", "et", "rh", "rd", "rhe", "rds", "ei", "se", "pt", "ib", "mt", "dsi", "rg", "rgu", "iw", "lc", "am", "s", "nt", "mi", "kv" };

    /**
     * Returns an array whose slot i holds the value for KEYS[i], for example slot 2 is the long
     * under "li" and slot 21 the boolean under "ib"; returns null if anything fails.
     */
    public static Object[] getNetResultValues(JSONObject obj)
    {
        Object[] arrays = null;
        try
        {
            // The array is sized from KEYS, so a key added there needs a matching read inserted at
            // the same position, or every later slot shifts and the last one stays null.
            arrays = new Object[KEYS.length];
            int index = 0;
            arrays[index++] = JsonValueReader.getString(obj, KEYS[0]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[1]);
            arrays[index++] = JsonValueReader.getLong(obj, KEYS[2]);
            
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[3]);
            arrays[index++] = JsonValueReader.getLong(obj, KEYS[4]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[5]);
            arrays[index++] = JsonValueReader.getLong(obj, KEYS[6]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[7]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[8]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[9]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[10]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[11]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[12]);
            arrays[index++] = JsonValueReader.getLong(obj, KEYS[13]);
            arrays[index++] = JsonValueReader.getString(obj, KEYS[14]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[15]);
            arrays[index++] = JsonValueReader.getString(obj, KEYS[16]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[17]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[18]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[19]);
            arrays[index++] = JsonValueReader.getInt(obj, KEYS[20]);
            arrays[index++] = JsonValueReader.getBoolean(obj, KEYS[21]);
            arrays[index++] = JsonValueReader.getString(obj, KEYS[22]);
            arrays[index++] = JsonValueReader.getLong(obj, KEYS[23]);
            arrays[index++] = JsonValueReader.getString(obj, KEYS[24]);
            arrays[index++] = JsonValueReader.getString(obj, KEYS[25]);
            arrays[index++] = JsonValueReader.getBoolean(obj, KEYS[26]);
            arrays[index++] = JsonValueReader.getString(obj, KEYS[27]);
            // Fetched by the literal "nsi", which is not in KEYS; the next three reads use this
            // object instead of obj.
            JSONObject stateInfo = obj.getJSONObject("nsi");
            arrays[index++] = JsonValueReader.getInt(stateInfo, KEYS[28]);
            arrays[index++] = JsonValueReader.getInt(stateInfo, KEYS[29]);
            arrays[index++] = JsonValueReader.getInt(stateInfo, KEYS[30]);
            arrays[index++] = JsonValueReader.getString(obj, KEYS[31]);
            arrays[index++] = JsonValueReader.getString(obj, KEYS[32]);
        }
        catch (Exception e)
        {
        	// Logs and returns null, so callers must handle a null result rather than receive a
        	// partial array.
        	LoggerFactory.getLogger().error("parse netResult item exception", e);
        	return null;
        }
        return arrays;
    }

}
