/*
 * Uploads one cover image and a set of images through UploadManager form uploads, collects the
 * URLs returned by each upload, and posts them as one JSON release to the app server. Each
 * uploadImage call for a release must pass the same num as the cover call. The upload completion
 * callbacks read and write coverUrl and list_url. Whichever callback sees both a non-empty
 * coverUrl and exactly num image URLs calls UploadRelease2Server. uploadCover must be called
 * before the images complete, because it empties both fields when it is called.
 */
package com.dorrobex.A6971778607788.utils;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.dorrobex.A6971778607788.custom.Config;
import com.dorrobex.A6971778607788.javabean.TokenModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.SignatureListener;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;
import com.upyun.library.utils.UpYunUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads images and a cover image through UploadManager.formUpload, then posts the collected URLs
 * to the app server. One shared instance keeps coverUrl and list_url across calls, so every upload
 * in one release must go through the same instance; uploadCover starts a release and empties both.
 */
public class UpYunLoadUtils {

    /**
     * Null until a cover completion reports code 200. UploadRelease2Server sends whatever value
     * this holds at the moment it is called.
     */
    private String coverUrl = null;
    /**
     * Filled only by uploadImage completions whose response code is 200; emptied when a release
     * starts and once a batch is sent, so the next batch counts from zero.
     */
    private List<String> list_url = new ArrayList<String>();
    ProgressDialog dialog;
    /**
     * Created on the first getInstance call and returned on every later call, so all callers share
     * one coverUrl and one list_url.
     */
    static UpYunLoadUtils upYunLoadUtils;


    public static UpYunLoadUtils getInstance() {
        if (upYunLoadUtils == null) {
            upYunLoadUtils = new UpYunLoadUtils();
        }


        return upYunLoadUtils;
    }


    /**
     * 上传图片
     */

    public  void  uploadImage(String imgPath,final int  num,final  String  mid ,final String title,final String content) {


        File file = new File(imgPath);

        // These form parameters match the ones built in uploadCover, so images and the cover go to
        // the same Config.SPACE bucket with the same Config.SAVEPATH save-key.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("bucket", Config.SPACE);
        paramsMap.put("save-key", Config.SAVEPATH);
        paramsMap.put("return-url", "httpbin.org/post");
        UpProgressListener progressListener = new UpProgressListener() {
            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {

            }
        };
        // Runs after formUpload returns. A failed upload, a reply code other than 200, or an
        // unparseable result adds no URL, so list_url never reaches num and this batch is never
        // posted.
        UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {

                if (isSuccess) {
                    LogUtils.i("--上传成功--" + result);


                    try {
                        JSONObject object = new JSONObject(result);


                        // getInt throws JSONException when "code" is absent, which the catch below
                        // handles like a bad upload.
                        if (object != null && object.getInt("code") == 200) {
                            String url = object.getString("url");

                            // Example with num = 3 and the cover already done: the third
                            // completion brings the size to 3 and posts. If the cover is still
                            // pending, the cover's completion posts once it sees size 3.
                            list_url.add(url);

                            // Posts once the count equals num exactly. If coverUrl is still empty
                            // at that moment, the cover's completion posts instead.
                            if (list_url.size() == num) {
                                if(!TextUtils.isEmpty(coverUrl)) {
                                    UploadRelease2Server( mid , title, content);
                                }

                            }

                        }

                    } catch (JSONException e) {
                        // The failure is only printed, so the count stays short of num for this
                        // batch.
                        e.printStackTrace();
                    }



                } else {
                    LogUtils.i("--上传失败--" + result);

                }
            }
        };

        SignatureListener signatureListener = new SignatureListener() {
            @Override
            public String getSignature(String raw) {
                return UpYunUtils.md5(raw + Config.KEY);
            }
        };


        UploadManager uploadManager = UploadManager.getInstance();

        // The call returns before the upload finishes, so this method ends before any URL is
        // recorded.
        uploadManager.formUpload(file,paramsMap , Config.KEY, completeListener, progressListener);

    }



    /**
     * Starts a release: empties coverUrl and list_url, sets coverUrl when the cover upload reports
     * code 200, and posts the release if all num images are already in.
     */
    public  void  uploadCover(String imgPath,final int  num,final  String  mid ,final String title,final String content) {

        // Resetting before the upload starts lets image completions that arrive after this call
        // count toward the new release.
        coverUrl = null;
        list_url.clear();


        File file = new File(imgPath);

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("bucket", Config.SPACE);
        paramsMap.put("save-key", Config.SAVEPATH);
        paramsMap.put("return-url", "httpbin.org/post");
        UpProgressListener progressListener = new UpProgressListener() {
            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {


            }
        };
        UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {

                if (isSuccess) {
                    LogUtils.i("--上传成功--" + result);


                    try {
                        JSONObject object = new JSONObject(result);


                        if (object != null && object.getInt("code") == 200) {

                            // Only a code-200 reply sets the cover. On any other outcome coverUrl
                            // stays null, and no later image completion can post.
                            coverUrl = object.getString("url");

                            LogUtils.i("--cover--" +coverUrl);
                            // This post happens only when every image finished before the cover.
                            if (list_url.size() == num && !TextUtils.isEmpty(coverUrl)) {
                                UploadRelease2Server( mid , title, content);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                } else {
                    LogUtils.i("--上传失败--" + result);

                }
            }
        };

        SignatureListener signatureListener = new SignatureListener() {
            @Override
            public String getSignature(String raw) {
                return UpYunUtils.md5(raw + Config.KEY);
            }
        };


        UploadManager uploadManager = UploadManager.getInstance();

        uploadManager.formUpload(file, paramsMap , Config.KEY, completeListener, progressListener);

    }


    /**
     * Sends the current coverUrl and every URL in list_url. Pictures follow completion order, not
     * the order in which uploadImage was called.
     */
    public void UploadRelease2Server(String  mid ,String title, String content) {

        LogUtils.i("==111==" +coverUrl +"====" +list_url.size());

        try {
            RequestParams params = new RequestParams();

            JSONObject object = new JSONObject();


            object.put("uid", TokenModel.getInstance().getUid());
            object.put("media_id",mid);
            object.put("title", title);
            object.put("cover", coverUrl);
            object.put("content", content);


            JSONArray jsonArray = new JSONArray();
            for(int i=0 ;i<list_url.size();i++) {

                jsonArray.put(i,list_url.get(i));

            }
            object.put("pictures",jsonArray );
            // coverUrl is not reset here. Another num successful image completions on this
            // instance would post again with the same cover.
            list_url.clear();


            // Not used afterwards. The request body comes from params.
            StringEntity stringEntity = new StringEntity(object.toString(), "utf-8");


            // The whole JSON object travels as a single form field named "alldata", not as the
            // request body entity.
            params.addBodyParameter("alldata", object.toString());
            LogUtils.i("---json---"  + object.toString());
            HttpUtils httpUtils = new HttpUtils();
            // Sets a 10000 ms cache expiry for this HttpUtils instance only.
            httpUtils.configCurrentHttpCacheExpiry(10000);
            // The send is asynchronous, and both outcomes are only logged. list_url is already
            // cleared, so a failed post keeps none of the URLs.
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://app-server.example/Api/document/SendInformation", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    LogUtils.i("==提交成功==" + responseInfo.result);

                }

                @Override
                public void onFailure(HttpException error, String msg) {

                    LogUtils.i("==提交失败==");
                }
            });
        } catch (JSONException e) {
            // If a put fails before the clear, nothing is posted and list_url keeps its URLs.
            e.printStackTrace();
        }



    }
}
