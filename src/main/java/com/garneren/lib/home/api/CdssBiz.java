package com.garneren.lib.home.api;

import android.util.Base64;

import com.garneren.lib.home.request.EncryptedPayload;
import com.garneren.lib.home.resp.CdssDecodeInfoResp;
import com.garneren.lib.home.resp.CdssEncodeResp;
import com.garneren.lib.home.resp.CdssInfoResp;
import com.garneren.lib.net.ApiGenerator;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The CDSS login steps after the platform's answer: the encrypted login request goes to the CDSS
 * server, whose answer (AES, key from the platform, Base64) decodes to the user's CDSS entry.
 */
public class CdssBiz {
    /** The CDSS server's code for a login it accepted. */
    public static final int RET_OK = 0;

    /** Sends the login request of {@code info} to its requestUrl; a refused login is an error. */
    public static Flowable<CdssEncodeResp> getEncodeInfo(CdssInfoResp info) {
        return ApiGenerator.createApi(CdssApi.class)
                .getEncodeInfo(info.requestUrl, info.head == null ? null : info.head.accessToken,
                        new EncryptedPayload(info.body.encodeKey, info.body.encodeData))
                .map(new Function<CdssEncodeResp, CdssEncodeResp>() {
                    @Override
                    public CdssEncodeResp apply(CdssEncodeResp resp) {
                        if (resp.retCode != RET_OK) {
                            throw new IllegalStateException("CDSS login refused: " + resp.retCode + " " + resp.retMsg);
                        }
                        return resp;
                    }
                })
                .toFlowable()
                .subscribeOn(Schedulers.io());
    }

    /** Decrypts the CDSS answer {@code data} with {@code aesKey} (both Base64). */
    public static Flowable<CdssDecodeInfoResp> decodeInfo(final String aesKey, final String data) {
        return Flowable.fromCallable(new Callable<CdssDecodeInfoResp>() {
            @Override
            public CdssDecodeInfoResp call() throws Exception {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(aesKey, Base64.NO_WRAP), "AES"));
                String json = new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
                return new Gson().fromJson(json, CdssDecodeInfoResp.class);
            }
        });
    }
}
