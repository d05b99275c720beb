/*
 * Fetches the current user's profile and pulls out the name, first group id and phone. It saves
 * these to preferences and reports only the user name to the listener. A null data object reports
 * the parse-error message directly. A missing field or an empty groupIds array reaches the same
 * message through the catch, because every read inside data uses a throwing getter.
 */
package com.jallatec.newhdconcrete.mvp.home.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IUserInfoModelImpl implements IContract.IModel {
    private Context context;

    public IUserInfoModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getMessage(String requestStr, IContract.IListener listener) {
        String token = PrefsUtil.getInstance(context).getString("key_token", "");
        String url = Urls.USER_INFO;
        OkGo.<String>get(url)
                .headers("Authorization", "Bearer " + token)
                .tag(context)
                .execute(new AbstractMySelfDefStringCallback(context) {
                    @Override
                    public void Success(Response<String> response) {
                        String content = response.body();
                        Logger.e("lyt", "用户信息：" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.getBoolean("success")) {
                                // isNull is true both for an absent key and for an explicit JSON
                                // null; either way the parse-error text is reported and
                                // preferences are not touched.
                                if (!object.isNull("data")) {
                                    JSONObject dataObject = object.getJSONObject("data");
                                    String userName = dataObject.getString("opername");
                                    // Only the first group id is kept below; an empty array makes
                                    // get(0) throw, which reaches the catch.
                                    JSONArray groupIdArray = dataObject.getJSONArray("groupIds");
                                    String mobile = dataObject.getString("phone");
                                    // get returns whatever JSON type the server used, and toString
                                    // turns a number such as 12 into "12" so it can be saved as a
                                    // string.
                                    Object groupId = groupIdArray.get(0);
                                    // Preferences are written before onSuccess, so the listener
                                    // can read the new values at once.
                                    saveVersionInfo(userName, groupId.toString(), mobile);
                                    // Only the name is passed on; the mobile number and group id
                                    // can be read only from preferences.
                                    listener.onSuccess(userName);
                            } else {
                                listener.onFailure("数据解析异常");
                            }
                        } else {
                                String msg = object.optString("errMessage");
                                listener.onFailure(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析异常");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errorMessage) {
                        listener.onFailure(errorMessage);
                    }
                });
    }


    /**
     * Writes through CustomApplication.gContext rather than the context given to the constructor,
     * under the keys key_userName, key_mobile and key_group_id.
     */
    private void saveVersionInfo(String username, String groupId, String mobile) {
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_userName", username);
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_mobile", mobile);
        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_group_id", groupId);
    }
}
