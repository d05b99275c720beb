/*
 * Fetches the common phrase list with a GET request that carries the stored login token as a
 * bearer header. The JSON reply is turned into CommonWordsEntity objects. A reply whose success is
 * true sends its data array to onSuccess, and one whose success is false sends its errMessage to
 * onFailure. An unparseable reply gets a fixed parse-error message, and errors reported by the
 * callback base class are passed on unchanged.
 */
package com.jallatec.newhdconcrete.mvp.statistics.message.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.CommonWordsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.message.contract.ICommonWordsListContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ICommonWordsListModelImpl implements ICommonWordsListContract.IModel {
    private Context mContext;

    public ICommonWordsListModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(ICommonWordsListContract.IListener listener) {
        PrefsUtil instance = PrefsUtil.getInstance(mContext);
        // The token is read from preferences under key_token on every call, so a token changed
        // after login is picked up by the next request.
        String token = instance.getString("key_token", "");
        GetRequest<String> stringPostRequest = OkGo.<String>get(Urls.COMMON_WORDS_INFO)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext);
        stringPostRequest.execute(new AbstractMySelfDefStringCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String responseStr = response.body();
                Logger.e("lyt", "常用语列表：" + responseStr);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // getBoolean throws JSONException when success is missing or not a boolean,
                    // which leads to the parse-error message.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // The data array is turned back into text so that fastjson can map each
                        // element to a CommonWordsEntity.
                        String dataArr = jsonObject.getJSONArray("data").toString();
                        final List<CommonWordsEntity> list = JSON.parseArray(dataArr, CommonWordsEntity.class);
                        listener.onSuccess(list);
                    } else {
                        // A failure reply without errMessage also throws here and ends in the
                        // parse-error message instead.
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
