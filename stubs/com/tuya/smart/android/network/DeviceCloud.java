/*
 * Stand-in for the device cloud (a server that commands devices): one in-process server that
 * keeps its state in memory and answers each API name the app sends, computing each answer from
 * the request and that state. What only the server can know lives in cloud.json beside it.
 */
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceCloud {
    private static DeviceCloud sInstance;

    private final JSONObject mData;
    /** Users by account name. */
    private final Map<String, JSONObject> mUsers = new HashMap<>();
    /** Session id to the uid it belongs to. */
    private final Map<String, String> mSessions = new HashMap<>();
    /** Devices by id; each names its owner's uid ("ownerId") and its product ("productId"). */
    private final Map<String, JSONObject> mDevices = new LinkedHashMap<>();
    /** Groups by id; each names its owner's uid ("ownerId") and its members ("devIds"). */
    private final Map<Long, JSONObject> mGroups = new LinkedHashMap<>();
    /** Scenes by id (id, name, actions: each a devId and the data points it sets). */
    private final Map<String, JSONObject> mScenes = new LinkedHashMap<>();
    /** Scene id to its owner's uid. */
    private final Map<String, String> mSceneOwners = new HashMap<>();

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
        }
        String uid = mSessions.get(params.getSession());
        if (uid == null) {
            return BusinessResponse.error("USER_SESSION_INVALID", "not logged in");
        }
        switch (api) {
            case "device.bind":
                return bindDevice(uid, params);
            case "device.list":
                return BusinessResponse.success(devicesOf(uid).toJSONString());
            case "device.get":
                return getDevice(uid, (String) params.getPostData("devId"));
            case "group.list":
                return BusinessResponse.success(groupsOf(uid).toJSONString());
            case "scene.list":
                return BusinessResponse.success(scenesOf(uid).toJSONString());
            case "scene.save":
                return saveScene(uid, JSON.parseObject((String) params.getPostData("scene")));
            case "scene.delete":
                return deleteScene(uid, (String) params.getPostData("sceneId"));
            case "scene.execute":
                return executeScene(uid, (String) params.getPostData("sceneId"));
            default:
                return BusinessResponse.error("API_NOT_FOUND", "unknown api " + api);
        }
    }

    /**
     * A device of a known product joins the user's devices, online, with each data point at its
     * schema's default. The pairing stand-ins bind what they find here.
     */
    private BusinessResponse bindDevice(String uid, ApiParams params) {
        String productId = (String) params.getPostData("productId");
        JSONObject product = mData.getJSONObject("products").getJSONObject(productId);
        if (product == null) {
            return BusinessResponse.error("PRODUCT_NOT_EXIST", "unknown product " + productId);
        }
        JSONObject device = new JSONObject();
        String devId = (String) params.getPostData("devId");
        device.put("devId", devId != null ? devId : UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        String name = (String) params.getPostData("name");
        device.put("name", name != null ? name : product.getString("name"));
        device.put("productId", productId);
        device.put("ownerId", uid);
        device.put("isOnline", true);
        device.put("iconUrl", mData.getString("fileBaseUrl") + product.getString("icon"));
        device.put("ui", product.getString("ui"));
        device.put("uiType", product.getString("uiType"));
        device.put("uiPhase", product.getString("uiPhase"));
        JSONObject dps = new JSONObject();
        for (Object point : product.getJSONArray("schema")) {
            dps.put(((JSONObject) point).getString("id"), ((JSONObject) point).get("default"));
        }
        device.put("dps", dps);
        device.put("schema", product.getJSONArray("schema"));
        mDevices.put(device.getString("devId"), device);
        return BusinessResponse.success(device.toJSONString());
    }

    /** The devices the user owns or has been given. */
    private JSONArray devicesOf(String uid) {
        JSONArray devices = new JSONArray();
        for (JSONObject device : mDevices.values()) {
            if (canUse(uid, device)) {
                devices.add(device);
            }
        }
        return devices;
    }

    private boolean canUse(String uid, JSONObject device) {
        return uid.equals(device.getString("ownerId"));
    }

    private BusinessResponse getDevice(String uid, String devId) {
        JSONObject device = mDevices.get(devId);
        if (device == null || !canUse(uid, device)) {
            return BusinessResponse.error("DEVICE_NOT_EXIST", "no such device " + devId);
        }
        return BusinessResponse.success(device.toJSONString());
    }

    private JSONArray groupsOf(String uid) {
        JSONArray groups = new JSONArray();
        for (JSONObject group : mGroups.values()) {
            if (uid.equals(group.getString("ownerId"))) {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * The user's scenes, then each demo scene of cloud.json that reaches a device of the user: a
     * demo's task runs on every device of its product.
     */
    private JSONArray scenesOf(String uid) {
        JSONArray scenes = new JSONArray();
        for (JSONObject scene : mScenes.values()) {
            if (uid.equals(mSceneOwners.get(scene.getString("id")))) {
                scenes.add(scene);
            }
        }
        for (Object template : mData.getJSONArray("demoScenes")) {
            JSONArray actions = new JSONArray();
            for (Object task : ((JSONObject) template).getJSONArray("actions")) {
                for (Object device : devicesOf(uid)) {
                    if (((JSONObject) device).getString("productId").equals(((JSONObject) task).getString("productId"))) {
                        JSONObject action = new JSONObject();
                        action.put("devId", ((JSONObject) device).getString("devId"));
                        action.put("dps", ((JSONObject) task).getJSONObject("dps"));
                        actions.add(action);
                    }
                }
            }
            if (!actions.isEmpty()) {
                JSONObject demo = new JSONObject();
                demo.put("id", ((JSONObject) template).getString("id"));
                demo.put("name", ((JSONObject) template).getString("name"));
                demo.put("demo", true);
                demo.put("actions", actions);
                scenes.add(demo);
            }
        }
        return scenes;
    }

    /** Creates the scene, or replaces the user's scene of the same id; it needs a name and a task. */
    private BusinessResponse saveScene(String uid, JSONObject scene) {
        String id = scene.getString("id");
        String name = scene.getString("name");
        JSONArray actions = scene.getJSONArray("actions");
        if (name == null || name.trim().isEmpty() || actions == null || actions.isEmpty()) {
            return BusinessResponse.error("PARAM_ILLEGAL", "A scene needs a name and at least one task");
        }
        if (id != null && !uid.equals(mSceneOwners.get(id))) {
            return BusinessResponse.error("SCENE_NOT_EXIST", "no such scene " + id);
        }
        JSONObject stored = new JSONObject();
        stored.put("id", id != null ? id : UUID.randomUUID().toString());
        stored.put("name", name.trim());
        stored.put("actions", actions);
        mScenes.put(stored.getString("id"), stored);
        mSceneOwners.put(stored.getString("id"), uid);
        return BusinessResponse.success(stored.toJSONString());
    }

    private BusinessResponse deleteScene(String uid, String sceneId) {
        if (!uid.equals(mSceneOwners.get(sceneId))) {
            return BusinessResponse.error("SCENE_NOT_EXIST", "no such scene " + sceneId);
        }
        mScenes.remove(sceneId);
        mSceneOwners.remove(sceneId);
        return BusinessResponse.success("true");
    }

    /**
     * Sets each task's data points on its device; answers, task by task, whether it was done (a
     * device that is gone or offline is not).
     */
    private BusinessResponse executeScene(String uid, String sceneId) {
        for (Object scene : scenesOf(uid)) {
            if (((JSONObject) scene).getString("id").equals(sceneId)) {
                JSONArray done = new JSONArray();
                for (Object action : ((JSONObject) scene).getJSONArray("actions")) {
                    JSONObject device = mDevices.get(((JSONObject) action).getString("devId"));
                    boolean reached = device != null && canUse(uid, device) && device.getBooleanValue("isOnline");
                    if (reached) {
                        device.getJSONObject("dps").putAll(((JSONObject) action).getJSONObject("dps"));
                    }
                    done.add(reached);
                }
                return BusinessResponse.success(done.toJSONString());
            }
        }
        return BusinessResponse.error("SCENE_NOT_EXIST", "no such scene " + sceneId);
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
