/*
 * Part of the platform stand-in (see PlatformServer): messages to trucks (the account's common
 * phrases: list, add, delete; sending a text/voice message to trucks). A message is delivered to
 * the trucks that are online; the answer names them, as the platform does, in a JSON text
 * {"sucess": "certId,...", "fail": "certId:reason,..."}. Sent messages are kept in the data.
 */
package platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import platform.PlatformServer.Reply;

import java.util.ArrayList;
import java.util.List;

import static platform.Endpoints.API;

final class MessageApi {
    private MessageApi() {
    }

    static void register(PlatformServer s) {
        s.on("GET", API + "base-service/phrase/info", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : Endpoints.list(s, "phrases")) {
                if (p.getString("operId").equals(c.operId)) {
                    JSONObject o = new JSONObject(true);
                    o.put("phraseId", p.getString("phraseId"));
                    o.put("content", p.getString("content"));
                    out.add(o);
                }
            }
            return out;
        });

        s.on("POST", API + "base-service/phrase/save", c -> {
            String content = c.json().getString("content");
            if (content == null || content.trim().isEmpty()) return Reply.fail("话术内容不能为空");
            JSONArray phrases = s.data().getJSONArray("phrases");
            int next = 1;
            for (JSONObject p : Endpoints.list(s, "phrases")) next = Math.max(next, Integer.parseInt(p.getString("phraseId").substring(1)) + 1);
            JSONObject p = new JSONObject(true);
            p.put("phraseId", "P" + next);
            p.put("operId", c.operId);
            p.put("content", content.trim());
            phrases.add(p);
            return null;
        });

        s.on("POST", API + "base-service/phrase/delete", c -> {
            String id = c.json().getString("phraseId");
            for (JSONObject p : Endpoints.list(s, "phrases")) {
                if (p.getString("phraseId").equals(id) && p.getString("operId").equals(c.operId)) {
                    s.data().getJSONArray("phrases").remove(p);
                    return null;
                }
            }
            return Reply.fail("话术不存在");
        });

        s.on("POST", API + "gpsp-service/sendCar/sendCarMessage", c -> {
            JSONObject req = c.json();
            String content = req.getString("msgContent");
            if (content == null || content.trim().isEmpty()) return Reply.fail("消息内容不能为空");
            List<String> sent = new ArrayList<>(), failed = new ArrayList<>();
            for (Object o : req.getJSONArray("carInfoList")) {
                JSONObject car = Endpoints.car(s, ((JSONObject) o).getString("carId"));
                String certId = car == null ? ((JSONObject) o).getString("certId") : car.getString("certId");
                if (car == null) {
                    failed.add(certId + ":车辆不存在");
                } else if ("99".equals(car.getString("pictureColorStatus"))) {
                    failed.add(certId + ":终端离线");
                } else {
                    sent.add(certId);
                    JSONObject m = new JSONObject(true);
                    m.put("carId", car.getString("carId"));
                    m.put("operId", c.operId);
                    m.put("msgContent", content);
                    for (String k : new String[]{"tts", "disPlayer", "urgency"}) m.put(k, req.getString(k));
                    m.put("time", Endpoints.now());
                    if (s.data().getJSONArray("sentMessages") == null) s.data().put("sentMessages", new JSONArray());
                    s.data().getJSONArray("sentMessages").add(m);
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("sucess", String.join(",", sent));
            result.put("fail", String.join(",", failed));
            return result.toJSONString();
        });
    }
}
