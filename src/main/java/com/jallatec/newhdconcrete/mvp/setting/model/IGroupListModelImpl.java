/*
 * Fetches a group tree with an authenticated GET and turns the data array into TreeEntity objects.
 * The token is read from shared preferences and sent as a bearer header, and the request is tagged
 * with the context. When success is true, the array is bound with fastjson and handed to the
 * listener. Otherwise the server's errMessage goes to onFailure, or a fixed parse-error message
 * does if the JSON is malformed.
 */
package com.jallatec.newhdconcrete.mvp.setting.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.TreeEntity;
import com.jallatec.newhdconcrete.mvp.setting.contract.IGroupListContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGroupListModelImpl implements IGroupListContract.IModel {
    private Context mContext;

    public IGroupListModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(IGroupListContract.IListener listener) {
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        OkGo.<String>get(Urls.GET_USER_GROUP_LIST)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    // Failures reported by the dialog callback base class are passed on unchanged
                    // as the message.
                    @Override
                    protected void onErrorHandled(String message) {
                        listener.onFailure(message);
                    }

                    @Override
                    public void Success(Response<String> response) {
                        String object = response.body();
                        Logger.e("lyt", "树形组：" + object);
                        try {
                            JSONObject jsonObject = new JSONObject(object);
                            boolean success = jsonObject.getBoolean("success");
                            if (success){
                                // The array is turned back into text so that fastjson, not
                                // org.json, binds each element to a TreeEntity.
                                JSONArray jsonObject1 = jsonObject.optJSONArray("data");
                                List<TreeEntity> list = JSON.parseArray(jsonObject1.toString(), TreeEntity.class);
                                listener.onSuccess(list);
                            }else {
                                // A missing errMessage becomes an empty string rather than an
                                // exception.
                                String errMessage = jsonObject.optString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }
                });
    }
}
