/*
 * Part of the platform stand-in (see PlatformServer): the dispatch endpoints (production and
 * schedule per site, cars by state, the waiting queue, cars in and out of the station, a car's
 * schedule). A car's "state" in the data is where it is in the delivery cycle; its "taskId" is
 * the task it serves; "buildingTime", "unloadTime" and "leaveBuildingTime" are when it reached
 * the site, began unloading and left the site.
 */
package platform;

import com.alibaba.fastjson.JSONObject;

import platform.PlatformServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static platform.Endpoints.API;

final class DispatchApi {
    private DispatchApi() {
    }

    static void register(PlatformServer s) {
        s.on("POST", API + "schedule-service/app/schedule/producesList", c -> {
            JSONObject req = c.json();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : openTasks(s, req)) {
                JSONObject o = site(s, t);
                for (String k : new String[]{"erpTaskId", "pourPosition", "intensityLevel", "pourType", "providedTimes",
                        "averageTransportMinute", "averageWaitMinute", "averageUnloadMinute"}) {
                    o.put(k, t.get(k));
                }
                o.put("taskSquare", t.getDoubleValue("taskSquare"));
                o.put("providedSquare", Endpoints.num(t.getDoubleValue("providedSquare")));
                carLists(s, req, t, o, true);
                out.add(o);
            }
            return out;
        });

