/*
 * Fetches the task line list: getMessage posts par as JSON with a bearer token from preferences,
 * and the callback maps the data array straight to TaskLineEntity objects with fastjson. Unlike
 * the other models here it uses AbstractMySelfDefStringCallback, and it treats a missing list as a
 * failure rather than an empty result. Server errors, org.json failures and transport errors all
 * end in IListener.onFailure.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.TaskLineEntity;
import com.jallatec.newhdconcrete.mvp.statistics.task.contract.ITaskLineListContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ITaskLineListModelImpl implements ITaskLineListContract.IModel {
    private Context mContext;

    public ITaskLineListModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, final ITaskLineListContract.IListener iListener) {
        String url = Urls.TASK_LINE_LIST;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        // A missing token reads as the empty default, so the header becomes "Bearer " alone.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        OkGo.<String>post(url)
                .upRequestBody(body)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    protected void onErrorHandled(String errMessage) {
                        // Transport failures share onFailure with server and parse errors.
                        iListener.onFailure(errMessage);
                    }

                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt","生产线列表："+body);
                        try {
                            JSONObject object = new JSONObject(body);
                            if (object.getBoolean("success")){
                                // getJSONArray throws when data is missing, null or not an array,
                                // so the catch reports the fixed parse message instead of an empty
                                // list.
                                JSONArray data = object.getJSONArray("data");
                                List<TaskLineEntity> list = JSON.parseArray(data.toString(), TaskLineEntity.class);
                                iListener.onSuccess(list);
                            }else {
                                // If errMessage is absent, getString throws and the catch reports
                                // the fixed message.
                                String str = object.getString("errMessage");
                                iListener.onFailure(str);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }
                });
    }
}
