/*
 * Posts live-video requests to three endpoints (play, stop and restart), each as a JSON body with
 * a bearer token from preferences. Each reply is mapped onto that method's own pair of listener
 * callbacks. getMessage reads the first entry of the data array and reports its stream URL, file
 * name and camera id, or that entry's error together with its camera id. getMessage1 and
 * getMessage2 only check the success flag and send fixed text on success; base-callback errors,
 * false flags and malformed JSON become that method's failure callback.
 */
package com.jallatec.newhdconcrete.mvp.video.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.video.contract.IVideoPlayContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IVideoPlayModelImpl implements IVideoPlayContract.IModel {

    /**
     * Supplies the preferences and serves as the OkGo tag, letting pending requests be cancelled
     * by context.
     */
    private Context mContext;

    public IVideoPlayModelImpl(Context context){
        this.mContext=context;
    }

   @Override
    public void getMessage(String par, final IVideoPlayContract.IListener listener) {

        // Each call rereads the token, so a token saved between requests is used by the next one.
        String key_token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, par);

        OkGo.<String>post(Urls.VIDEO_PLAY)
                .headers("Authorization", "Bearer " + key_token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {

                    // No camera is known for a request-level error, so the camera id is passed as
                    // an empty string.
                    @Override
                    protected void onErrorHandled(String errMsg) {
                        listener.onFailure(errMsg, "");
                    }
                    @Override
                    public void Success(Response<String> response) {
                        String json = response.body();
                        Logger.e("lyt","直播："+json);
                        JSONObject  jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                            if (jsonObject.getBoolean("success")){
                                // Only the first element of data is read; an empty array makes
                                // get(0) throw and ends in the parse-error branch.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
                                String rtmpUrl = jsonObject1.getString("rtmpUrl");
                                String result = jsonObject1.getString("result");
                                String cameraId = jsonObject1.getString("cameraId");
                                // A result of exactly "0" is the only success; "00" or "1" both
                                // take the errDesc path, which still carries cameraId.
                                if (!"0".equals(result)){
                                    String errDesc = jsonObject1.getString("errDesc");
                                    listener.onFailure(errDesc, cameraId);
                                }else {
                                    // rtmpUrl and fileName are passed separately here, unlike
                                    // historical playback, which joins them before reporting.
                                    String fileName = jsonObject1.getString("fileName");
                                    listener.onSuccess(rtmpUrl,fileName, cameraId);
                                }
                            }else {
                                // A false success flag has no per-camera entry to read, so the
                                // camera id stays empty.
                                String msg = jsonObject.getString("errMessage");
                                listener.onFailure(msg, "");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any missing key or bad text arrives here, including a missing
                            // errDesc or fileName.
                            listener.onFailure("数据解析错误", "");
                        }


                    }
                });
    }

    @Override
    public void getMessage1(String par, final IVideoPlayContract.IListener listener) {
        String key_token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, par);

        OkGo.<String>post(Urls.VIDEO_STOP)
                .headers("Authorization", "Bearer " + key_token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {

                    // Stop errors go to onFailure1, which keeps them apart from play failures on
                    // the view.
                    @Override
                    protected void onErrorHandled(String errMsg) {
                        listener.onFailure1(errMsg);
                    }
                    @Override
                    public void Success(Response<String> response) {
                        String json = response.body();
                        Logger.e("lyt","关闭："+json);
                        JSONObject  jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            if (jsonObject.getBoolean("success")){
                                // The success text is a fixed literal, not taken from the reply.
                                listener.onSuccess1("关闭成功");

                            }else {
                                String msg = jsonObject.getString("errMessage");
                                listener.onFailure1(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure1("数据解析错误");
                        }


                    }
                });
    }

    @Override
    public void getMessage2(String par, final IVideoPlayContract.IListener listener) {
        String key_token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, par);

        OkGo.<String>post(Urls.VIDEO_RESTART)
                .headers("Authorization", "Bearer " + key_token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {

                    // Restart errors use onFailure2 so the view can tell them apart from stop and
                    // play errors.
                    @Override
                    protected void onErrorHandled(String errMsg) {
                        listener.onFailure2(errMsg);
                    }
                    @Override
                    public void Success(Response<String> response) {
                        String json = response.body();
                        Logger.e("lyt","继续播放视频："+json);
                        JSONObject  jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            if (jsonObject.getBoolean("success")){
                                // As with stopping, the reply body beyond the success flag is
                                // ignored and a fixed literal is reported.
                                listener.onSuccess2("继续成功");

                            }else {
                                String msg = jsonObject.getString("errMessage");
                                listener.onFailure2(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure2("数据解析错误");
                        }


                    }
                });
    }
}
