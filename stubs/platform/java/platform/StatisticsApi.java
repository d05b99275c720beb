/*
 * Part of the platform stand-in (see PlatformServer): the statistics endpoints (tasks by month and
 * day, production lines, one delivery's detail with its photos and videos, transport by site and
 * by car, mileage, trip counts, unloading, overdue unloading, oil). They are derived from the
 * data's "trips": one delivery of a car for a task, with the time it reached each node (0 created,
 * 1 loading, 2 left the station, 3 at the site, 4 first unloading, 5 unloaded, 6 left the site,
 * 7 back at the station); the road between station and site is the distance of their areas.
 */
package platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallatec.newhdconcrete.common.Urls;

import platform.PlatformServer.Reply;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static platform.Endpoints.API;

final class StatisticsApi {
    private static final String[] FLOW = {"已派车", "装料中", "运输中", "已到工地", "卸料中", "卸料完成", "返程中", "已完成"};
    private static final String MONITOR = API + "monitoring-service/app/monitoring/";
    private static final String SCHEDULE = API + "schedule-service/app/schedule/";

    private StatisticsApi() {
    }

    static void register(PlatformServer s) {
        s.on("POST", SCHEDULE + "carTaskStatistical", c -> {
            JSONObject req = c.json();
            Map<String, Double> days = new TreeMap<>();
            JSONObject data = new JSONObject(true);
            List<JSONObject> dayList = new ArrayList<>();
            for (JSONObject t : tasks(s, req, true)) {
                days.merge(Endpoints.at(t.getString("planTime")).toLocalDate().toString(), t.getDoubleValue("providedSquare"), Double::sum);
            }
            for (Map.Entry<String, Double> d : days.entrySet()) {
                JSONObject o = new JSONObject(true);
                o.put("day", d.getKey());
                o.put("providedSquare", Endpoints.num(d.getValue()));
                dayList.add(o);
            }
            data.put("dayList", dayList);
            totals(s, req, data);
            return data;
        });

        // The deliveries (car tasks) created in the period; their taskId opens getTaskInfo.
        s.on("POST", SCHEDULE + "carTaskList", c -> {
            JSONObject req = c.json();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject trip : stationTrips(s, req, 0)) {
                JSONObject task = Endpoints.task(s, trip.getString("taskId"));
                JSONObject o = plate(s, trip);
                o.put("taskId", trip.getString("tripId"));
                o.put("taskFlowStr", FLOW[trip.getJSONArray("times").size() - 1]);
                o.put("createTime", Endpoints.TIME.format(node(trip, 0)));
                o.put("buildingName", building(s, trip).getString("areaName"));
                o.put("intensityLevel", task.getString("intensityLevel"));
                o.put("pourType", task.getString("pourType"));
                rows.add(o);
            }
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
            JSONObject data = new JSONObject(true);
            data.put("carTaskList", rows);
            totals(s, req, data);
            return data;
        });

        // What each production line loaded in the period (a load per delivery).
        s.on("POST", SCHEDULE + "getTaskByProductLine", c -> {
            Map<String, JSONObject> lines = new TreeMap<>();
            for (JSONObject trip : stationTrips(s, c.json(), 1)) {
                JSONObject o = lines.computeIfAbsent(trip.getString("line"), k -> new JSONObject(true));
                o.put("productName", trip.getString("line"));
                o.put("taskCount", o.getIntValue("taskCount") + 1);
                o.put("finishSquare", o.getDoubleValue("finishSquare") + trip.getDoubleValue("square"));
            }
            return new ArrayList<>(lines.values());
        });

        s.on("POST", SCHEDULE + "getTaskInfo", c -> {
            JSONObject trip = trip(s, c.json().getString("taskId"));
            return trip == null ? Reply.fail("任务不存在") : taskInfo(s, trip);
        });

        // The photos and videos of a delivery's nodes (placeholder bytes).
        s.open("GET", "/hdhnt/task/", c -> {
            String[] part = c.rest.split("[/.]");
            JSONObject trip = part.length == 3 && part[1].matches("\\d") ? trip(s, part[0]) : null;
            if (trip == null || !media(trip, Integer.parseInt(part[1])).contains(c.rest)) return Reply.status(404);
            return Reply.file(("placeholder " + c.rest).getBytes(StandardCharsets.UTF_8));
        });

