/*
 * Fetches the latest app version from Urls.VERSION_APP, sending the saved token as a Bearer header
 * and ignoring par. From a successful JSON reply, the download URL, version name and update text
 * are saved in preferences for VersionActivity to read later. The forced-update flag, add time and
 * update message then go to the listener. Unsuccessful replies, JSON errors and errors handled by
 * AbstractMySelfDefStringCallback all end in onFailure.
 */
package com.jallatec.newhdconcrete.mvp.version.model;

import android.content.Context;
import android.text.TextUtils;

import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.version.contract.IVersionContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IVersionModelImpl implements IVersionContract.IModel {


    private Context context;

    public IVersionModelImpl(Context context) {
        this.context = context;
    }


    @Override
    public void getMessage(String par, IVersionContract.IListener listener) {

        // The token is read on every call, so a token saved after this model was built is still
        // used.
        String key_token =  PrefsUtil.getInstance(context).getString("key_token","");

        OkGo.<String>get(Urls.VERSION_APP)
                .headers("Authorization", "Bearer " + key_token)
                .tag(context)
                .execute(new AbstractMySelfDefStringCallback(context) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt","版本检测："+body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            boolean isSuccess=jsonObject.getBoolean("success");
                            if (isSuccess){
                                // A success reply with null data calls neither listener method, so
                                // the caller gets no callback at all.
                                if (jsonObject.isNull("data")){
                                }else{
                                    JSONObject data = jsonObject.getJSONObject("data");

                                    // getString throws JSONException for a missing key, which
                                    // lands in the catch and reports a parse failure; a JSON null
                                    // comes back as the string "null", which VersionActivity
                                    // screens out.
                                    String url = data.getString("url");
                                    String versionName = data.getString("versionName");
                                    String outtime = data.getString("updateMessage");
                                    String addTime = data.getString("addTime");
                                    String forcedUpdating = data.getString("forcedUpdating");
                                    if (!TextUtils.isEmpty(url)){
                                        // Empty values skip saving, so the previous key_url,
                                        // key_versioncode or key_versionDesc stays in preferences.
                                        String newUrl =Urls.VERSION+url;
                                        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_url",newUrl);
                                    }
                                    if (!TextUtils.isEmpty(versionName)){
                                        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_versioncode",versionName);
                                    }

                                    if (!TextUtils.isEmpty(outtime)){
                                        PrefsUtil.getInstance(CustomApplication.gContext).saveString("key_versionDesc",outtime);
                                    }

                                    // Argument order matches IListener: flag, time, then outtime,
                                    // which holds the updateMessage field.
                                    listener.onSuccess(forcedUpdating,addTime,outtime);
                                }
                            }else{
                                // optString returns an empty string when errMessage is absent, so
                                // the listener receives a non-null message.
                                listener.onFailure(jsonObject.optString("errMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析异常");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String msg) {
                        listener.onFailure(msg);
                    }


                });

    }
}
