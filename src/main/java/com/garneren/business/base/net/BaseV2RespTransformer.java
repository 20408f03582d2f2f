package com.garneren.business.base.net;

import com.garneren.lib.net.transform.RespV2Transformer;

/**
 * The business layer's name for {@link RespV2Transformer}: unwraps a BaseV2Resp into its data on
 * the same rules.
 */
public class BaseV2RespTransformer<T> extends RespV2Transformer<T> {

    private BaseV2RespTransformer() {
    }

    public static <R> BaseV2RespTransformer<R> create() {
        return new BaseV2RespTransformer<R>();
    }
}
