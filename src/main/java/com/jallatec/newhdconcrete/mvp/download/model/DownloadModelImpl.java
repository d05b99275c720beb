/*
 * Sends three JSON POST requests with OkGo, each carrying the stored token in a Bearer
 * Authorization header. Each reply is parsed as a JSON object whose success flag picks the path.
 * On true, the request's own data is extracted: a batchNo, a result list with a total, or a
 * string. On false, errMessage is reported, with isCodeError set when erroCode is -1. Parse
 * failures and errors handled by the callback class report isCodeError false.
 */
package com.jallatec.newhdconcrete.mvp.download.model;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.SeachedVideoResults;
import com.jallatec.newhdconcrete.mvp.download.contract.IDownloadContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadModelImpl implements IDownloadContract.IModel {

    /**
     * Used to read the token, to tag each request and to build each callback.
     */
    private Context mContext;

    public DownloadModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void search(String requestJson, final IDownloadContract.IListener listener) {
        // The token is read again on every request, so a token saved after this object was built
        // is still sent.
        String authorization = PrefsUtil.getInstance(mContext).getString("key_token", "");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // OkHttp encodes the string with the UTF-8 charset named in the media type.
        RequestBody body = RequestBody.create(mediaType, requestJson);
        // Tagging with the context lets all requests started from it be cancelled together through
        // OkGo's cancel-by-tag.
        OkGo.<String>post(Urls.SEND_VIDEO_SEARCH)
                .headers("Authorization", "Bearer " + authorization)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String res = response.body();
                        try {
                            JSONObject resJson = new JSONObject(res);
                            // Logged only after parsing succeeds, so a malformed body is not
                            // logged here, unlike in downloadSend, which logs first.
                            Log.e("lyt", "视频检索" + res);
                            // getBoolean throws when success is missing or is neither a boolean
                            // nor a "true"/"false" string, and that is reported as a parse error.
                            if (resJson.getBoolean("success")) {
                                // A missing data object throws, but a missing batchNo gives an
                                // empty string that is still passed on as a success.
                                String batchNo = resJson.getJSONObject("data").optString("batchNo");
                                listener.onSearchSuccess(batchNo);
                            } else {
                                // optString returns the value as text, so a numeric -1 and the
                                // string "-1" both count. An absent erroCode gives an empty string
                                // and takes the false branch.
                                if ("-1".equals(resJson.optString("erroCode"))) {
                                    listener.onSearchFailure(resJson.optString("errMessage"), true);
                                } else {
                                    listener.onSearchFailure(resJson.optString("errMessage"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any parse failure, whether of the body or of a required field,
                            // reports this fixed message with isCodeError false.
                            listener.onSearchFailure("数据解析错误", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMessage) {
                        // Errors handled inside the callback class are never treated as code
                        // errors.
                        listener.onSearchFailure(errorMessage, false);
                    }
                });
    }

    @Override
    public void resultsQuery(String requestJson, final IDownloadContract.IListener listener) {
        String authorization = PrefsUtil.getInstance(mContext).getString("key_token", "");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestJson);
        OkGo.<String>post(Urls.SELECT_ALL)
                .headers("Authorization", "Bearer " + authorization)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String res = response.body();
                        try {
                            JSONObject resJson = new JSONObject(res);
                            Log.e("lyt", "selectAll返回" + res);
                            boolean success = resJson.getBoolean("success");
                            // total is read with getString, which also accepts a JSON number, so
                            // either 25 or "25" becomes 25.
                            if (success) {
                                // total is read only on success, so a failure reply without it
                                // still reports the server's own message.
                                int total = Integer.parseInt(resJson.getString("total"));
                                // data must be a JSON array; fastjson re-parses its text into
                                // SeachedVideoResults objects.
                                List<SeachedVideoResults> data = JSON.parseArray(resJson.getJSONArray("data").toString(),
                                        SeachedVideoResults.class);
                                listener.onResultsQuerySuccess(data, total);
                            } else {
                                if ("-1".equals(resJson.optString("erroCode"))) {
                                    listener.onResultsQueryFailure(resJson.optString("errMessage"), true);
                                } else {
                                    listener.onResultsQueryFailure(resJson.optString("errMessage"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onResultsQueryFailure("数据解析错误", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMessage) {
                        listener.onResultsQueryFailure(errorMessage, false);
                    }
                });
    }

    @Override
    public void downloadSend(String requestJson, final IDownloadContract.IListener listener) {
        String authorization = PrefsUtil.getInstance(mContext).getString("key_token", "");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, requestJson);
        OkGo.<String>post(Urls.UPLOAD_VIDEO_TO_FTP)
                .headers("Authorization", "Bearer " + authorization)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String res = response.body();
                        // The body is logged before parsing, so even a reply that fails to parse
                        // appears in the log.
                        Logger.e("下载视频：" + res);
                        try {
                            JSONObject resJson = new JSONObject(res);
                            if (resJson.getBoolean("success")) {
                                // getString returns any data value as text, so a number or a
                                // nested object is passed on as a string. A missing data field
                                // goes to the catch.
                                String data = resJson.getString("data");
                                listener.onDownloadSendSuccess(data);
                            } else {
                                if ("-1".equals(resJson.optString("erroCode"))) {
                                    listener.onDownloadSendFailure(resJson.optString("errMessage"), true);
                                } else {
                                    listener.onDownloadSendFailure(resJson.optString("errMessage"), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onDownloadSendFailure("数据解析错误", false);
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMessage) {
                        // As in the other two requests, these errors always carry isCodeError
                        // false.
                        listener.onDownloadSendFailure(errorMessage, false);
                    }
                });
    }
}
