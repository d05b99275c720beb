/*
 * Posts historical-video requests as JSON with a bearer token read from preferences and turns each
 * reply into listener calls. getMessage asks the play endpoint and, when success is true, joins
 * the data object's rtmpUrl and filename into one string for onSuccess. getMessage1 posts to the
 * control endpoint and only reports failures. Both methods return at once and the listener is
 * called later, when the reply arrives; base-callback errors, a false success flag and malformed
 * JSON all end in onFailure.
 */
package com.jallatec.newhdconcrete.mvp.video.model;

import android.content.Context;
import android.util.Log;

import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.video.contract.IHistoricalVideoPlayContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IHistoricalVideoPlayModelImpl implements IHistoricalVideoPlayContract.IModel{

    /**
     * Used both to read the token and as the OkGo request tag, so pending requests can be
     * cancelled by this context.
     */
    private Context mContext;

   public IHistoricalVideoPlayModelImpl(Context context){
        this.mContext=context;
    }

    @Override
    public void getMessage(String par, final IHistoricalVideoPlayContract.IListener listener) {

        // A missing token yields an empty string, so the header becomes just "Bearer " and the
        // server decides the outcome.
        String key_token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // par is sent unchanged as the body under a JSON media type.
        RequestBody body = RequestBody.create(mediaType, par);

        OkGo.<String>post(Urls.HISTORICAL_VIDEO_PLAY)
                .headers("Authorization", "Bearer " + key_token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {

                    // Errors the base callback hands over are passed to the listener as they are.
                    @Override
                    protected void onErrorHandled(String errMsg) {
                        listener.onFailure(errMsg);
                    }

                    @Override
                    public void Success(Response<String> response) {
                        String json = response.body();
                        JSONObject  jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            Log.e("lyt","历史视频播放"+json);
                            // getBoolean throws when the success key is absent, which lands in the
                            // catch below as a parse error.
                            if (jsonObject.getBoolean("success")){
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // optString gives an empty string for a missing key, so rtmpUrl
                                // "a" and filename "b" yield "a/b", while a missing filename
                                // yields "a/".
                                String rtmpUrl = jsonObject1.optString("rtmpUrl");
                                String filename = jsonObject1.optString("filename");

                                listener.onSuccess(rtmpUrl+"/"+filename);

                            }else {
                                // getString throws if errMessage is missing, which again ends in
                                // the parse-error failure.
                                String msg = jsonObject.getString("errMessage");
                                listener.onFailure(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }
                });

    }

    @Override
    public void getMessage1(String par, final IHistoricalVideoPlayContract.IListener listener) {
        String key_token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, par);

        OkGo.<String>post(Urls.HISTORICAL_VIDEO_CONTROL)
                .headers("Authorization", "Bearer " + key_token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {

                    @Override
                    protected void onErrorHandled(String errMsg) {
                        listener.onFailure(errMsg);
                    }
                    @Override
                    public void Success(Response<String> response) {
                        String json = response.body();
                        JSONObject  jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            Log.e("lyt","视频控制"+json);
                            // A true success flag triggers no listener call at all; only errors
                            // reach the presenter.
                            if (!jsonObject.getBoolean("success")){
                                String msg = jsonObject.getString("errMessage");
                                listener.onFailure(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }
                });

    }
}
