/*
 * Part of the platform stand-in (see PlatformServer): the app's version entry and the update
 * file it names, served on the update host (Urls.VERSION, routed here by client()) as a few
 * placeholder bytes, not an installable APK.
 */
package platform;

import com.alibaba.fastjson.JSONObject;

import platform.PlatformServer.Reply;

import java.nio.charset.StandardCharsets;

import static platform.Endpoints.API;

final class VersionApi {
    private VersionApi() {
    }

    static void register(PlatformServer s) {
        s.on("GET", API + "gps-service/app/version/android", c -> {
            JSONObject v = s.data().getJSONObject("version").clone();
            v.put("addTime", Endpoints.time(v.getString("addTime")));
            return v;
        });

        s.open("GET", "/apk/", c -> {
            JSONObject v = s.data().getJSONObject("version");
            if (!c.path.equals(v.getString("url"))) return Reply.status(404);
            return Reply.file(("placeholder update " + v.getString("versionName")).getBytes(StandardCharsets.UTF_8));
        });
    }
}
