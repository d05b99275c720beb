/*
 * Fetches the todayUnDealAlarmCount value from the server and reports it through the shared
 * IContract listener. It sends a GET to the alarm-count URL with the caller's parameter appended
 * and the stored login token as a Bearer header. The callback parses the JSON reply. If success is
 * true it passes data.todayUnDealAlarmCount as a string; otherwise it passes the server's
 * errMessage. A parse failure or a transport error ends in onFailure instead.
 */
package com.jallatec.newhdconcrete.mvp.home.model;

import android.content.Context;

import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class IAlarmCountModelImpl implements IContract.IModel {
    private Context mContext;

    public IAlarmCountModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, IContract.IListener iListener) {
        // If no token is stored the default is an empty string, so the header becomes just "Bearer
        // " and the request is still sent.
        String s = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // par is appended to the URL as-is, so the caller must supply it already formatted;
        // tagging with mContext groups the request under that Context for OkGo's tag-based
        // cancellation.
        GetRequest<String> url = OkGo.<String>get(Urls.ALARM_COUNT + par).headers("Authorization", "Bearer "+s).tag(mContext);
        url.execute(new AbstractMySelfDefStringCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt", "报警数量：" + body);
                try {
                    JSONObject object = new JSONObject(body);
                    // getBoolean throws JSONException when success is missing or not a boolean,
                    // which falls into the catch below and gives the fixed parse-error message.
                    boolean yes= object.getBoolean("success");
                    if (yes){
                        JSONObject data = object.getJSONObject("data");
                        // getString throws if data or the key is missing, and turns a number into
                        // text, e.g. 3 becomes "3", which is what onSuccess receives.
                        String count=data.getString("todayUnDealAlarmCount");
                        iListener.onSuccess(count);
                    }else {
                        // optString gives an empty string when errMessage is absent, so the
                        // listener can get an empty failure message.
                        String errMessage = object.optString("errMessage");
                        iListener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iListener.onFailure("数据解析错误");
                }
            }
            @Override
            protected void onErrorHandled(String message) {
                // Transport-level errors from the callback base class end in the same onFailure as
                // server-side errors, so the listener cannot tell them apart.
                iListener.onFailure(message);
            }
        });
    }
}
