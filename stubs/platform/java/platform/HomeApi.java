/*
 * Part of the platform stand-in (see PlatformServer): the home page's endpoints (stations, today's
 * production, car counts, alarm count, the station's cars, notices).
 */
package platform;

import com.alibaba.fastjson.JSONObject;

import platform.PlatformServer.Reply;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static platform.Endpoints.API;

final class HomeApi {
    private HomeApi() {
    }

    static void register(PlatformServer s) {
        s.on("GET", API + "monitoring-service/app/monitoring/station/list",
                c -> Endpoints.stations(s, Endpoints.account(s, c.operId)));

        s.on("POST", API + "schedule-service/app/schedule/taskSummary", c -> {
            JSONObject req = c.json();
            LocalDateTime begin = LocalDateTime.parse(req.getString("beginTime"), Endpoints.TIME);
            LocalDateTime end = LocalDateTime.parse(req.getString("endTime"), Endpoints.TIME);
            JSONObject st = Endpoints.station(s, req.getString("stationId"));
            double plan = 0, finished = 0, provided = 0;
            int count = 0;
            for (JSONObject t : Endpoints.list(s, "tasks")) {
                LocalDateTime planTime = Endpoints.at(t.getString("planTime"));
                if (st != null && Endpoints.inGroup(st.getString("groupId"), req.getString("groupId"))
                        && st.getString("stationId").equals(t.getString("stationId"))
                        && !planTime.isBefore(begin) && !planTime.isAfter(end)) {
                    plan += t.getDoubleValue("taskSquare");
                    finished += t.getDoubleValue("finishedSquare");
                    provided += t.getDoubleValue("providedSquare");
                    count++;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("groupId", req.getString("groupId"));
            data.put("stationId", req.getString("stationId"));
            data.put("planSquare", Endpoints.num(plan));
            data.put("finishSquare", Endpoints.num(finished));
            data.put("providedSquare", Endpoints.num(provided));
            data.put("taskCount", count);
            return data;
        });

        s.on("POST", API + "schedule-service/app/schedule/carCount", c -> {
            JSONObject req = c.json();
            String[] states = {"station", "toBuilding", "back", "inBuilding", "rest", "over", "out"};
            String[] keys = {"stationCarCount", "toBuildingCarCount", "backStationCarCount", "inBuildingCarCount",
                    "restCarCount", "overCarCount", "outCarCount"};
            JSONObject data = new JSONObject(true);
            for (String k : keys) data.put(k, 0);
            List<JSONObject> cars = Endpoints.stationCars(s, req.getString("groupId"), req.getString("stationId"));
            for (JSONObject car : cars) {
                for (int i = 0; i < states.length; i++) {
                    if (states[i].equals(car.getString("state"))) data.put(keys[i], data.getIntValue(keys[i]) + 1);
                }
            }
            data.put("totalCarCount", cars.size());
            return data;
        });

        s.on("GET", API + "alarm-service/app/alarm/count/", c -> {
            int count = 0;
            for (JSONObject a : Endpoints.list(s, "alarms")) {
                if (Endpoints.inGroup(a.getString("groupId"), c.rest) && AlarmApi.reminded(s, a)
                        && Endpoints.at(a.getString("alarmTime")).toLocalDate().equals(LocalDate.now())) {
                    count++;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("todayUnDealAlarmCount", count);
            return data;
        });

        // The group's cars, and those of the station named (the station that dispatches them).
        s.on("POST", API + "monitoring-service/app/monitoring/car/page", c -> {
            JSONObject req = c.json();
            String stationName = req.getString("stationName");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject car : Endpoints.list(s, "cars")) {
                JSONObject info = Endpoints.carInfo(s, car);
                if (Endpoints.carInGroup(s, car, req.getString("groupId"))
                        && (stationName == null || stationName.isEmpty() || stationName.equals(info.getString("capacityStationName")))) {
                    out.add(info);
                }
            }
            return Endpoints.page(out, req);
        });

        s.on("GET", API + "base-service/notice/new/message", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject n : Endpoints.list(s, "notices")) {
                if (!n.getBooleanValue("read")) out.add(notice(n));
            }
            return out;
        });
        s.on("GET", API + "base-service/notice/info/", c -> {
            JSONObject n = notice(s, c.rest);
            return n == null ? Reply.fail("消息不存在") : notice(n);
        });
        s.on("GET", API + "base-service/notice/reading/", c -> {
            JSONObject n = notice(s, c.rest);
            if (n == null) return Reply.fail("消息不存在");
            n.put("read", true);
            return null;
        });
    }

    private static JSONObject notice(PlatformServer s, String messageId) {
        for (JSONObject n : Endpoints.list(s, "notices")) {
            if (n.getString("messageId").equals(messageId)) return n;
        }
        return null;
    }

    private static JSONObject notice(JSONObject n) {
        JSONObject o = new JSONObject(true);
        o.put("messageId", n.getString("messageId"));
        o.put("messageType", n.getString("messageType"));
        o.put("content", n.getString("content"));
        o.put("readFlag", n.getBooleanValue("read") ? "1" : "0");
        return o;
    }
}
