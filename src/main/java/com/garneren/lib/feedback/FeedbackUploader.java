/*
 * Sends a user feedback report with images. Each local image path is compressed into a new cache
 * file, and each file is uploaded on its own. The strings the server returns are joined into one
 * bracketed list, which is sent with the text fields in a single submit call. The chain stops at
 * the first failed compression or upload, and then no submit is made. The finished Single emits on
 * the Android main thread.
 */
package com.garneren.lib.feedback;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.util.BitmapUtils;
import com.garneren.lib.base.util.PathUtils;
import com.garneren.lib.feedback.api.FeedbackApi;
import com.garneren.lib.feedback.request.FeedbackRequest;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class FeedbackUploader {

    /**
     * userDefineType, phoneSystemType and phoneModel are read inside the anonymous class below, so
     * they must stay effectively final.
     */
    public static Single<VoidObject> uploadImagesAndSubmit(ArrayList<String> images, String userDefineType, String phoneSystemType, String phoneModel, final String appVersion, final String question) {
        // Flowable.just rejects a null list with an exception. An empty list emits no paths, so
        // toList yields an empty list and the submit still runs with "[]".
        return Flowable.just(images)
                .flatMap(new Function<ArrayList<String>, org.reactivestreams.Publisher<String>>() {
                    @Override
                    public org.reactivestreams.Publisher<String> apply(ArrayList<String> strings) throws Exception {
                        return Flowable.fromIterable(strings);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String imagePath) throws Exception {
                        String[] split = imagePath.split("/");
                        // The target is a new unique file in the cache directory whose name ends
                        // with the segment after the last "/". For example, "/sdcard/DCIM/a.jpg"
                        // becomes a file named like "img123_a.jpg". Each image gets its own target
                        // path. A path with no "/" is used whole as the name.
                        String trgPath = File.createTempFile("img", "_" + split[split.length - 1],
                                new File(PathUtils.getCacheDir())).getAbsolutePath();
                        //压缩图片
                        BitmapUtils.compress(imagePath, trgPath, 300, 1);
                        // The original file is left untouched; only the compressed copy is
                        // uploaded.
                        return trgPath;
                    }
                })
                .flatMap(new Function<String, org.reactivestreams.Publisher<String>>() {
                    @Override
                    public org.reactivestreams.Publisher<String> apply(String path) throws Exception {
                        // flatMap subscribes to each upload without waiting for earlier ones, so
                        // the returned strings are collected in the order the uploads finish,
                        // which may differ from the input order. Because uploadImage observes on
                        // the main thread, the steps after this one receive their results there.
                        return uploadImage(path).toFlowable();
                    }
                })
                
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return s;
                    }
                })
                .toList()
                .flatMap(new Function<List<String>, SingleSource<VoidObject>>() {
                    @Override
                    public SingleSource<VoidObject> apply(List<String> strings) throws Exception {
                        // Runs once, after every upload has succeeded, with all the returned
                        // strings.
                        return submitFeedback(userDefineType, phoneSystemType, phoneModel, appVersion, question, strings);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads one file as a multipart part named "file" under the file's own name, always labelled
     * image/jpeg. It yields the String carried in the BaseV2Resp reply once BaseV2RespTransformer
     * has been applied. The token is read from UserManager when this method is called.
     */
    public static Single<String> uploadImage(String path) {
        File file = new File(path);
        BaseV2RespTransformer v2RespTransformer = BaseV2RespTransformer.create();
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part of = MultipartBody.Part.createFormData("file", file.getName(), body);
        return ApiGenerator.createApi(FeedbackApi.class)
                .uploadFeedbackImage(UserManager.getInstance().getToken(), "image/jpeg", of)
                .compose(v2RespTransformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<VoidObject> submitFeedback(String userDefineType, String phoneSystemType, String phoneModel, String appVersion, String question, List<String> imageUrl) {
        String suf = "'";
        StringBuffer imageUrls = new StringBuffer();
        imageUrls.append("[");
        // Wraps each value in single quotes and separates the values with commas, inserting them
        // as they are: the values "a" and "b" become "['a','b']", and a single value "x" becomes
        // "['x']".
        for (int i = 0; i < imageUrl.size(); i++) {
            imageUrls.append(suf).append(imageUrl.get(i)).append(suf);
            if ((imageUrl.size() - 1) != i) {
                imageUrls.append(",");
            }
        }
        imageUrls.append("]");

        FeedbackRequest request = new FeedbackRequest(userDefineType, phoneSystemType, phoneModel, appVersion, question, imageUrls.toString());
        BaseV2RespTransformer v2RespTransformer = BaseV2RespTransformer.create();
        // The Content-Type header is passed explicitly, and the FeedbackRequest body is serialised
        // by the Retrofit converter in use.
        return ApiGenerator.createApi(FeedbackApi.class)
                .submitFeedbackRequest("application/json", UserManager.getInstance().getToken(), request)
                .compose(v2RespTransformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
