/*
 * Keeps the latest upload reply and the state derived from it. handleResponse stores the bean,
 * marks that a reply arrived, copies the trace flag and response code, and passes the code on to
 * AgentCore. When tracing is off it notifies the listener and shows a message with the app key and
 * the config and upload addresses; otherwise it shows a success message. reprocessLastResponse
 * replays the stored bean through the same path.
 */
package com.welvilio.agent.android.comm.upload;

import com.welvilio.agent.android.comm.transfer.UploadDataResponseBean;
import com.welvilio.agent.android.util.AppContextHolder;
import com.welvilio.agent.android.util.MessageUtil;
import com.welvilio.core.AgentCore;
import com.welvilio.logging.Logger;
import com.welvilio.logging.LoggerFactory;

public final class UploadResponseProcessor {
    private int responseCode;
    // 外部数据类
    private UploadDataResponseBean responseBean;
    private Logger logger;
    private boolean needTrace;
    private boolean hasReceived;
    private UploadListener2 uploadListener;

    UploadResponseProcessor(UploadListener2 uploadListener)
    {
        this.logger = LoggerFactory.getLogger();
        // Starts true, so isNeedTrace reports true before any reply has been handled.
        this.needTrace = true;
        this.hasReceived = false;
        this.uploadListener = uploadListener;
    }

    /**
     * Does nothing until handleResponse has stored a bean at least once.
     */
    public final void reprocessLastResponse() {
        if (responseBean == null)
            return;
        handleResponse(responseBean);
    }

    /**
     * The bean must be non-null, since its fields are read directly; the listener is called on
     * every reply with tracing off, including replays.
     */
    public final void handleResponse(UploadDataResponseBean responseBean) {
        this.responseBean = responseBean;
        hasReceived = true;
        needTrace = responseBean.mNeedTrace;
        responseCode = responseBean.mResponseCode;
        AgentCore.setUploadResponseCode(this.responseCode);
        if (!needTrace) {
            uploadListener.onTraceDisabled();
            AgentCore.debugLog.info("No need to trace from Upload");
            logger.info("No need to trace from Upload");
            AppContextHolder.getContext();
            MessageUtil.showMessage("数据返回采集数据开关为false\nappkey为:" + AgentCore.getInstance().getAppKey() + "\nconfig地址为:" + AgentCore.getInstance().getConfigAddress() + "\nupload地址为:" + AgentCore.getInstance().getUploadAddress());
        } else {
            AgentCore.debugLog.debug("UR OK");
            AppContextHolder.getContext();
            MessageUtil.showMessage("数据上传成功\nappkey为:" + AgentCore.getInstance().getAppKey() + "\nconfig地址为:" + AgentCore.getInstance().getConfigAddress() + "\nupload地址为:" + AgentCore.getInstance().getUploadAddress());
        }
    }

    public final int getResponseCode() { return responseCode; }

    public final boolean hasResponse()
    {
        return hasReceived;
    }

    public final boolean isNeedTrace() { return needTrace; }

    @Override
    public final String toString()
    {
        return "UploadDataResponse { responseCode='" + this.responseCode + "', needTrace='" + this.needTrace + "' }";
    }
}
