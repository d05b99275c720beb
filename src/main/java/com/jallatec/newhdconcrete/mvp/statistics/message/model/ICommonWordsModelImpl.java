/*
 * Saves and deletes common phrases by posting a caller-built JSON string to two server endpoints.
 * Both calls send the login token as a bearer header and report through
 * ICommonWordsContract.IListener. On success the listener gets a fixed confirmation text and the
 * server's data is not read. If success is false it gets the reply's errMessage, and if the reply
 * does not parse it gets a fixed parse-error text. Errors raised by the callback base class are
 * forwarded unchanged. The two methods differ only in URL, log label and confirmation text.
 */
package com.jallatec.newhdconcrete.mvp.statistics.message.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.statistics.message.contract.ICommonWordsContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ICommonWordsModelImpl implements ICommonWordsContract.IModel {
    private Context mContext;

    public ICommonWordsModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void save(String par, ICommonWordsContract.IListener listener) {
        PrefsUtil instance = PrefsUtil.getInstance(mContext);
        String token = instance.getString("key_token", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        PostRequest<String> stringPostRequest = OkGo.<String>post(Urls.COMMON_WORDS_SAVE)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext);
        stringPostRequest.execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String responseStr = response.body();
                Logger.e("lyt", "新增：" + responseStr);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // A missing or non-boolean success field throws JSONException and leads to the
                    // parse-error message.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // The confirmation is a fixed text; nothing else from the reply is passed
                        // on.
                        listener.onSuccess("新增快捷话术成功");
                    } else {
                        String errMessage = jsonObject.getString("errMessage");
                        listener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String msg) {
                listener.onFailure(msg);
            }
        });
    }

    @Override
    public void delete(String par, ICommonWordsContract.IListener listener) {
        PrefsUtil instance = PrefsUtil.getInstance(mContext);
        String token = instance.getString("key_token", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        PostRequest<String> stringPostRequest = OkGo.<String>post(Urls.COMMON_WORDS_DELETE)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext);
        stringPostRequest.execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String responseStr = response.body();
                Logger.e("lyt", "删除：" + responseStr);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // As in save, a reply missing success or errMessage ends in the parse-error
                    // message.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        listener.onSuccess("删除快捷话术成功");
                    } else {
                        String errMessage = jsonObject.getString("errMessage");
                        listener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String msg) {
                listener.onFailure(msg);
            }
        });
    }
}
