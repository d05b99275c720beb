/*
 * Part of the platform stand-in (see PlatformServer): the settings endpoints (alarm switches per
 * alarm source, the user's production-list columns). Writes change the data.
 */
package platform;

import com.alibaba.fastjson.JSONObject;

import platform.PlatformServer.Reply;

import java.util.ArrayList;
import java.util.List;

import static platform.Endpoints.API;

final class SettingApi {
    private static final String[] COLUMNS = {"showBackStationType", "showTransportType", "showUnloadTimeType1", "showUnloadTimeType2"};

    private SettingApi() {
    }

    static void register(PlatformServer s) {
        // The app sends no id after the last "/" (see the report); every alarm type is listed.
        s.on("GET", API + "alarm-service/app/alarm/param/list/", c -> {
            JSONObject data = new JSONObject(true);
            data.put("platformList", switches(s, "1"));
            data.put("terminalList", switches(s, "0"));
            data.put("activeSafetyList", switches(s, "2"));
            return data;
        });

        // Turns the alarm type on or off, for a group of the account.
        s.on("POST", API + "alarm-service/app/alarm/param/switch", c -> {
            JSONObject req = c.json();
            boolean mine = false;
            for (Object g : Endpoints.account(s, c.operId).getJSONArray("groupIds")) {
                mine |= Endpoints.inGroup(req.getString("groupId"), g.toString());
            }
            if (!mine) return Reply.fail("无此公司的权限");
            for (JSONObject t : Endpoints.list(s, "alarmTypes")) {
                if (t.getString("alarmId").equals(req.getString("alarmId"))) {
                    t.put("isEnable", "1".equals(t.getString("isEnable")) ? "0" : "1");
                    return null;
                }
            }
            return Reply.fail("报警类型不存在");
        });

        s.on("GET", API + "base-service/app/operator/getUserParameterSettings",
                c -> Endpoints.account(s, c.operId).getJSONObject("settings"));

        s.on("POST", API + "base-service/app/operator/addUserParameterSettings", c -> {
            JSONObject req = c.json();
            JSONObject account = Endpoints.account(s, c.operId);
            if (account.getJSONObject("settings") == null) account.put("settings", new JSONObject());
            JSONObject settings = account.getJSONObject("settings");
            for (String k : COLUMNS) {
                if (req.containsKey(k)) settings.put(k, req.getIntValue(k));
            }
            return null;
        });
    }

    private static List<JSONObject> switches(PlatformServer s, String source) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : Endpoints.list(s, "alarmTypes")) {
            if (source.equals(t.getString("alarmSource"))) {
                JSONObject o = new JSONObject(true);
                o.put("alarmId", t.getIntValue("alarmId"));
                o.put("alarmName", t.getString("alarmName"));
                o.put("isEnable", t.getString("isEnable"));
                out.add(o);
            }
        }
        return out;
    }
}