        s.on("POST", API + "schedule-service/app/schedule/building/detail/list", c -> {
            JSONObject req = c.json();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : openTasks(s, req)) {
                JSONObject o = site(s, t);
                o.put("finishedPercent", Endpoints.num(Endpoints.round(100 * t.getDoubleValue("finishedSquare") / t.getDoubleValue("taskSquare"), 1)));
                carLists(s, req, t, o, false);
                out.add(o);
            }
            return out;
        });

        s.on("POST", API + "schedule-service/app/schedule/car/list", c -> {
            JSONObject req = c.json();
            JSONObject st = Endpoints.station(s, req.getString("stationId"));
            Map<String, List<JSONObject>> sites = new LinkedHashMap<>();
            Map<String, List<JSONObject>> byState = new LinkedHashMap<>();
            for (JSONObject car : Endpoints.stationCars(s, req.getString("groupId"), req.getString("stationId"))) {
                String state = car.getString("state");
                if ("inBuilding".equals(state)) {
                    sites.computeIfAbsent(buildingName(s, car), k -> new ArrayList<>()).add(unscheduleCar(car));
                } else {
                    byState.computeIfAbsent(state, k -> new ArrayList<>()).add(unscheduleCar(car));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("buildingList", groups(sites));
            Map<String, List<JSONObject>> plant = new LinkedHashMap<>();
            if (st != null && byState.containsKey("station")) plant.put(st.getString("stationName"), byState.get("station"));
            data.put("inStationCarList", groups(plant));
            String[][] keys = {{"toBuilding", "leaveFactoryCarList"}, {"back", "backFactoryCarList"}, {"rest", "restCarList"},
                    {"other", "otherCarList"}, {"out", "restOutCarList"}, {"over", "restOverCarList"}};
            for (String[] k : keys) data.put(k[1], byState.getOrDefault(k[0], new ArrayList<>()));
            return data;
        });

        s.on("POST", API + "schedule-service/app/schedule/getWaitLineList", c -> {
            JSONObject req = c.json();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject car : inState(s, req, "station")) {
                JSONObject o = plate(car);
                long wait = Endpoints.minutesSince(car.getString("stationTime"));
                o.put("waitSeq", car.getString("waitSeq"));
                o.put("driverName", car.getString("driverName"));
                o.put("driverPhone", car.getString("mobile"));
                o.put("loginStationTime", Endpoints.time(car.getString("stationTime")));
                o.put("waitDuration", String.valueOf(wait));
                o.put("waitDurationView", wait + "分钟");
                out.add(o);
            }
            out.sort(Comparator.comparingInt(o -> Integer.parseInt(o.getString("waitSeq"))));
            return Endpoints.page(out, req);
        });

        // queryType "1": the cars that came into the station; "2": the cars that left it.
        s.on("POST", API + "schedule-service/app/schedule/getCarInOutStationList", c -> {
            JSONObject req = c.json();
            boolean in = "1".equals(req.getString("queryType"));
            JSONObject st = Endpoints.station(s, req.getString("stationId"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject car : Endpoints.stationCars(s, req.getString("groupId"), req.getString("stationId"))) {
                if (car.getString("stationTime") == null || in != "station".equals(car.getString("state"))) continue;
                JSONObject o = plate(car);
                o.put("groupId", car.getString("groupId"));
                o.put("stationName", st.getString("stationName"));
                o.put("stationTime", Endpoints.time(car.getString("stationTime")));
                if (in) o.put("queueTime", Endpoints.minutesSince(car.getString("stationTime")) + "分钟");
                out.add(o);
            }
            out.sort(Comparator.comparing((JSONObject o) -> o.getString("stationTime")).reversed());
            return Endpoints.page(out, req);
        });

        s.on("GET", API + "schedule-service/app/schedule/car/info/", c -> {
            JSONObject car = Endpoints.car(s, c.rest);
            if (car == null) return Reply.fail("车辆不存在");
            JSONObject o = Endpoints.carInfo(s, car);
            o.put("loctime", o.getString("time"));
            o.put("locationAddress", MonitorApi.address(s, car.getDoubleValue("marsLat"), car.getDoubleValue("marsLon")));
            JSONObject t = car.getString("taskId") == null ? null : Endpoints.task(s, car.getString("taskId"));
            if (t != null) {
                JSONObject task = site(s, t);
                for (String k : new String[]{"taskId", "pourType", "pourPosition", "intensityLevel", "contactNumber", "taskSquare"}) {
                    task.put(k, t.get(k));
                }
                task.put("createTime", Endpoints.time(t.getString("planTime")));
                task.put("driverName", car.getString("driverName"));
                double[] sc = Endpoints.center(Endpoints.stationArea(s, t.getString("stationId")));
                double[] bc = Endpoints.center(Endpoints.area(s, t.getString("buildingId")));
                task.put("stationLat", sc[0]);
                task.put("stationLon", sc[1]);
                task.put("buildingLat", bc[0]);
                task.put("buildingLon", bc[1]);
                task.put("mileageFromStation", Endpoints.round(Endpoints.km(sc[0], sc[1], car.getDoubleValue("marsLat"), car.getDoubleValue("marsLon")), 2));
                task.put("mileageFromBuilding", Endpoints.round(Endpoints.km(bc[0], bc[1], car.getDoubleValue("marsLat"), car.getDoubleValue("marsLon")), 2));
                o.put("carTask", task);
            }
            return o;
        });
    }

    /** The station's tasks not yet delivered in full. */
    private static List<JSONObject> openTasks(PlatformServer s, JSONObject req) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject st = Endpoints.station(s, req.getString("stationId"));
        if (st == null || !Endpoints.inGroup(st.getString("groupId"), req.getString("groupId"))) return out;
        for (JSONObject t : Endpoints.list(s, "tasks")) {
            if (st.getString("stationId").equals(t.getString("stationId"))
                    && t.getDoubleValue("providedSquare") < t.getDoubleValue("taskSquare")) {
                out.add(t);
            }
        }
        return out;
    }

    /** What the production and schedule lists share about a task's site. */
    private static JSONObject site(PlatformServer s, JSONObject t) {
        JSONObject st = Endpoints.station(s, t.getString("stationId"));
        JSONObject building = Endpoints.area(s, t.getString("buildingId"));
        double[] sc = Endpoints.center(Endpoints.stationArea(s, t.getString("stationId")));
        double[] bc = Endpoints.center(building);
        JSONObject o = new JSONObject(true);
        o.put("groupId", st.getString("groupId"));
        o.put("stationId", st.getIntValue("stationId"));
        o.put("stationName", st.getString("stationName"));
        o.put("buildingId", t.getIntValue("buildingId"));
        o.put("buildingName", building.getString("areaName"));
        o.put("totalSquare", Endpoints.num(t.getDoubleValue("taskSquare")));
        o.put("finishedSquare", Endpoints.num(t.getDoubleValue("finishedSquare")));
        o.put("totalMileage", Endpoints.num(Endpoints.round(Endpoints.km(sc[0], sc[1], bc[0], bc[1]), 1)));
        return o;
    }

    /** The task's cars by state, with how far along the road between station and site they are. */
    private static void carLists(PlatformServer s, JSONObject req, JSONObject t, JSONObject o, boolean production) {
        String[][] keys = {{"toBuilding", "leaveCarList"}, {"inBuilding", "inBuildingCarList"}, {"station", "inStationCarList"}, {"back", "backCarList"}};
        double[] sc = Endpoints.center(Endpoints.stationArea(s, t.getString("stationId")));
        double[] bc = Endpoints.center(Endpoints.area(s, t.getString("buildingId")));
        for (String[] k : keys) {
            List<JSONObject> cars = new ArrayList<>();
            for (JSONObject car : inState(s, req, k[0])) {
                if (!t.getString("taskId").equals(car.getString("taskId"))) continue;
                double ds = Endpoints.km(sc[0], sc[1], car.getDoubleValue("marsLat"), car.getDoubleValue("marsLon"));
                double db = Endpoints.km(bc[0], bc[1], car.getDoubleValue("marsLat"), car.getDoubleValue("marsLon"));
                JSONObject c = unscheduleCar(car);
                c.put("percentFromStation", (float) Endpoints.round(ds / (ds + db), 2));
                c.put("percentFromBuilding", (float) Endpoints.round(db / (ds + db), 2));
                if (production) {
                    JSONObject st = Endpoints.station(s, car.getString("stationId"));
                    c.put("certColor", car.getString("certColor"));
                    c.put("mobile", car.getString("mobile"));
                    c.put("beaterStatus", Endpoints.beaterStatus(car.getString("pictureColorStatus")));
                    c.put("capacityGroupId", st.getString("groupId"));
                    c.put("capacityStationId", st.getString("stationId"));
                    c.put("capacityStationName", st.getString("stationName"));
                    c.put("erpTaskId", t.getString("erpTaskId"));
                    c.put("mileageFromStation", Endpoints.num(Endpoints.round(ds, 1)));
                    c.put("mileageFromBuilding", Endpoints.num(Endpoints.round(db, 1)));
                    // What the user's columns may show: a load, minutes on the road, at the site and waiting to unload.
                    c.put("taskSquare", Endpoints.num(t.getDoubleValue("providedSquare") / Math.max(1, t.getIntValue("providedTimes"))));
                    if (car.containsKey("stationTime")) {
                        c.put("leaveStationMinute", String.valueOf(Endpoints.minutesSince(car.getString("stationTime"))));
                    }
                    if (car.containsKey("leaveBuildingTime")) {
                        c.put("leaveBuildingMinute", String.valueOf(Endpoints.minutesSince(car.getString("leaveBuildingTime"))));
                    }
                    if (car.containsKey("buildingTime")) {
                        long there = Endpoints.minutesSince(car.getString("buildingTime"));
                        c.put("totalUnloadMinute", String.valueOf(there));
                        c.put("waitUnloadMinute", String.valueOf(car.containsKey("unloadTime") ? there - Endpoints.minutesSince(car.getString("unloadTime")) : there));
                        c.put("unloadCount", car.getIntValue("unloadCount"));
                    }
                }
                cars.add(c);
            }
            o.put(k[1], cars);
        }
    }

    private static List<JSONObject> inState(PlatformServer s, JSONObject req, String state) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject car : Endpoints.stationCars(s, req.getString("groupId"), req.getString("stationId"))) {
            if (state.equals(car.getString("state"))) out.add(car);
        }
        return out;
    }

    private static String buildingName(PlatformServer s, JSONObject car) {
        JSONObject t = car.getString("taskId") == null ? null : Endpoints.task(s, car.getString("taskId"));
        return t == null ? "" : Endpoints.area(s, t.getString("buildingId")).getString("areaName");
    }

    private static List<JSONObject> groups(Map<String, List<JSONObject>> byName) {
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : byName.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("buildingName", e.getKey());
            o.put("carList", e.getValue());
            out.add(o);
        }
        return out;
    }

    private static JSONObject plate(JSONObject car) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"carId", "certId", "selfId", "certColor"}) o.put(k, car.getString(k));
        return o;
    }

    private static JSONObject unscheduleCar(JSONObject car) {
        JSONObject o = new JSONObject(true);
        o.put("carId", car.getIntValue("carId"));
        for (String k : new String[]{"groupId", "certId", "selfId", "pictureColorStatus"}) o.put(k, car.getString(k));
        return o;
    }
}
