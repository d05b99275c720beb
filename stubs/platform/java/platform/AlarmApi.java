/*
 * Part of the platform stand-in (see PlatformServer): the alarm endpoints (the unhandled alarms
 * per source with the counts of the three sources, the alarm types of a source, an alarm's details
 * with the car's position at that time, handling an alarm, no longer reminding an alarm type).
 * An alarm's source is its type's: 1 platform, 0 terminal, 2 active safety. Handled alarms and
 * alarm types turned off (isEnable "0", as the settings switch or "not remind" leave them) are
 * not listed.
 */
package platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import platform.PlatformServer.Reply;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static platform.Endpoints.API;

final class AlarmApi {
    private static final DateTimeFormatter VIEW = DateTimeFormatter.ofPattern("MM-dd HH:mm:ss");

    private AlarmApi() {
    }

    static void register(PlatformServer s) {
        s.on("POST", API + "alarm-service/app/alarm/list", c -> {
            JSONObject req = c.json();
            JSONArray ids = req.getJSONArray("alarmIdList");
            String source = req.getString("alarmSource");
            List<JSONObject> rows = new ArrayList<>();
            int[] counts = new int[3];
            for (JSONObject a : Endpoints.list(s, "alarms")) {
                JSONObject type = type(s, a.getString("alarmId"));
                if (!reminded(s, a) || !Endpoints.inGroup(a.getString("groupId"), req.getString("groupId"))
                        || !inRange(a, req.getString("alarmQueryStartTime"), req.getString("alarmQueryEndTime"))) {
                    continue;
                }
                counts[type.getIntValue("alarmSource")]++;
                if (type.getString("alarmSource").equals(source) && (ids == null || ids.stream().anyMatch(id -> String.valueOf(id).equals(a.getString("alarmId"))))) {
                    rows.add(row(s, a, type));
                }
            }
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString("alarmTime")).reversed());
            JSONObject count = new JSONObject(true);
            count.put("platform", counts[1]);
            count.put("terminal", counts[0]);
            count.put("activeSafety", counts[2]);
            JSONObject data = new JSONObject(true);
            data.put("alarmList", Endpoints.page(rows, req));
            data.put("alarmCount", count);
            return data;
        });

        s.on("POST", API + "alarm-service/app/alarm/source/list", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : Endpoints.list(s, "alarmTypes")) {
                if (t.getString("alarmSource").equals(c.json().getString("alarmSource"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("alarmId", t.getString("alarmId"));
                    o.put("alarmName", t.getString("alarmName"));
                    out.add(o);
                }
            }
            return out;
        });

        s.on("POST", API + "alarm-service/app/alarm/info", c -> {
            JSONObject a = alarm(s, c.json());
            if (a == null) return Reply.fail("报警不存在");
            JSONObject car = Endpoints.car(s, a.getString("carId"));
            JSONObject o = row(s, a, type(s, a.getString("alarmId")));
            o.put("carId", car.getString("carId"));
            // The car's position at the alarm: the point of its daily route at that time, else where it is now.
            JSONObject at = null;
            JSONArray route = car.getJSONArray("track");
            LocalTime time = Endpoints.at(a.getString("alarmTime")).toLocalTime();
            for (int i = 0; route != null && i < route.size(); i++) {
                if (LocalTime.parse(route.getJSONObject(i).getString("time")).equals(time)) at = route.getJSONObject(i);
            }
            String lat = at == null ? car.getString("marsLat") : at.getString("mlat");
            String lon = at == null ? car.getString("marsLon") : at.getString("mlng");
            o.put("marsLat", lat);
            o.put("marsLon", lon);
            o.put("speed", at == null ? car.getString("speed") : at.getString("speed"));
            o.put("direction", car.getString("direction"));
            o.put("beaterStatus", at == null ? Endpoints.beaterStatus(car.getString("pictureColorStatus")) : at.getString("beaterStatus"));
            o.put("posDesc", lat == null || lon == null ? null : MonitorApi.address(s, Double.parseDouble(lat), Double.parseDouble(lon)));
            return o;
        });

        s.on("POST", API + "alarm-service/app/alarm/deal", c -> {
            JSONObject a = alarm(s, c.json());
            if (a == null) return Reply.fail("报警不存在");
            if (a.getBooleanValue("dealt")) return Reply.fail("报警已处理");
            a.put("dealt", true);
            a.put("dealOperId", c.operId);
            a.put("dealTime", Endpoints.now());
            return null;
        });

        s.on("GET", API + "alarm-service/app/alarm/notRemind/", c -> {
            JSONObject t = type(s, c.rest);
            if (t == null) return Reply.fail("报警类型不存在");
            t.put("isEnable", "0");
            return null;
        });
    }

    /** Whether the alarm is shown: not handled, and its type is on. */
    static boolean reminded(PlatformServer s, JSONObject alarm) {
        JSONObject t = type(s, alarm.getString("alarmId"));
        return !alarm.getBooleanValue("dealt") && t != null && "1".equals(t.getString("isEnable"));
    }

    private static JSONObject type(PlatformServer s, String alarmId) {
        for (JSONObject t : Endpoints.list(s, "alarmTypes")) {
            if (t.getString("alarmId").equals(alarmId)) return t;
        }
        return null;
    }

    /** The alarm the request names by id (and its time, when sent). */
    private static JSONObject alarm(PlatformServer s, JSONObject req) {
        for (JSONObject a : Endpoints.list(s, "alarms")) {
            if (a.getString("id").equals(req.getString("id"))
                    && (req.getString("alarmTime") == null || Endpoints.time(a.getString("alarmTime")).equals(req.getString("alarmTime")))) {
                return a;
            }
        }
        return null;
    }

    private static boolean inRange(JSONObject a, String from, String to) {
        LocalDateTime t = Endpoints.at(a.getString("alarmTime"));
        return (from == null || from.isEmpty() || !t.isBefore(Endpoints.parse(from, false)))
                && (to == null || to.isEmpty() || !t.isAfter(Endpoints.parse(to, true)));
    }

    private static JSONObject row(PlatformServer s, JSONObject a, JSONObject type) {
        JSONObject car = Endpoints.car(s, a.getString("carId"));
        JSONObject o = new JSONObject(true);
        o.put("id", a.getString("id"));
        o.put("alarmId", a.getString("alarmId"));
        o.put("alarmName", type.getString("alarmName"));
        o.put("alarmLevel", a.getIntValue("alarmLevel"));
        o.put("alarmTime", Endpoints.time(a.getString("alarmTime")));
        o.put("alarmTimeView", VIEW.format(Endpoints.at(a.getString("alarmTime"))));
        o.put("certId", car.getString("certId"));
        o.put("selfId", car.getString("selfId"));
        o.put("detail", a.getString("detail"));
        return o;
    }
}
