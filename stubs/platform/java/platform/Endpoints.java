/*
 * Part of the platform stand-in (see PlatformServer): registers the endpoints of each area
 * (AccountApi, HomeApi, ...) and holds what they share: the data's times, paging, stations, areas
 * and the car answer. Paths are those of common/Urls.java under /api/.
 */
package platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Endpoints {
    static final String API = "/api/";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Endpoints() {
    }

    static void register(PlatformServer s) {
        AccountApi.register(s);
        HomeApi.register(s);
        MonitorApi.register(s);
        DispatchApi.register(s);
        SettingApi.register(s);
        VersionApi.register(s);
        AlarmApi.register(s);
        StatisticsApi.register(s);
        MessageApi.register(s);
        VideoApi.register(s);
    }

    /** The account the operId names, or null. */
    static JSONObject account(PlatformServer s, String operId) {
        JSONObject account = s.data().getJSONObject("account");
        return account.getString("operId").equals(operId) ? account : null;
    }

    /**
     * A time as the data writes it: "today 08:15:00", "yesterday 17:40:00", "-25m" (minutes
     * before now) or "yyyy-MM-dd HH:mm:ss".
     */
    static LocalDateTime at(String when) {
        if (when.startsWith("-") && when.endsWith("m")) {
            return LocalDateTime.now().withNano(0).minusMinutes(Long.parseLong(when.substring(1, when.length() - 1)));
        } else if (when.startsWith("today ")) {
            return LocalDate.now().atTime(LocalTime.parse(when.substring(6)));
        } else if (when.startsWith("yesterday ")) {
            return LocalDate.now().minusDays(1).atTime(LocalTime.parse(when.substring(10)));
        }
        return LocalDateTime.parse(when, TIME);
    }

    /**
     * A time as the app sends it ("yyyy-MM-dd HH:mm:ss", "yyyy-M-d HH:mm", "yyyy-MM-dd"); a date
     * alone is the start of that day, or its end when end is true.
     */
    static LocalDateTime parse(String text, boolean end) {
        String[] f = text.trim().split("\\D+");
        int[] v = new int[6];
        for (int i = 0; i < f.length && i < 6; i++) v[i] = Integer.parseInt(f[i]);
        LocalDate day = LocalDate.of(v[0], v[1], v[2]);
        return f.length > 3 ? day.atTime(v[3], v[4], v[5]) : end ? day.atTime(23, 59, 59) : day.atStartOfDay();
    }

    /**
     * The period a statistics request names by queryTimeType: "1" yesterday, "2" today, "3" this
     * week, "4" this month, "0" from startTime to endTime.
     */
    static LocalDateTime[] period(JSONObject req) {
        LocalDate today = LocalDate.now();
        switch (String.valueOf(req.getString("queryTimeType"))) {
            case "0":
                return new LocalDateTime[]{parse(req.getString("startTime"), false), parse(req.getString("endTime"), true)};
            case "1":
                return new LocalDateTime[]{today.minusDays(1).atStartOfDay(), today.minusDays(1).atTime(23, 59, 59)};
            case "3":
                return new LocalDateTime[]{today.minusDays(today.getDayOfWeek().getValue() - 1).atStartOfDay(), today.atTime(23, 59, 59)};
            case "4":
                return new LocalDateTime[]{today.withDayOfMonth(1).atStartOfDay(), today.atTime(23, 59, 59)};
            default:
                return new LocalDateTime[]{today.atStartOfDay(), today.atTime(23, 59, 59)};
        }
    }

    static String time(String when) {
        return TIME.format(at(when));
    }

    static String now() {
        return TIME.format(LocalDateTime.now());
    }

    /** Minutes from the data time to now. */
    static long minutesSince(String when) {
        return Duration.between(at(when), LocalDateTime.now()).toMinutes();
    }

    /** The data's array under key, as objects (changes to them change the data). */
    static List<JSONObject> list(PlatformServer s, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = s.data().getJSONArray(key);
        if (a != null) {
            for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        }
        return out;
    }

    /** One page of rows: pageNum counts from 1 (0 reads as 1); pageSize 0 or less is every row. */
    static <T> List<T> page(List<T> rows, JSONObject req) {
        int size = req.getIntValue("pageSize");
        if (size <= 0) return rows;
        int from = (Math.max(1, req.getIntValue("pageNum")) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** A group sees itself and the groups under it (ids that start with its own). */
    static boolean inGroup(String groupId, String requested) {
        return groupId != null && requested != null && groupId.startsWith(requested);
    }

    /** The stations the account may see. */
    static List<JSONObject> stations(PlatformServer s, JSONObject account) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject st : list(s, "stations")) {
            for (Object g : account.getJSONArray("groupIds")) {
                if (inGroup(st.getString("groupId"), g.toString())) {
                    out.add(st);
                    break;
                }
            }
        }
        return out;
    }

    static JSONObject station(PlatformServer s, Object stationId) {
        for (JSONObject st : list(s, "stations")) {
            if (st.getString("stationId").equals(String.valueOf(stationId))) return st;
        }
        return null;
    }

    static JSONObject area(PlatformServer s, Object areaId) {
        for (JSONObject a : list(s, "areas")) {
            if (a.getString("areaId").equals(String.valueOf(areaId))) return a;
        }
        return null;
    }

    /** The area that draws the station (purpose "0"). */
    static JSONObject stationArea(PlatformServer s, Object stationId) {
        for (JSONObject a : list(s, "areas")) {
            if ("0".equals(a.getString("purpose")) && String.valueOf(stationId).equals(a.getString("stationId"))) return a;
        }
        return null;
    }

    /** {lat, lon} of an area: a circle's centre, a polygon's mean point. */
    static double[] center(JSONObject area) {
        JSONArray points = area.getJSONArray("points");
        int n = area.getIntValue("areaType") == 1 ? 1 : points.size();
        double lat = 0, lon = 0;
        for (int i = 0; i < n; i++) {
            lat += points.getJSONObject(i).getDoubleValue("lat");
            lon += points.getJSONObject(i).getDoubleValue("lon");
        }
        return new double[]{round(lat / n, 6), round(lon / n, 6)};
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double round(double v, int places) {
        return BigDecimal.valueOf(v).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /** A number as text without a trailing ".0" ("72", "12.5"). */
    static String num(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    static JSONObject car(PlatformServer s, String carId) {
        for (JSONObject c : list(s, "cars")) {
            if (c.getString("carId").equals(carId)) return c;
        }
        return null;
    }

    /** A group sees its own cars and the cars its stations dispatch. */
    static boolean carInGroup(PlatformServer s, JSONObject car, String groupId) {
        JSONObject st = station(s, car.getString("stationId"));
        return inGroup(car.getString("groupId"), groupId) || st != null && inGroup(st.getString("groupId"), groupId);
    }

    /** The cars the station dispatches, when the station is the group's. */
    static List<JSONObject> stationCars(PlatformServer s, String groupId, Object stationId) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject st = station(s, stationId);
        if (st == null || !inGroup(st.getString("groupId"), groupId)) return out;
        for (JSONObject c : list(s, "cars")) {
            if (st.getString("stationId").equals(c.getString("stationId"))) out.add(c);
        }
        return out;
    }

    static JSONObject task(PlatformServer s, String taskId) {
        for (JSONObject t : list(s, "tasks")) {
            if (t.getString("taskId").equals(taskId)) return t;
        }
        return null;
    }

    /** Drum state from the car's status: 0 off, 1 mixing, 2 unloading, 3 still. */
    static String beaterStatus(String status) {
        if ("21".equals(status)) return "3";
        return "99".equals(status) ? "0" : status;
    }

    /** A car as the platform reports it (CarInfoEntity's keys). */
    static JSONObject carInfo(PlatformServer s, JSONObject car) {
        String status = car.getString("pictureColorStatus");
        JSONObject st = station(s, car.getString("stationId"));
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"carId", "certId", "certColor", "selfId", "groupId", "pictureColorStatus", "marsLat", "marsLon",
                "direction", "speed", "oil", "mile", "mobile", "isOilMall", "alarmDetail"}) {
            if (car.containsKey(k)) o.put(k, car.get(k));
        }
        for (JSONObject g : list(s, "stations")) {
            if (g.getString("groupId").equals(car.getString("groupId"))) o.put("groupName", g.getString("groupName"));
        }
        o.put("lat", car.getDoubleValue("marsLat"));
        o.put("lon", car.getDoubleValue("marsLon"));
        o.put("dir", car.getString("direction"));
        o.put("recorderSpeed", car.getDoubleValue("speed"));
        o.put("time", time(car.getString("time")));
        o.put("accFlag", "0".equals(status) || "99".equals(status) ? "0" : "1");
        o.put("beaterStatus", beaterStatus(status));
        o.put("gprsStatus", "99".equals(status) ? "0" : "1");
        o.put("positionResult", "1");
        // 0 at the station, 1 at the site, 2 left the station, 3 on the way back (ParChange.getCarStates)
        int pos = Arrays.asList("station", "inBuilding", "toBuilding", "back").indexOf(car.getString("state"));
        o.put("posStatus", pos < 0 ? "" : String.valueOf(pos));
        o.put("list", JSON.toJSONString(car.getJSONArray("channels")));
        if (st != null) {
            o.put("capacityGroupId", st.getString("groupId"));
            o.put("capacityStationId", st.getString("stationId"));
            o.put("capacityStationName", st.getString("stationName"));
        }
        JSONObject task = car.getString("taskId") == null ? null : task(s, car.getString("taskId"));
        if (task != null) {
            o.put("buildingName", area(s, task.getString("buildingId")).getString("areaName"));
        }
        return o;
    }
}