        s.on("POST", SCHEDULE + "getCarTaskBuildingSummary", c -> {
            JSONObject req = c.json();
            Map<String, JSONObject> sites = new LinkedHashMap<>();
            for (JSONObject trip : stationTrips(s, req, 2)) {
                JSONObject o = sites.computeIfAbsent(building(s, trip).getString("areaName"), k -> new JSONObject(true));
                o.put("buildingName", building(s, trip).getString("areaName"));
                add(s, o, trip);
            }
            return Endpoints.page(done(sites), req);
        });

        s.on("POST", SCHEDULE + "getTaskStatisticalByCar", c -> {
            JSONObject req = c.json();
            List<String> ids = ids(req);
            Map<String, JSONObject> cars = new TreeMap<>();
            for (JSONObject trip : stationTrips(s, req, 2)) {
                if (ids != null && !ids.contains(trip.getString("carId"))) continue;
                JSONObject o = cars.computeIfAbsent(trip.getString("carId"), k -> plate(s, trip));
                add(s, o, trip);
            }
            return Endpoints.page(done(cars), req);
        });

        s.on("POST", MONITOR + "getCarTotalMileSummary/list", c -> {
            JSONObject req = c.json();
            LocalDateTime[] p = Endpoints.period(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject car : cars(s, c.operId, ids(req))) {
                JSONObject o = carRow(car);
                o.put("totalMile", mileage(s, car, p[0], p[1]));
                o.put("startTime", Endpoints.TIME.format(p[0]));
                o.put("endTime", Endpoints.TIME.format(p[1]));
                rows.add(o);
            }
            return Endpoints.page(rows, req);
        });

        // The car's mileage on each day of the period, up to today.
        s.on("POST", MONITOR + "getCarTotalMileSummary/detail", c -> {
            JSONObject req = c.json();
            JSONObject car = visibleCar(s, c.operId, req.getString("carId"));
            if (car == null) return Reply.fail("车辆不存在");
            LocalDateTime[] p = Endpoints.period(req);
            List<JSONObject> rows = new ArrayList<>();
            for (LocalDate d = p[0].toLocalDate(); !d.isAfter(p[1].toLocalDate()) && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
                JSONObject o = new JSONObject(true);
                o.put("carId", car.getIntValue("carId"));
                o.put("totalTime", d.toString());
                o.put("totalMile", (float) mileage(s, car, d.atStartOfDay(), d.atTime(23, 59, 59)));
                rows.add(o);
            }
            return rows;
        });

        s.on("POST", MONITOR + "getCarCountSummary/list", c -> {
            JSONObject req = c.json();
            LocalDateTime[] p = Endpoints.period(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject car : cars(s, c.operId, ids(req))) {
                JSONObject o = carRow(car);
                o.put("certColor", car.getIntValue("certColor"));
                o.put("groupId", car.getString("groupId"));
                o.put("totalCount", carTrips(s, car.getString("carId"), 2, p).size());
                o.put("totalMile", Endpoints.num(mileage(s, car, p[0], p[1])));
                rows.add(o);
            }
            return Endpoints.page(rows, req);
        });

