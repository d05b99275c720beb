/*
 * Part of the platform stand-in (see PlatformServer): the account endpoints (login by password or
 * SMS code, the SMS codes, user info, password change by SMS code, log out, login log).
 */
package platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import platform.PlatformServer.Reply;

import java.util.Random;

import static platform.Endpoints.API;

final class AccountApi {
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(PlatformServer s) {
        s.open("POST", API + "base-service/app/operator/appLogin", c -> {
            JSONObject req = c.json();
            JSONObject account = s.data().getJSONObject("account");
            if ("1".equals(req.getString("loginType"))) {
                String phone = req.getString("phone");
                if (!checkCode(s, account, phone, req.getString("verifyCode"))) {
                    return Reply.fail("验证码错误");
                }
            } else if (!account.getString("operId").equals(req.getString("operId"))
                    || !account.getString("operPwd").equals(req.getString("operPwd"))) {
                return Reply.fail("账号或密码错误");
            }
            JSONObject data = new JSONObject(true);
            data.put("token", s.issueToken(account.getString("operId")));
            data.put("operId", account.getString("operId"));
            data.put("appUserSubscribe", account.getString("appUserSubscribe"));
            data.put("appGroupSubscribe", account.getString("appGroupSubscribe"));
            data.put("accountType", account.getIntValue("accountType"));
            return data;
        });
        s.open("GET", API + "base-service/app/operator/loginSendVerify/", c -> sendCode(s, c.rest));
        s.on("GET", API + "base-service/app/operator/updatePasswdSendVerify/", c -> sendCode(s, c.rest));

        s.on("GET", API + "base-service/app/operator/appUserInfo", c -> {
            JSONObject account = Endpoints.account(s, c.operId);
            JSONObject data = new JSONObject(true);
            data.put("operId", account.getString("operId"));
            data.put("opername", account.getString("opername"));
            data.put("phone", account.getString("phone"));
            data.put("groupIds", account.getJSONArray("groupIds"));
            data.put("accountType", account.getIntValue("accountType"));
            return data;
        });

        s.on("POST", API + "base-service/app/operator/updatePassWordByMobile", c -> {
            JSONObject req = c.json();
            JSONObject account = Endpoints.account(s, c.operId);
            String pwd = req.getString("newPassWord");
            if (pwd == null || pwd.length() < 6) {
                return Reply.fail("密码不能少于6位");
            }
            if (!checkCode(s, account, req.getString("phone"), req.getString("verifyCode"))) {
                return Reply.fail("验证码错误");
            }
            account.put("operPwd", pwd);
            return null;
        });

        s.on("GET", API + "base-service/app/operator/appLoginOut", c -> {
            s.tokens.remove(c.token);
            return null;
        });

        s.on("POST", API + "base-service/loginLog/save", c -> {
            JSONObject log = c.json();
            log.put("operId", c.operId);
            log.put("time", Endpoints.now());
            JSONArray logs = s.data().getJSONArray("loginLogs");
            if (logs == null) {
                logs = new JSONArray();
                s.data().put("loginLogs", logs);
            }
            logs.add(log);
            return null;
        });
    }

    /** Issues an SMS code for the account's phone (the code is kept, not sent anywhere). */
    private static Object sendCode(PlatformServer s, String phone) {
        if (!s.data().getJSONObject("account").getString("phone").equals(phone)) {
            return Reply.fail("手机号未注册");
        }
        s.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return null;
    }

    /** Whether the code is the one issued for the account's phone; a code serves once. */
    private static boolean checkCode(PlatformServer s, JSONObject account, String phone, String code) {
        String issued = s.smsCodes.get(phone);
        if (!account.getString("phone").equals(phone) || issued == null || !issued.equals(code)) {
            return false;
        }
        s.smsCodes.remove(phone);
        return true;
    }
}
