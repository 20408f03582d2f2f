package com.garneren.lib.net.transform;

import com.garneren.lib.net.resp.BaseV2Resp;

/**
 * Hears of every V2 response whose code is not "200" before the caller does; it may throw an
 * ApiV2Error of its own (for example with the message left out).
 */
public interface NetV2Observer {
    void notifyErrorNet(BaseV2Resp resp);
}
