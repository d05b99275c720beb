/*
 * Part of the platform stand-in (see PlatformServer): the video endpoints (live video start, stop
 * and keep; remote playback and its control; searching a truck's recorder, the results, uploading
 * a recording to the file server and its state; the uploaded files). Streams are rtmp URLs naming
 * the truck and channel, not real streams; files are placeholder bytes.
 * What the terminal or platform sends later goes to the operator's appUserSubscribe topic: a live
 * stream asks CONTINUE_VIDEO once it has run "liveSeconds" (again after each keep), and an upload
 * ends with VIDEO_UPLOAD_END after "uploadSeconds" (data.json "video"), failed if the truck is then offline.
 * A truck's recorder holds "segmentMinutes" files of each of its channels over the last
 * "keepHours" while it is online; a search lists those in the time asked.
 */
package platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import platform.PlatformServer.Reply;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static platform.Endpoints.API;

final class VideoApi {
    private static final String SEND = API + "gpsp-service/sendVideo/";
    private static final String INDEX = API + "monitoring-service/videoIndex/";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "platform-later");
        t.setDaemon(true);
        return t;
    });

    private VideoApi() {
    }

    static void register(PlatformServer s) {
        s.on("POST", SEND + "sendRealAudioTransmissionMessage", c -> {
            JSONObject req = c.json();
            JSONObject car = Endpoints.car(s, req.getString("carId"));
            if (car == null) return Reply.fail("车辆不存在");
            List<JSONObject> out = new ArrayList<>(), opened = new ArrayList<>();
            for (Object id : req.getJSONArray("cameraIds")) {
                JSONObject o = new JSONObject(true);
                String cam = String.valueOf(id);
                o.put("cameraId", cam);
                String err = refuse(car, cam);
                o.put("result", err == null ? "0" : "1");
                o.put("rtmpUrl", "rtmp://platform.example:1935/live");
                if (err != null) {
                    o.put("errDesc", err);
                } else {
                    JSONObject stream = stream(s, c, car, cam, "live");
                    o.put("fileName", stream.getString("filename"));
                    opened.add(stream);
                }
                out.add(o);
            }
            c.after = () -> opened.forEach(stream -> askContinue(s, stream));
            return out;
        });

        // The app sends a list of channels to close.
        s.on("POST", SEND + "sendRealAudioControlMessage", c -> {
            for (Object o : JSON.parseArray(c.body)) {
                JSONObject req = (JSONObject) o;
                JSONObject stream = find(s, "live", req.getString("filename"), req.getString("carId"), req.getString("cameraId"));
                if (stream != null) s.data().getJSONArray("streams").remove(stream);
            }
            return null;
        });

        s.on("POST", SEND + "sendRealAudioKeepMessage", c -> {
            JSONObject req = c.json();
            JSONObject stream = find(s, "live", req.getString("filename"), req.getString("carId"), null);
            if (stream == null) return Reply.fail("视频已关闭");
            c.after = () -> askContinue(s, stream);
            return null;
        });

        s.on("POST", SEND + "remoteVideoPlayback", c -> {
            JSONObject req = c.json();
            JSONObject car = Endpoints.car(s, req.getString("carId"));
            if (car == null) return Reply.fail("车辆不存在");
            String err = refuse(car, req.getString("cameraId"));
            if (err != null) return Reply.fail(err);
            JSONObject stream = stream(s, c, car, req.getString("cameraId"), "playback");
            stream.put("position", req.getString("startTime"));
            JSONObject data = new JSONObject(true);
            data.put("rtmpUrl", "rtmp://platform.example:1935/playback");
            data.put("filename", stream.getString("filename"));
            return data;
        });

        // subCode: 0 play, 1 pause, 5 go to dragTime.
        s.on("POST", SEND + "remoteVideoPlaybackControl", c -> {
            JSONObject req = c.json();
            JSONObject stream = find(s, "playback", null, req.getString("carId"), req.getString("cameraId"));
            if (stream == null) return Reply.fail("没有正在回放的视频");
            String code = req.getString("subCode");
            if ("5".equals(code)) stream.put("position", req.getString("dragTime"));
            else stream.put("paused", "1".equals(code));
            return null;
        });

        s.on("POST", SEND + "sendVideoFindMessage", c -> {
            JSONObject req = c.json();
            JSONObject car = Endpoints.car(s, req.getString("carId"));
            if (car == null) return Reply.fail("车辆不存在");
            if ("99".equals(car.getString("pictureColorStatus"))) return Reply.fail("终端离线");
            JSONObject video = s.data().getJSONObject("video");
            int minutes = video.getIntValue("segmentMinutes");
            LocalDateTime from = Endpoints.parse(req.getString("startTime"), false), to = Endpoints.parse(req.getString("endTime"), true);
            LocalDateTime now = LocalDateTime.now(), oldest = now.minusHours(video.getIntValue("keepHours"));
            JSONArray batches = list(s, "videoBatches");
            String batchNo = "B" + (batches.size() + 1);
            JSONArray found = new JSONArray();
            for (Object ch : car.getJSONArray("channels")) {
                String cam = ((JSONObject) ch).getString("index");
                if (!"0".equals(req.getString("cameraIds")) && !cam.equals(req.getString("cameraIds"))) continue;
                LocalDateTime t = from.toLocalDate().atStartOfDay().plusMinutes((from.getHour() * 60 + from.getMinute()) / minutes * minutes);
                for (; t.isBefore(to); t = t.plusMinutes(minutes)) {
                    if (t.isBefore(oldest) || t.plusMinutes(minutes).isAfter(now)) continue;
                    JSONObject v = new JSONObject(true);
                    v.put("videoId", car.getString("carId") + "_" + cam + "_" + STAMP.format(t).substring(0, 12));
                    v.put("batchNo", batchNo);
                    v.put("carId", car.getString("carId"));
                    v.put("certid", car.getString("certId"));
                    v.put("certcolor", car.getString("certColor"));
                    v.put("groupId", car.getString("groupId"));
                    v.put("mobile", car.getString("mobile"));
                    v.put("cameraids", Integer.parseInt(cam));
                    v.put("beginTime", Endpoints.TIME.format(t));
                    v.put("endTime", Endpoints.TIME.format(t.plusMinutes(minutes)));
                    v.put("filename", v.getString("videoId") + ".mp4");
                    v.put("filesize", minutes * 60L * 250_000L);
                    v.put("memoryType", "0");
                    v.put("streamType", "0");
                    v.put("resourceType", "0");
                    found.add(v);
                }
            }
            JSONObject batch = new JSONObject(true);
            batch.put("batchNo", batchNo);
            batch.put("videos", found);
            batches.add(batch);
            JSONObject data = new JSONObject(true);
            data.put("batchNo", batchNo);
            return data;
        });

        // Paged by offset (the app's pageNum is its page count); total is beside data.
        s.on("POST", INDEX + "list", c -> {
            JSONObject req = c.json();
            JSONObject batch = null;
            for (Object b : list(s, "videoBatches")) {
                if (((JSONObject) b).getString("batchNo").equals(req.getString("batchNo"))) batch = (JSONObject) b;
            }
            if (batch == null) return Reply.fail("检索批次不存在");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : batch.getJSONArray("videos")) {
                JSONObject v = ((JSONObject) o).clone();
                JSONObject up = upload(s, v.getString("videoId"));
                v.put("uploadResult", up != null && up.getString("fileUrl") != null ? "1" : "0");
                rows.add(v);
            }
            int from = Math.max(0, req.getIntValue("offset")), size = req.getIntValue("pageSize") <= 0 ? rows.size() : req.getIntValue("pageSize");
            JSONObject o = new JSONObject(true);
            o.put("success", true);
            o.put("total", String.valueOf(rows.size()));
            o.put("data", from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size)));
            o.put("errMessage", "");
            return new Reply(200, o.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        });

        s.on("POST", SEND + "uploadVideoToFTP", c -> {
            JSONObject req = c.json();
            JSONObject v = video(s, req.getString("videoId"));
            if (v == null) return Reply.fail("视频不存在");
            if ("99".equals(Endpoints.car(s, v.getString("carId")).getString("pictureColorStatus"))) return Reply.fail("终端离线");
            JSONObject up = upload(s, v.getString("videoId"));
            if (up == null) {
                up = new JSONObject(true);
                up.put("videoId", v.getString("videoId"));
                up.put("carId", v.getString("carId"));
                up.put("uploadNo", "U" + (list(s, "videoUploads").size() + 1));
                up.put("operId", c.operId);
                list(s, "videoUploads").add(up);
            }
            JSONObject done = up;
            String topic = Endpoints.account(s, c.operId).getString("appUserSubscribe");
            c.after = () -> LATER.schedule(() -> {
                boolean sent;
                synchronized (s) {
                    // The truck sends the file only while it is online; otherwise the upload fails (subCode 1).
                    sent = !"99".equals(Endpoints.car(s, done.getString("carId")).getString("pictureColorStatus"));
                    if (sent) done.put("fileUrl", "/video/" + done.getString("videoId") + ".mp4");
                }
                JSONObject msg = new JSONObject(true);
                msg.put("funCode", "VIDEO_UPLOAD_END");
                for (String k : new String[]{"videoId", "fileUrl", "carId", "uploadNo", "operId"}) msg.put(k, done.getString(k));
                msg.put("subCode", sent ? "0" : "1");
                s.broker().publish(topic, msg.toJSONString());
            }, s.data().getJSONObject("video").getIntValue("uploadSeconds"), TimeUnit.SECONDS);
            return up.getString("uploadNo");
        });

        // uploadResult 0: on the file server (fileName is its path); 2: still uploading.
        s.on("POST", INDEX + "queryStatusByVideoIds", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (Object id : c.json().getJSONArray("videoIds")) {
                JSONObject up = upload(s, String.valueOf(id));
                if (up == null) continue;
                JSONObject v = video(s, up.getString("videoId"));
                JSONObject o = new JSONObject(true);
                o.put("videoId", v.getString("videoId"));
                o.put("cameraIds", v.getString("cameraids"));
                o.put("fileName", up.getString("fileUrl") == null ? "" : up.getString("fileUrl"));
                o.put("mobile", v.getString("mobile"));
                o.put("certColor", v.getString("certcolor"));
                o.put("certId", v.getString("certid"));
                o.put("uploadResult", up.getString("fileUrl") == null ? 2 : 0);
                out.add(o);
            }
            return out;
        });

        // The uploaded files, on the download host (https://download.example:8448/app + fileUrl).
        s.open("GET", "/app/video/", c -> {
            JSONObject up = upload(s, c.rest.replace(".mp4", ""));
            if (up == null || up.getString("fileUrl") == null) return Reply.status(404);
            return Reply.file(("placeholder video " + up.getString("videoId")).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Why the truck can't send the channel's video, or null. */
    private static String refuse(JSONObject car, String cam) {
        if ("99".equals(car.getString("pictureColorStatus"))) return "终端离线";
        for (Object ch : car.getJSONArray("channels")) {
            if (((JSONObject) ch).getString("index").equals(cam)) return null;
        }
        return "通道不存在";
    }

    /** The data's array under key, made when missing. */
    private static JSONArray list(PlatformServer s, String key) {
        if (s.data().getJSONArray(key) == null) s.data().put(key, new JSONArray());
        return s.data().getJSONArray(key);
    }

    private static JSONObject stream(PlatformServer s, PlatformServer.Call c, JSONObject car, String cam, String kind) {
        JSONObject stream = new JSONObject(true);
        stream.put("kind", kind);
        stream.put("filename", car.getString("carId") + "_" + cam + "_" + STAMP.format(LocalDateTime.now()));
        stream.put("carId", car.getString("carId"));
        stream.put("cameraId", cam);
        stream.put("operId", c.operId);
        list(s, "streams").add(stream);
        return stream;
    }

    private static JSONObject find(PlatformServer s, String kind, String filename, String carId, String cam) {
        for (Object o : list(s, "streams")) {
            JSONObject x = (JSONObject) o;
            if (x.getString("kind").equals(kind) && (filename != null ? filename.equals(x.getString("filename"))
                    : x.getString("carId").equals(carId) && (cam == null || cam.equals(x.getString("cameraId"))))) {
                return x;
            }
        }
        return null;
    }

    /** After liveSeconds, if the stream is still open, asks its operator whether to go on. */
    private static void askContinue(PlatformServer s, JSONObject stream) {
        LATER.schedule(() -> {
            JSONObject msg = new JSONObject(true);
            synchronized (s) {
                if (!list(s, "streams").contains(stream)) return;
                stream.put("trace", String.valueOf(stream.getIntValue("trace") + 1));
                msg.put("funCode", "CONTINUE_VIDEO");
                msg.put("trace", stream.getString("trace"));
                msg.put("filename", stream.getString("filename"));
            }
            s.broker().publish(Endpoints.account(s, stream.getString("operId")).getString("appUserSubscribe"), msg.toJSONString());
        }, s.data().getJSONObject("video").getIntValue("liveSeconds"), TimeUnit.SECONDS);
    }

    private static JSONObject video(PlatformServer s, String videoId) {
        for (Object b : list(s, "videoBatches")) {
            for (Object v : ((JSONObject) b).getJSONArray("videos")) {
                if (((JSONObject) v).getString("videoId").equals(videoId)) return (JSONObject) v;
            }
        }
        return null;
    }

    private static JSONObject upload(PlatformServer s, String videoId) {
        for (Object o : list(s, "videoUploads")) {
            if (((JSONObject) o).getString("videoId").equals(videoId)) return (JSONObject) o;
        }
        return null;
    }
}
