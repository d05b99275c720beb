/*
 * Part of the platform stand-in (see PlatformServer): the map's endpoints (areas, car details,
 * calling a car, the address of a point, track playback). Calling a car answers at once and, as
 * the truck's terminal would, then sends CALL_CAR on the caller's appUserSubscribe topic.
 */
package platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import platform.PlatformServer.Reply;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static platform.Endpoints.API;

final class MonitorApi {
    private static final Predicate<JSONObject> STOPPED = p -> p.getFloatValue("speed") == 0;
    private static final Predicate<JSONObject> UNLOADING = p -> "2".equals(p.getString("beaterStatus"));

    private MonitorApi() {
    }

    static void register(PlatformServer s) {
        // The app calls both forms (map: "Of"; track, alarm and vehicle screens: "By").
        s.on("GET", API + "monitoring-service/app/monitoring/getBuildingListOfGroupId/", c -> areas(s, c.rest));
        s.on("GET", API + "monitoring-service/app/monitoring/getBuildingListByGroupId/", c -> areas(s, c.rest));

        s.on("GET", API + "monitoring-service/app/monitoring/car/info/", c -> {
            String[] ids = c.rest.split("/");
            JSONObject car = ids.length == 2 ? Endpoints.car(s, ids[1]) : null;
            if (car == null || !Endpoints.carInGroup(s, car, ids[0])) return Reply.fail("车辆不存在");
            return Endpoints.carInfo(s, car);
        });

        s.on("POST", API + "gpsp-service/sendCar/sendCallCarMessage", c -> {
            JSONObject car = Endpoints.car(s, c.json().getString("carId"));
            if (car == null) return Reply.fail("车辆不存在");
            boolean online = !"99".equals(car.getString("pictureColorStatus"));
            if (online) car.put("time", Endpoints.now());
            JSONObject info = Endpoints.carInfo(s, car);
            JSONObject msg = new JSONObject(true);
            msg.put("funCode", "CALL_CAR");
            msg.put("result", online ? "0" : "1");
            msg.put("errDesc", online ? "" : "终端离线，点名失败");
            for (String k : new String[]{"carId", "certId", "certColor", "marsLat", "marsLon", "speed", "recorderSpeed", "direction",
                    "mile", "oil", "accFlag", "beaterStatus", "positionResult", "time"}) {
                msg.put(k, info.get(k));
            }
            msg.put("latitude", info.getString("marsLat"));
            msg.put("longitude", info.getString("marsLon"));
            String topic = Endpoints.account(s, c.operId).getString("appUserSubscribe");
            c.after = () -> s.broker().publish(topic, msg.toJSONString());
            return null;
        });

        s.on("GET", API + "base-service/map/parsing/",
                c -> address(s, Double.parseDouble(c.query.get("marsLat")), Double.parseDouble(c.query.get("marsLon"))));

        s.on("POST", API + "monitoring-service/app/posTrack/list", c -> {
            JSONObject req = c.json();
            JSONObject car = null;
            for (JSONObject x : Endpoints.list(s, "cars")) {
                if (x.getString("certId").equals(req.getString("certId"))
                        && (req.getString("certColor") == null || req.getString("certColor").equals(x.getString("certColor")))) {
                    car = x;
                }
            }
            if (car == null) return Reply.fail("车辆不存在");
            LocalDateTime begin, end;
            if ("3".equals(req.getString("timeType"))) {
                try {
                    begin = LocalDateTime.parse(req.getString("beginTime"), Endpoints.TIME);
                    end = LocalDateTime.parse(req.getString("endTime"), Endpoints.TIME);
                } catch (DateTimeParseException | NullPointerException e) {
                    return Reply.fail("查询时间格式错误");
                }
            } else {
                LocalDate day = LocalDate.now().minusDays("2".equals(req.getString("timeType")) ? 1 : 0);
                begin = day.atStartOfDay();
                end = day.atTime(23, 59, 59);
            }
            return track(s, car, req, begin, end);
        });
    }

