/*
 * Stand-in for the device cloud (a server that commands devices): one in-process server that
 * keeps its state in memory and answers each API name the app sends, computing each answer from
 * the request and that state. What only the server can know lives in cloud.json beside it.
 */
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceCloud {
    private static DeviceCloud sInstance;

    private final JSONObject mData;
    /** Users by account name. */
    private final Map<String, JSONObject> mUsers = new HashMap<>();
    /** Session id to the uid it belongs to. */
    private final Map<String, String> mSessions = new HashMap<>();

    private DeviceCloud() {
        mData = JSON.parseObject(readData());
    }

    public static synchronized DeviceCloud getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceCloud();
        }
        return sInstance;
    }

    public synchronized BusinessResponse handle(ApiParams params) {
        String api = params.getApiName();
        switch (api) {
            case "user.register":
                return register(params);
            case "user.login":
                return login(params);
            case "app.version.latest":
                return latestVersion();
            default:
                return BusinessResponse.error("API_NOT_FOUND", "unknown api " + api);
        }
    }

    private BusinessResponse register(ApiParams params) {
        String account = (String) params.getPostData("account");
        String passwd = (String) params.getPostData("passwd");
        if (account == null || account.isEmpty() || passwd == null || passwd.isEmpty()) {
            return BusinessResponse.error("PARAM_ILLEGAL", "account and password are required");
        }
        if (mUsers.containsKey(account)) {
            return BusinessResponse.error("USER_NAME_IS_EXIST", "account already registered");
        }
        JSONObject user = new JSONObject();
        user.put("uid", UUID.randomUUID().toString());
        user.put("email", account);
        user.put("nickName", account);
        user.put("passwd", passwd);
        mUsers.put(account, user);
        return BusinessResponse.success("true");
    }

    private BusinessResponse login(ApiParams params) {
        JSONObject user = mUsers.get((String) params.getPostData("account"));
        if (user == null || !user.getString("passwd").equals(params.getPostData("passwd"))) {
            return BusinessResponse.error("USER_PASSWD_WRONG", "account or password is wrong");
        }
        String sid = UUID.randomUUID().toString();
        mSessions.put(sid, user.getString("uid"));
        JSONObject answer = new JSONObject(user);
        answer.remove("passwd");
        answer.put("sid", sid);
        return BusinessResponse.success(answer.toJSONString());
    }

    private BusinessResponse latestVersion() {
        JSONObject version = new JSONObject(mData.getJSONObject("appVersion"));
        version.put("url", mData.getString("fileBaseUrl") + version.remove("file"));
        return BusinessResponse.success(version.toJSONString());
    }

    private static String readData() {
        try (InputStream in = DeviceCloud.class.getResourceAsStream("cloud.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cloud.json unreadable", e);
        }
    }
}
