/*
 * Loads three settings lists with an authenticated GET whose URL is the list endpoint followed
 * directly by the caller's parameter. The reply's data object holds up to three arrays. Each is
 * bound to SettingListEntity objects with fastjson, and all three are delivered together in one
 * onSuccess call. A reply with success false sends errMessage to onFailure. Malformed JSON or a
 * missing data object sends a fixed parse-error message.
 */
package com.jallatec.newhdconcrete.mvp.setting.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.entity.SettingListEntity;
import com.jallatec.newhdconcrete.mvp.setting.contract.ISettingListContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISettingListModelImpl implements ISettingListContract.IModel {
    private Context mContext;

    public ISettingListModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String par,ISettingListContract.IListener listener) {
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // par is concatenated as-is, with no separator or encoding added here; an empty par
        // requests the bare endpoint.
        OkGo.<String>get(Urls.SETTING_LIST+par)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    // Errors that the dialog callback base class routes to onErrorHandled reach
                    // the listener unchanged.
                    @Override
                    protected void onErrorHandled(String message) {
                        listener.onFailure(message);
                    }

                    @Override
                    public void Success(Response<String> response) {
                        String object = response.body();
                        Logger.e("lyt", "设置列表：" + object);
                        try {
                            JSONObject jsonObject = new JSONObject(object);
                            boolean success = jsonObject.getBoolean("success");
                            if (success){
                                // getJSONObject throws when data is missing or not an object, so
                                // such a reply reports the parse-error message rather than three
                                // empty lists.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // Each list is looked up by its key; one left out reads as empty.
                                // The lists reach the listener as platform, terminal, then active
                                // safety.
                                JSONArray jsonArray1=jsonObject1.optJSONArray("platformList");
                                JSONArray jsonArray2=jsonObject1.optJSONArray("terminalList");
                                JSONArray jsonArray3=jsonObject1.optJSONArray("activeSafetyList");

                                // Substituting "[]" for an absent array makes fastjson return an
                                // empty list rather than failing on a null reference. For example,
                                // data holding only platformList yields an empty list2 and list3.
                                List<SettingListEntity> list1 = JSON.parseArray(jsonArray1 == null ? "[]" : jsonArray1.toString(), SettingListEntity.class);
                                List<SettingListEntity> list2 = JSON.parseArray(jsonArray2 == null ? "[]" : jsonArray2.toString(), SettingListEntity.class);
                                List<SettingListEntity> list3 = JSON.parseArray(jsonArray3 == null ? "[]" : jsonArray3.toString(), SettingListEntity.class);
                                listener.onSuccess(list1,list2,list3);
                            }else {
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