    private static List<JSONObject> areas(PlatformServer s, String groupId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : Endpoints.list(s, "areas")) {
            if (Endpoints.inGroup(a.getString("groupId"), groupId)) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"areaId", "areaName", "purpose", "areaType", "radius"}) o.put(k, a.get(k));
                o.put("pointList", JSON.toJSONString(a.getJSONArray("points")));
                out.add(o);
            }
        }
        return out;
    }

    /** The area a point lies in, else the nearest area within 20 km, else the coordinates. */
    static String address(PlatformServer s, double lat, double lon) {
        String near = null;
        double best = 20;
        for (JSONObject a : Endpoints.list(s, "areas")) {
            double[] c = Endpoints.center(a);
            double d = Endpoints.km(lat, lon, c[0], c[1]);
            if (a.getIntValue("areaType") == 1 ? d * 1000 <= a.getDoubleValue("radius") : inside(a.getJSONArray("points"), lat, lon)) {
                return a.getString("areaName");
            }
            if (d < best) {
                best = d;
                near = a.getString("areaName");
            }
        }
        return near == null ? lat + "," + lon : near + "附近（约" + Endpoints.num(Endpoints.round(best, 1)) + "公里）";
    }

    private static boolean inside(JSONArray points, double lat, double lon) {
        boolean in = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double yi = points.getJSONObject(i).getDoubleValue("lat"), xi = points.getJSONObject(i).getDoubleValue("lon");
            double yj = points.getJSONObject(j).getDoubleValue("lat"), xj = points.getJSONObject(j).getDoubleValue("lon");
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    /**
     * The car's daily route (its "track", times of day) on each day of the range, filtered as
     * asked, with the mileage, stops (speed 0), unloading (drum state 2) and alarms along it; a
     * point's oil is its own where the route gives one, else the car's.
     */
    static JSONObject track(PlatformServer s, JSONObject car, JSONObject req, LocalDateTime begin, LocalDateTime end) {
        String filterFlag = req.getString("filterFlag");
        String beater = req.getString("beaterStatus");
        List<JSONObject> points = new ArrayList<>();
        JSONArray route = car.getJSONArray("track") == null ? new JSONArray() : car.getJSONArray("track");
        double mile = 0;
        int dir = 0;
        for (LocalDate d = begin.toLocalDate(); !d.isAfter(end.toLocalDate()); d = d.plusDays(1)) {
            for (int i = 0; i < route.size(); i++) {
                JSONObject p = route.getJSONObject(i);
                LocalDateTime t = d.atTime(LocalTime.parse(p.getString("time")));
                if (t.isBefore(begin) || t.isAfter(end) || "1".equals(filterFlag) && "0".equals(p.getString("accFlag"))
                        || beater != null && !beater.isEmpty() && !beater.equals(p.getString("beaterStatus"))) {
                    continue;
                }
                double lat = p.getDoubleValue("mlat"), lon = p.getDoubleValue("mlng");
                if (!points.isEmpty()) {
                    JSONObject prev = points.get(points.size() - 1);
                    double step = Endpoints.km(prev.getDoubleValue("mlat"), prev.getDoubleValue("mlng"), lat, lon);
                    if (step > 0) {
                        mile += step;
                        dir = (int) ((Math.toDegrees(Math.atan2(lon - prev.getDoubleValue("mlng"), lat - prev.getDoubleValue("mlat"))) + 360) % 360);
                    }
                }
                JSONObject o = new JSONObject(true);
                o.put("traceNo", String.valueOf(points.size() + 1));
                for (String k : new String[]{"selfId", "groupId", "certId", "certColor", "oil"}) o.put(k, car.getString(k));
                if (p.containsKey("oil")) o.put("oil", p.getString("oil"));
                o.put("time", Endpoints.TIME.format(t));
                o.put("mlat", lat);
                o.put("mlng", lon);
                o.put("lat", lat);
                o.put("lng", lon);
                o.put("speed", p.getFloatValue("speed"));
                o.put("recorderSpeed", p.getFloatValue("speed"));
                o.put("mile", (float) Endpoints.round(mile, 2));
                o.put("dir", dir);
                o.put("gpsValid", "1");
                o.put("accFlag", p.getString("accFlag"));
                o.put("beaterStatus", p.getString("beaterStatus"));
                o.put("alarmDetail", p.getString("alarmDetail"));
                points.add(o);
            }
        }
        List<JSONObject> stops = new ArrayList<>(), unloads = new ArrayList<>(), alarms = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            JSONObject p = points.get(i);
            if (p.getString("alarmDetail") != null) {
                JSONObject a = new JSONObject(true);
                a.put("alarmName", p.getString("alarmDetail"));
                a.put("alarmTime", p.getString("time"));
                a.put("mlat", p.getDoubleValue("mlat"));
                a.put("mlng", p.getDoubleValue("mlng"));
                alarms.add(a);
            }
            JSONObject stop = run(points, i, STOPPED);
            if (stop != null) {
                stop.put("stopTime", Duration.between(LocalDateTime.parse(stop.getString("startTime"), Endpoints.TIME),
                        LocalDateTime.parse(stop.getString("endTime"), Endpoints.TIME)).toMinutes() + "分钟");
                stop.put("stopAddress", address(s, stop.getDoubleValue("mlat"), stop.getDoubleValue("mlng")));
                stops.add(stop);
            }
            JSONObject unload = run(points, i, UNLOADING);
            if (unload != null) unloads.add(unload);
        }
        JSONObject data = new JSONObject(true);
        data.put("alarmPointList", alarms);
        data.put("posTrackDtoList", points);
        data.put("stopPoints", stops);
        data.put("unloadPointList", unloads);
        data.put("timeMile", Endpoints.round(mile, 2));
        return data;
    }

    /**
     * The run of points that starts at i, on one day, that are stopped or unloading:
     * {startTime, endTime, mlat, mlng}; null when no run of two points or more starts there.
     */
    private static JSONObject run(List<JSONObject> points, int i, Predicate<JSONObject> in) {
        if (!in.test(points.get(i)) || i > 0 && in.test(points.get(i - 1)) && sameDay(points.get(i - 1), points.get(i))) return null;
        int j = i;
        while (j + 1 < points.size() && in.test(points.get(j + 1)) && sameDay(points.get(i), points.get(j + 1))) j++;
        if (j == i) return null;
        JSONObject o = new JSONObject(true);
        o.put("startTime", points.get(i).getString("time"));
        o.put("endTime", points.get(j).getString("time"));
        o.put("mlat", points.get(i).getDoubleValue("mlat"));
        o.put("mlng", points.get(i).getDoubleValue("mlng"));
        return o;
    }

    private static boolean sameDay(JSONObject a, JSONObject b) {
        return a.getString("time").substring(0, 10).equals(b.getString("time").substring(0, 10));
    }
}