        s.on("POST", MONITOR + "getCarCountSummary/detail", c -> {
            JSONObject req = c.json();
            if (visibleCar(s, c.operId, req.getString("carId")) == null) return Reply.fail("车辆不存在");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject trip : carTrips(s, req.getString("carId"), 2, Endpoints.period(req))) {
                JSONObject o = new JSONObject(true);
                String[] keys = {"outFactoryTime", "inBuildTime", "firstUnloadTime", "inFactoryTime"};
                int[] nodes = {2, 3, 4, 7};
                for (int i = 0; i < keys.length; i++) o.put(keys[i], node(trip, nodes[i]) == null ? "" : Endpoints.TIME.format(node(trip, nodes[i])));
                rows.add(o);
            }
            return Endpoints.page(rows, req);
        });

        // Unloading per car and site: how many unloadings began in the period, and their minutes.
        s.on("POST", MONITOR + "getCarUnloadSummary/list", c -> {
            JSONObject req = c.json();
            Map<String, JSONObject> rows = new LinkedHashMap<>();
            for (JSONObject car : cars(s, c.operId, ids(req))) {
                for (JSONObject trip : carTrips(s, car.getString("carId"), 4, Endpoints.period(req))) {
                    JSONObject task = Endpoints.task(s, trip.getString("taskId"));
                    JSONObject o = rows.computeIfAbsent(car.getString("carId") + "/" + task.getString("buildingId"), k -> carRow(car));
                    o.put("buildingId", task.getString("buildingId"));
                    o.put("buildingName", building(s, trip).getString("areaName"));
                    o.put("unloadCount", o.getIntValue("unloadCount") + 1);
                    o.put("unloadTime", o.getIntValue("unloadTime") + minutes(trip, 4, 5));
                    o.put("unloadTimeView", o.getIntValue("unloadTime") + "分钟");
                }
            }
            return Endpoints.page(new ArrayList<>(rows.values()), req);
        });

        s.on("POST", MONITOR + "getCarUnloadSummary/detail", c -> {
            JSONObject req = c.json();
            if (visibleCar(s, c.operId, req.getString("carId")) == null) return Reply.fail("车辆不存在");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject trip : carTrips(s, req.getString("carId"), 4, Endpoints.period(req))) {
                if (!Endpoints.task(s, trip.getString("taskId")).getString("buildingId").equals(req.getString("buildingId"))) continue;
                JSONObject o = new JSONObject(true);
                o.put("unloadStartTime", Endpoints.TIME.format(node(trip, 4)));
                o.put("unloadEndTime", node(trip, 5) == null ? "" : Endpoints.TIME.format(node(trip, 5)));
                rows.add(o);
            }
            return Endpoints.page(rows, req);
        });

        // Cars that waited at the site longer than unloadTimeoutMinutes before unloading; the alarm
        // time is when the wait passed that limit.
        s.on("POST", MONITOR + "getCarUnloadTimeout/detail", c -> {
            JSONObject req = c.json();
            int limit = s.data().getIntValue("unloadTimeoutMinutes");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject car : cars(s, c.operId, ids(req))) {
                for (JSONObject trip : carTrips(s, car.getString("carId"), 3, Endpoints.period(req))) {
                    LocalDateTime in = node(trip, 3);
                    LocalDateTime unload = node(trip, 4) == null ? LocalDateTime.now() : node(trip, 4);
                    if (Duration.between(in, unload).toMinutes() <= limit) continue;
                    JSONObject o = carRow(car);
                    JSONObject st = Endpoints.station(s, Endpoints.task(s, trip.getString("taskId")).getString("stationId"));
                    o.put("certColor", car.getIntValue("certColor"));
                    o.put("groupId", st.getString("groupId"));
                    o.put("groupName", st.getString("groupName"));
                    o.put("buildingName", building(s, trip).getString("areaName"));
                    o.put("timeIn", Endpoints.TIME.format(in));
                    o.put("unloadedStartTime", Endpoints.TIME.format(in.plusMinutes(limit)));
                    rows.add(o);
                }
            }
            return Endpoints.page(rows, req);
        });

        // The car's oil and speed along its route in the period; a drop of 10 or more between two
        // points is an oil alarm.
        s.on("POST", MONITOR + "oil/monit", c -> {
            JSONObject req = c.json();
            JSONObject car = null;
            for (JSONObject x : Endpoints.list(s, "cars")) {
                if (x.getString("certId").equals(req.getString("certId")) && Endpoints.carInGroup(s, x, req.getString("groupId"))
                        && (req.getString("certColor") == null || req.getString("certColor").equals(x.getString("certColor")))) {
                    car = x;
                }
            }
            if (car == null) return Reply.fail("车辆不存在");
            JSONObject track = MonitorApi.track(s, car, new JSONObject(),
                    Endpoints.parse(req.getString("beginTime"), false), Endpoints.parse(req.getString("endTime"), true));
            JSONArray points = track.getJSONArray("posTrackDtoList");
            List<JSONObject> chart = new ArrayList<>(), alarms = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                JSONObject p = points.getJSONObject(i);
                JSONObject o = new JSONObject(true);
                o.put("speed", p.getFloatValue("speed"));
                o.put("oil", p.getFloatValue("oil"));
                o.put("lastTime", p.getString("time"));
                chart.add(o);
                if (i > 0 && points.getJSONObject(i - 1).getFloatValue("oil") - p.getFloatValue("oil") >= 10) {
                    JSONObject a = new JSONObject(true);
                    a.put("alarmName", "油量异常下降");
                    a.put("alarmTime", p.getString("time"));
                    a.put("posDesc", MonitorApi.address(s, p.getDoubleValue("mlat"), p.getDoubleValue("mlng")));
                    alarms.add(a);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("oilDistanceInfos", chart);
            data.put("alarmInfos", alarms);
            data.put("distanceCount", Endpoints.num(track.getDoubleValue("timeMile")));
            data.put("oilDif", chart.isEmpty() ? "0"
                    : Endpoints.num(Endpoints.round(chart.get(chart.size() - 1).getFloatValue("oil") - chart.get(0).getFloatValue("oil"), 1)));
            return data;
        });
    }

    /** The station's tasks, when the station is the group's; with planned true, those planned in beginTime..endTime. */
    private static List<JSONObject> tasks(PlatformServer s, JSONObject req, boolean planned) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject st = Endpoints.station(s, req.getString("stationId"));
        if (st == null || !Endpoints.inGroup(st.getString("groupId"), req.getString("groupId"))) return out;
        for (JSONObject t : Endpoints.list(s, "tasks")) {
            LocalDateTime at = Endpoints.at(t.getString("planTime"));
            if (st.getString("stationId").equals(t.getString("stationId")) && (!planned
                    || !at.isBefore(Endpoints.parse(req.getString("beginTime"), false)) && !at.isAfter(Endpoints.parse(req.getString("endTime"), true)))) {
                out.add(t);
            }
        }
        return out;
    }

    /** planSquare, finishSquare, providedSquare and taskCount of the tasks planned in the period. */
    private static void totals(PlatformServer s, JSONObject req, JSONObject data) {
        double plan = 0, finished = 0, provided = 0;
        List<JSONObject> tasks = tasks(s, req, true);
        for (JSONObject t : tasks) {
            plan += t.getDoubleValue("taskSquare");
            finished += t.getDoubleValue("finishedSquare");
            provided += t.getDoubleValue("providedSquare");
        }
        data.put("planSquare", plan);
        data.put("finishSquare", finished);
        data.put("providedSquare", provided);
        data.put("taskCount", tasks.size());
    }

    private static JSONObject trip(PlatformServer s, String tripId) {
        for (JSONObject t : Endpoints.list(s, "trips")) {
            if (t.getString("tripId").equals(tripId)) return t;
        }
        return null;
    }

    /** When the trip reached the node, or null. */
    private static LocalDateTime node(JSONObject trip, int i) {
        JSONArray times = trip.getJSONArray("times");
        return i < times.size() ? Endpoints.at(times.getString(i)) : null;
    }

    private static boolean reachedIn(JSONObject trip, int i, LocalDateTime from, LocalDateTime to) {
        LocalDateTime t = node(trip, i);
        return t != null && !t.isBefore(from) && !t.isAfter(to);
    }

    /** Minutes between two nodes of the trip; 0 when the later one is not reached. */
    private static long minutes(JSONObject trip, int from, int to) {
        return node(trip, to) == null ? 0 : Duration.between(node(trip, from), node(trip, to)).toMinutes();
    }

    /** The trips of the request's station (when it is the group's) that reached the node in beginTime..endTime. */
    private static List<JSONObject> stationTrips(PlatformServer s, JSONObject req, int node) {
        List<JSONObject> out = new ArrayList<>();
        LocalDateTime from = Endpoints.parse(req.getString("beginTime"), false), to = Endpoints.parse(req.getString("endTime"), true);
        for (JSONObject t : tasks(s, req, false)) {
            for (JSONObject trip : Endpoints.list(s, "trips")) {
                if (trip.getString("taskId").equals(t.getString("taskId")) && reachedIn(trip, node, from, to)) out.add(trip);
            }
        }
        return out;
    }

    /** The car's trips that reached the node in the period. */
    private static List<JSONObject> carTrips(PlatformServer s, String carId, int node, LocalDateTime[] p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject trip : Endpoints.list(s, "trips")) {
            if (trip.getString("carId").equals(carId) && reachedIn(trip, node, p[0], p[1])) out.add(trip);
        }
        return out;
    }

    private static JSONObject building(PlatformServer s, JSONObject trip) {
        return Endpoints.area(s, Endpoints.task(s, trip.getString("taskId")).getString("buildingId"));
    }

    /** The road between the trip's station and site, km. */
    private static double road(PlatformServer s, JSONObject trip) {
        double[] a = Endpoints.center(Endpoints.stationArea(s, Endpoints.task(s, trip.getString("taskId")).getString("stationId")));
        double[] b = Endpoints.center(building(s, trip));
        return Endpoints.round(Endpoints.km(a[0], a[1], b[0], b[1]), 1);
    }

    /** The km the car drove on trips in the period: each way counts when it ended in the period. */
    private static double mileage(PlatformServer s, JSONObject car, LocalDateTime from, LocalDateTime to) {
        double km = 0;
        for (JSONObject trip : Endpoints.list(s, "trips")) {
            if (!trip.getString("carId").equals(car.getString("carId"))) continue;
            if (reachedIn(trip, 3, from, to)) km += road(s, trip);
            if (reachedIn(trip, 7, from, to)) km += road(s, trip);
        }
        return Endpoints.round(km, 1);
    }

    /** Adds a trip to a transport row: square unloaded, trips, km and minutes on the road. */
    private static void add(PlatformServer s, JSONObject o, JSONObject trip) {
        if (node(trip, 5) != null) o.put("finishSquare", o.getDoubleValue("finishSquare") + trip.getDoubleValue("square"));
        o.put("taskCount", o.getIntValue("taskCount") + 1);
        int ways = (node(trip, 3) != null ? 1 : 0) + (node(trip, 7) != null ? 1 : 0);
        o.put("mile", Endpoints.round(o.getDoubleValue("mile") + ways * road(s, trip), 1));
        o.put("minutes", o.getLongValue("minutes") + minutes(trip, 2, 3) + minutes(trip, 6, 7));
    }

    private static List<JSONObject> done(Map<String, JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows.values()) {
            o.put("finishSquare", o.getDoubleValue("finishSquare"));
            o.put("totalMile", Endpoints.num(o.getDoubleValue("mile")));
            long m = o.getLongValue("minutes");
            o.put("totalTimeStr", m >= 60 ? m / 60 + "小时" + m % 60 + "分钟" : m + "分钟");
            o.remove("mile");
            o.remove("minutes");
            out.add(o);
        }
        return out;
    }

    /** The car ids sent (carIdList, or carIds), null when none. */
    private static List<String> ids(JSONObject req) {
        JSONArray a = req.containsKey("carIdList") ? req.getJSONArray("carIdList") : req.getJSONArray("carIds");
        if (a == null) return null;
        List<String> out = new ArrayList<>();
        for (Object id : a) out.add(String.valueOf(id));
        return out;
    }

    /** The cars named, in their order, that the account may see. */
    private static List<JSONObject> cars(PlatformServer s, String operId, List<String> ids) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids == null ? new ArrayList<String>() : ids) {
            JSONObject car = visibleCar(s, operId, id);
            if (car != null) out.add(car);
        }
        return out;
    }

    private static JSONObject visibleCar(PlatformServer s, String operId, String carId) {
        JSONObject car = carId == null ? null : Endpoints.car(s, carId);
        if (car == null) return null;
        for (Object g : Endpoints.account(s, operId).getJSONArray("groupIds")) {
            if (Endpoints.carInGroup(s, car, g.toString())) return car;
        }
        return null;
    }

    private static JSONObject carRow(JSONObject car) {
        JSONObject o = new JSONObject(true);
        o.put("carId", car.getIntValue("carId"));
        for (String k : new String[]{"certId", "selfId", "certColor"}) o.put(k, car.getString(k));
        return o;
    }

    private static JSONObject plate(PlatformServer s, JSONObject trip) {
        JSONObject car = Endpoints.car(s, trip.getString("carId"));
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"carId", "certId", "selfId"}) o.put(k, car.getString(k));
        return o;
    }

    /** The photo and video URLs of a node reached: loading and unloaded have a photo, first unloading a photo and a video. */
    private static String media(JSONObject trip, int i) {
        if (node(trip, i) == null || i != 1 && i != 4 && i != 5) return "";
        String base = trip.getString("tripId") + "/" + i;
        return i == 4 ? base + ".jpg," + base + ".mp4" : base + ".jpg";
    }

    private static String url(String name) {
        return Urls.VIDEO + "/task/" + name;
    }

    private static JSONObject taskInfo(PlatformServer s, JSONObject trip) {
        JSONObject task = Endpoints.task(s, trip.getString("taskId"));
        JSONObject building = building(s, trip);
        double road = road(s, trip);
        List<JSONObject> nodes = new ArrayList<>();
        for (int i = 0; i < FLOW.length; i++) {
            JSONObject o = new JSONObject(true);
            LocalDateTime t = node(trip, i);
            o.put("taskNode", String.valueOf(i));
            o.put("taskNodeTime", t == null ? "" : Endpoints.TIME.format(t));
            if (t != null && (i == 3 || i == 4 || i == 5 || i == 7)) o.put("timeInterval", String.valueOf(minutes(trip, i == 7 ? 6 : i - 1, i)));
            if (t != null && (i == 3 || i == 7)) o.put("nodeDuration", Endpoints.num(road));
            if (t != null && i == 7) o.put("totalMile", Endpoints.num(2 * road));
            if (t != null && i == 5) o.put("nodeCount", "1");
            String[] media = media(trip, i).split(",");
            o.put("image", media[0].isEmpty() ? "" : url(media[0]));
            o.put("video", media.length > 1 ? url(media[1]) : "");
            nodes.add(o);
        }
        // The way drawn as points from the station to the site (and back), as far as the trip got.
        double[] a = Endpoints.center(Endpoints.stationArea(s, task.getString("stationId")));
        double[] b = Endpoints.center(building);
        List<JSONObject> track = new ArrayList<>();
        for (int k = 0; k <= 8; k++) {
            boolean back = k > 4;
            if (node(trip, 2) == null || k > 2 && k <= 4 && node(trip, 3) == null || back && node(trip, 6) == null || k > 6 && node(trip, 7) == null) break;
            double f = (back ? 8 - k : k) / 4.0;
            JSONObject p = new JSONObject(true);
            p.put("latitude", Endpoints.round(a[0] + (b[0] - a[0]) * f, 6));
            p.put("longitude", Endpoints.round(a[1] + (b[1] - a[1]) * f, 6));
            track.add(p);
        }
        JSONObject data = new JSONObject(true);
        data.put("taskId", trip.getString("tripId"));
        data.put("timeNodes", nodes);
        data.put("trackPointList", track);
        data.put("stationPoint", area(Endpoints.stationArea(s, task.getString("stationId"))));
        data.put("buildingPoint", area(building));
        data.put("intensityLevel", task.getString("intensityLevel"));
        data.put("taskSquare", trip.getDoubleValue("square"));
        data.put("pourPosition", task.getString("pourPosition"));
        data.put("pourType", task.getString("pourType"));
        data.put("createTime", Endpoints.TIME.format(node(trip, 0)));
        data.put("addTime", Endpoints.time(task.getString("planTime")));
        data.put("buildingName", building.getString("areaName"));
        return data;
    }

    /** An area as the task detail gives it: its points as "lon,lat,lon,lat,...". */
    private static JSONObject area(JSONObject area) {
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < area.getJSONArray("points").size(); i++) {
            JSONObject p = area.getJSONArray("points").getJSONObject(i);
            points.append(i > 0 ? "," : "").append(p.getString("lon")).append(",").append(p.getString("lat"));
        }
        JSONObject o = new JSONObject(true);
        o.put("areaId", area.getString("areaId"));
        o.put("alias", area.getString("areaName"));
        o.put("areatype", area.getIntValue("areaType"));
        o.put("radius", area.getIntValue("radius"));
        o.put("marsPoints", points.toString());
        return o;
    }
}
