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

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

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
    /**
     * Scenes by id (id, name, actions: each a devId and the data points it sets, conditions: each
     * what it watches and the comparison).
     */
    private final Map<String, JSONObject> mScenes = new LinkedHashMap<>();
    /** Scene id to its owner's uid. */
    private final Map<String, String> mSceneOwners = new HashMap<>();
    /**
     * Shares by relation id: an owner ("ownerId") shares devices ("devIds") and groups
     * ("groupIds") with a member ("memberId"); "shareFuture" shares the owner's new devices too.
     */
    private final Map<Long, JSONObject> mRelations = new LinkedHashMap<>();
    private long mLastRelationId;
    /** The verification code last sent to each account (see accountKey), until it is used. */
    private final Map<String, String> mCodes = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

    private DeviceCloud() {
        mData = JSON.parseObject(readData());
        startFiles();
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
            case "user.code.send":
                return sendCode(params);
            case "user.code.check":
                return takeCode(params) ? BusinessResponse.success("true") : wrongCode();
            case "user.login.code":
                return loginWithCode(params);
            case "user.passwd.reset":
                return resetPassword(params);
            case "tuya.m.user.wx.login":
                return socialLogin("wechat", params, "code", "code");
            case "tuya.m.user.qq.login":
                return socialLogin("qq", params, "userId", "accessToken");
            case "airtake.user.login.weibo":
                return socialLogin("weibo", params, "userId", "accessToken");
            case "tuya.m.user.facebook.login":
                return socialLogin("facebook", params, "accessToken", "accessToken");
            case "tuya.m.user.twitter.login":
                return socialLogin("twitter", params, "accessToken", "accessTokenSecret");
            case "user.logout":
                mSessions.remove(params.getSession());
                return BusinessResponse.success("true");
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
            case "scene.condition.list":
                return BusinessResponse.success(mData.getJSONArray("conditionTypes").toJSONString());
            case "scene.city.list":
                return BusinessResponse.success(mData.getJSONArray("cities").toJSONString());
            case "scene.city.locate":
                return locateCity((Double) params.getPostData("lat"), (Double) params.getPostData("lon"));
            case "demo.device.list":
                return BusinessResponse.success(devicesOf(DEMO).toJSONString());
            case "demo.group.list":
                return BusinessResponse.success(groupsOf(DEMO).toJSONString());
            case "ui.info":
                return uiInfo((String) params.getPostData("uiId"));
            case "icon.names":
                return iconNames();
            case "icon.cssttf":
                return iconFont((String) params.getPostData("key"));
            case "language.pack":
                return languagePack((String) params.getPostData("productId"));
            case "share.add":
                return addShare(uid, params);
            case "share.users":
                return shareUsers(uid, params);
            case "share.remove":
                return removeShare(uid, params);
            case "share.relation.list":
                return listRelations(uid);
            case "share.relation.get":
                return getRelation(uid, params);
            case "share.relation.rename":
            case "share.future.set":
                return updateRelation(uid, params);
            case "user.passwd.check":
                return checkPassword(uid, params);
            case "message.list":
                return BusinessResponse.success(messagesOf(uid).toJSONString());
            case "message.delete":
                return deleteMessages(uid, (String) params.getPostData("ids"));
            case "feedback.type.list":
                return BusinessResponse.success(mData.getJSONArray("feedbackTypes").toJSONString());
            case "feedback.talk.list":
                return BusinessResponse.success(feedbackTalksOf(uid).toJSONString());
            case "feedback.msg.list":
                return feedbackMessages(uid, (String) params.getPostData("hdId"));
            case "feedback.add":
                return addFeedback(uid, params);
            case "device.type.list":
                return BusinessResponse.success(deviceTypes().toJSONString());
            case "device.query":
                return queryDevice(uid, params);
            case "device.rename":
                return renameDevice(uid, params);
            case "device.remove":
                return removeDevice(uid, (String) params.getPostData("devId"));
            case "device.reset":
                return resetDevice(uid, (String) params.getPostData("devId"));
            case "group.add":
                return addGroup(uid, params);
            case "group.dismiss":
                return dismissGroup(uid, params);
            case "timer.list":
                return listTimers(uid, params);
            case "timer.add":
                return addTimer(uid, params);
            case "timer.update":
            case "timer.remove":
                return changeTimer(uid, params);
            case "device.token.create":
                return createToken(uid);
            case "device.ble.config":
                return bleConfig((String) params.getPostData("productId"));
            case "device.ble.register":
                return registerBle(uid, params);
            case "device.ble.activate":
                return activateBle(uid, params);
            case "user.update":
                return updateUser(uid, params);
            case "user.mobile.bind":
                return bindMobile(uid, params);
            case "storage.sign":
                return signUpload(uid, params);
            case "about.menu.list":
                return aboutMenus();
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
        shareNewDevice(uid, device.getString("devId"));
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
        return uid.equals(device.getString("ownerId")) || isSharedWith(uid, "devIds", device.getString("devId"));
    }

    private BusinessResponse getDevice(String uid, String devId) {
        JSONObject device = mDevices.get(devId);
        if (device != null && DEMO.equals(device.getString("ownerId"))) {
            return BusinessResponse.success(device.toJSONString());
        }
        if (device == null || !canUse(uid, device)) {
            return BusinessResponse.error("DEVICE_NOT_EXIST", "no such device " + devId);
        }
        return BusinessResponse.success(device.toJSONString());
    }

    /** The kinds of devices the app can add, with their files addressed on the file server. */
    private JSONArray deviceTypes() {
        String base = mData.getString("fileBaseUrl");
        JSONArray types = new JSONArray();
        for (Object item : mData.getJSONArray("deviceTypes")) {
            JSONObject type = ((JSONObject) item).clone();
            type.put("iconUrl", base + type.remove("icon"));
            JSONObject display = type.getJSONObject("display").clone();
            display.put("helpUrl", base + display.remove("help"));
            JSONArray pictures = new JSONArray();
            for (Object picture : (JSONArray) display.remove("tipIcons")) {
                pictures.add(base + picture);
            }
            display.put("tipIconUrl", pictures.toJSONString());
            type.put("display", display);
            types.add(type);
        }
        return types;
    }

    /**
     * A cellular device is online with the cloud from the start: found by the ID on its label, it
     * becomes the user's, unless another user has it.
     */
    private BusinessResponse queryDevice(String uid, ApiParams params) {
        String uuid = (String) params.getPostData("uuid");
        String productId = mData.getJSONObject("gprsDevices").getString(uuid);
        if (productId == null) {
            return BusinessResponse.error("DEVICE_NOT_EXIST", "No device has the ID " + uuid);
        }
        JSONObject device = mDevices.get(uuid);
        if (device != null) {
            return canUse(uid, device) ? BusinessResponse.success(device.toJSONString())
                    : BusinessResponse.error("DEVICE_ALREADY_BOUND", "The device " + uuid + " belongs to another user");
        }
        params.putPostData("productId", productId);
        params.putPostData("devId", uuid);
        return bindDevice(uid, params);
    }

    private BusinessResponse renameDevice(String uid, ApiParams params) {
        JSONObject device = mDevices.get((String) params.getPostData("devId"));
        String name = (String) params.getPostData("name");
        if (device == null || !canUse(uid, device)) {
            return BusinessResponse.error("DEVICE_NOT_EXIST", "no such device");
        }
        if (name == null || name.trim().isEmpty()) {
            return BusinessResponse.error("PARAM_ILLEGAL", "a name is required");
        }
        device.put("name", name.trim());
        return BusinessResponse.success("true");
    }

    private BusinessResponse removeDevice(String uid, String devId) {
        JSONObject device = mDevices.get(devId);
        if (device == null || !canUse(uid, device)) {
            return BusinessResponse.error("DEVICE_NOT_EXIST", "no such device " + devId);
        }
        mDevices.remove(devId);
        for (JSONObject group : mGroups.values()) {
            group.getJSONArray("devIds").remove(devId);
        }
        return BusinessResponse.success("true");
    }

    // BLE devices: the phone pairs them with a token of the user's, registers the device's uuid for
    // a device id, and activates that id, which binds the device and gives it its local key.

    /** Pairing tokens to the uid they were given to, until a registration uses them. */
    private final Map<String, String> mTokens = new HashMap<>();
    /** Registered BLE devices by device id, until activated: uuid, productId, mac and ownerId. */
    private final Map<String, JSONObject> mRegistered = new HashMap<>();

    private BusinessResponse createToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, uid);
        return BusinessResponse.success(token);
    }

    /** What the app shows of a BLE device before it is added: its product's name. */
    private BusinessResponse bleConfig(String productId) {
        JSONObject product = productId == null ? null : mData.getJSONObject("products").getJSONObject(productId);
        if (product == null) {
            return BusinessResponse.error("PRODUCT_NOT_EXIST", "unknown product " + productId);
        }
        JSONObject config = new JSONObject();
        config.put("devName", product.getString("name"));
        return BusinessResponse.success(config.toJSONString());
    }

    /** A device that another user has stays that user's until removed. */
    private BusinessResponse registerBle(String uid, ApiParams params) {
        String uuid = (String) params.getPostData("uuid");
        String productId = (String) params.getPostData("productId");
        if (!uid.equals(mTokens.remove((String) params.getPostData("token")))) {
            return BusinessResponse.error("TOKEN_INVALID", "the pairing token is not the user's");
        }
        if (uuid == null || mData.getJSONObject("products").getJSONObject(productId) == null) {
            return BusinessResponse.error("PARAM_ILLEGAL", "a uuid and a known product are required");
        }
        for (JSONObject device : mDevices.values()) {
            if (uuid.equals(device.getString("uuid")) && !canUse(uid, device)) {
                return BusinessResponse.error("DEVICE_ALREADY_BOUND", "The device belongs to another user");
            }
        }
        JSONObject registered = new JSONObject();
        registered.put("uuid", uuid);
        registered.put("productId", productId);
        registered.put("mac", params.getPostData("mac"));
        registered.put("ownerId", uid);
        String devId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        mRegistered.put(devId, registered);
        JSONObject answer = new JSONObject();
        answer.put("devId", devId);
        return BusinessResponse.success(answer.toJSONString());
    }

    /** The registered device joins the user's devices (in place of an earlier pairing of it). */
    private BusinessResponse activateBle(String uid, ApiParams params) {
        String devId = (String) params.getPostData("devId");
        JSONObject registered = devId == null ? null : mRegistered.get(devId);
        if (registered == null || !canUse(uid, registered)) {
            return BusinessResponse.error("DEVICE_NOT_EXIST", "no registered device " + devId);
        }
        mRegistered.remove(devId);
        String uuid = registered.getString("uuid");
        mDevices.values().removeIf(device -> uuid.equals(device.getString("uuid")));
        params.putPostData("productId", registered.getString("productId"));
        bindDevice(uid, params);
        JSONObject device = mDevices.get(devId);
        device.put("uuid", uuid);
        device.put("mac", registered.getString("mac"));
        device.put("verSw", params.getPostData("deviceVersion"));
        device.put("localKey", String.format("%016x", mRandom.nextLong()));
        JSONObject answer = new JSONObject();
        answer.put("localKey", device.getString("localKey"));
        return BusinessResponse.success(answer.toJSONString());
    }

    // Factory reset, the user's own groups, and the timers of devices and groups.

    /** Timers by id: a device's ("devId") or a group's ("groupId"), with time, loops, status, dps. */
    private final Map<Integer, JSONObject> mTimers = new LinkedHashMap<>();
    private int mLastTimerId;
    private long mLastGroupId = 100000;

    /** A reset device leaves its user, and its timers go. */
    private BusinessResponse resetDevice(String uid, String devId) {
        BusinessResponse answer = removeDevice(uid, devId);
        if (answer.isSuccess()) {
            mTimers.values().removeIf(timer -> devId.equals(timer.getString("devId")));
        }
        return answer;
    }

    /** A group named "name" of the user's own devices ("devIds"), of the first one's product. */
    private BusinessResponse addGroup(String uid, ApiParams params) {
        List<?> devIds = (List<?>) params.getPostData("devIds");
        for (Object devId : devIds) {
            if (mDevices.get(devId) == null || !uid.equals(mDevices.get(devId).getString("ownerId"))) {
                return BusinessResponse.error("DEVICE_NOT_EXIST", "no such device " + devId);
            }
        }
        JSONObject first = mDevices.get(devIds.get(0));
        JSONObject group = new JSONObject();
        group.put("id", ++mLastGroupId);
        group.put("name", params.getPostData("name"));
        group.put("productId", first.getString("productId"));
        group.put("iconUrl", first.getString("iconUrl"));
        group.put("devIds", new JSONArray(new ArrayList<Object>(devIds)));
        group.put("ownerId", uid);
        mGroups.put(group.getLong("id"), group);
        return BusinessResponse.success(group.toJSONString());
    }

    private BusinessResponse dismissGroup(String uid, ApiParams params) {
        Number groupId = (Number) params.getPostData("groupId");
        JSONObject group = groupId == null ? null : mGroups.get(groupId.longValue());
        if (group == null || !uid.equals(group.getString("ownerId"))) {
            return BusinessResponse.error("GROUP_NOT_EXIST", "no such group " + groupId);
        }
        mGroups.remove(groupId.longValue());
        mTimers.values().removeIf(timer -> groupId.longValue() == timer.getLongValue("groupId"));
        return BusinessResponse.success("true");
    }

    /** Whether the user may set timers on the device (devId) or else the group (groupId). */
    private boolean mayTime(String uid, Object devId, Object groupId) {
        if (devId != null) {
            JSONObject device = mDevices.get(devId);
            return device != null && canUse(uid, device);
        }
        for (Object group : groupsOf(uid)) {
            if (groupId != null && ((JSONObject) group).getLongValue("id") == ((Number) groupId).longValue()) {
                return true;
            }
        }
        return false;
    }

    private BusinessResponse listTimers(String uid, ApiParams params) {
        Object devId = params.getPostData("devId");
        Object groupId = params.getPostData("groupId");
        if (!mayTime(uid, devId, groupId)) {
            return BusinessResponse.error("DEVICE_NOT_EXIST", "no such device or group");
        }
        JSONArray timers = new JSONArray();
        for (JSONObject timer : mTimers.values()) {
            if (devId != null ? devId.equals(timer.get("devId"))
                    : timer.get("groupId") != null && timer.getLongValue("groupId") == ((Number) groupId).longValue()) {
                timers.add(timer);
            }
        }
        return BusinessResponse.success(timers.toJSONString());
    }

    /** A new timer ("timer": its JSON) of the device or group; answers its id. */
    private BusinessResponse addTimer(String uid, ApiParams params) {
        Object devId = params.getPostData("devId");
        Object groupId = params.getPostData("groupId");
        if (!mayTime(uid, devId, groupId)) {
            return BusinessResponse.error("DEVICE_NOT_EXIST", "no such device or group");
        }
        JSONObject timer = new JSONObject();
        timer.put("id", ++mLastTimerId);
        timer.put(devId != null ? "devId" : "groupId", devId != null ? devId : groupId);
        timer.put("status", 1);
        BusinessResponse answer = setTimer(timer, params);
        if (answer.isSuccess()) {
            mTimers.put(mLastTimerId, timer);
            return BusinessResponse.success(String.valueOf(mLastTimerId));
        }
        return answer;
    }

    /** Updates ("timer.update", from "timer") or removes the timer of the id in "timer". */
    private BusinessResponse changeTimer(String uid, ApiParams params) {
        JSONObject in = JSON.parseObject((String) params.getPostData("timer"));
        JSONObject timer = in == null ? null : mTimers.get(in.getInteger("id"));
        if (timer == null || !mayTime(uid, timer.get("devId"), timer.get("groupId"))) {
            return BusinessResponse.error("TIMER_NOT_EXIST", "no such timer");
        }
        if (params.getApiName().equals("timer.remove")) {
            mTimers.remove(timer.getInteger("id"));
            return BusinessResponse.success("true");
        }
        JSONObject copy = timer.clone();
        BusinessResponse answer = setTimer(copy, params);
        if (answer.isSuccess()) {
            mTimers.put(copy.getInteger("id"), copy);
        }
        return answer;
    }

    /** Takes the time ("HH:mm"), loops (seven 0/1 flags), status and dps of "timer" into the timer. */
    private static BusinessResponse setTimer(JSONObject timer, ApiParams params) {
        JSONObject in = JSON.parseObject((String) params.getPostData("timer"));
        String time = in == null ? null : in.getString("time");
        String loops = in == null ? null : in.getString("loops");
        if (time == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d") || loops == null || !loops.matches("[01]{7}")) {
            return BusinessResponse.error("PARAM_ILLEGAL", "a time HH:mm and seven loop flags are required");
        }
        timer.put("time", time);
        timer.put("loops", loops);
        timer.put("status", in.containsKey("status") ? in.getIntValue("status") : timer.getIntValue("status"));
        timer.put("dps", in.getString("dps"));
        return BusinessResponse.success("true");
    }

    private JSONArray groupsOf(String uid) {
        JSONArray groups = new JSONArray();
        for (JSONObject group : mGroups.values()) {
            if (uid.equals(group.getString("ownerId")) || isSharedWith(uid, "groupIds", group.getLong("id"))) {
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
        stored.put("conditions", scene.getJSONArray("conditions"));
        mScenes.put(stored.getString("id"), stored);
        mSceneOwners.put(stored.getString("id"), uid);
        return BusinessResponse.success(stored.toJSONString());
    }

    /** The city of cloud.json nearest to the GPS position, within 100 km. */
    private BusinessResponse locateCity(double lat, double lon) {
        JSONObject nearest = null;
        double nearestKm = 100;
        for (Object item : mData.getJSONArray("cities")) {
            JSONObject city = (JSONObject) item;
            double dLat = Math.toRadians(city.getDoubleValue("lat") - lat);
            double dLon = Math.toRadians(city.getDoubleValue("lon") - lon);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(city.getDoubleValue("lat"))) * Math.pow(Math.sin(dLon / 2), 2);
            double km = 2 * 6371 * Math.asin(Math.sqrt(h));
            if (km < nearestKm) {
                nearest = city;
                nearestKm = km;
            }
        }
        return nearest != null ? BusinessResponse.success(nearest.toJSONString())
                : BusinessResponse.error("CITY_NOT_EXIST", "No city is known near this place");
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

    /** Shares the devices and groups with the account's user, in the one relation of the two. */
    private BusinessResponse addShare(String uid, ApiParams params) {
        String account = (String) params.getPostData("account");
        JSONObject member = mUsers.get(accountKey(params));
        if (member == null) {
            return BusinessResponse.error("USER_NOT_EXIST", "The account does not exist");
        }
        if (uid.equals(member.getString("uid"))) {
            return BusinessResponse.error("SHARE_TO_SELF", "You cannot share with yourself");
        }
        List<?> devIds = (List<?>) params.getPostData("devIds");
        List<?> groupIds = (List<?>) params.getPostData("groupIds");
        for (Object devId : devIds == null ? new JSONArray() : devIds) {
            JSONObject device = mDevices.get(devId);
            if (device == null || !uid.equals(device.getString("ownerId"))) {
                return BusinessResponse.error("DEVICE_NOT_EXIST", "no such device " + devId);
            }
        }
        for (Object groupId : groupIds == null ? new JSONArray() : groupIds) {
            JSONObject group = mGroups.get(groupId);
            if (group == null || !uid.equals(group.getString("ownerId"))) {
                return BusinessResponse.error("GROUP_NOT_EXIST", "no such group " + groupId);
            }
        }
        JSONObject relation = null;
        for (JSONObject each : mRelations.values()) {
            if (uid.equals(each.getString("ownerId")) && member.getString("uid").equals(each.getString("memberId"))) {
                relation = each;
            }
        }
        if (relation == null) {
            JSONObject owner = userById(uid);
            relation = new JSONObject();
            relation.put("id", ++mLastRelationId);
            relation.put("ownerId", uid);
            relation.put("ownerName", owner.getString("nickName"));
            relation.put("ownerAccount", owner.getString("email"));
            relation.put("memberId", member.getString("uid"));
            relation.put("memberName", member.getString("nickName"));
            relation.put("memberAccount", account);
            relation.put("shareFuture", false);
            relation.put("devIds", new JSONArray());
            relation.put("groupIds", new JSONArray());
            mRelations.put(relation.getLong("id"), relation);
        }
        addAbsent(relation.getJSONArray("devIds"), devIds);
        addAbsent(relation.getJSONArray("groupIds"), groupIds);
        if (params.getPostData("shareFuture") != null) {
            relation.put("shareFuture", params.getPostData("shareFuture"));
        }
        return BusinessResponse.success(relationSeenBy(uid, relation).toJSONString());
    }

    private static void addAbsent(JSONArray into, List<?> ids) {
        for (Object id : ids == null ? new JSONArray() : ids) {
            if (!into.contains(id)) {
                into.add(id);
            }
        }
    }

    /** The members the user shares the device ("devId") or group ("groupId") with. */
    private BusinessResponse shareUsers(String uid, ApiParams params) {
        boolean group = params.getPostData("groupId") != null;
        Object id = params.getPostData(group ? "groupId" : "devId");
        JSONArray users = new JSONArray();
        for (JSONObject relation : mRelations.values()) {
            if (uid.equals(relation.getString("ownerId")) && relation.getJSONArray(group ? "groupIds" : "devIds").contains(id)) {
                users.add(relationSeenBy(uid, relation));
            }
        }
        return BusinessResponse.success(users.toJSONString());
    }

    /** Either side ends the share of one device ("devId") or group ("groupId") of a relation. */
    private BusinessResponse removeShare(String uid, ApiParams params) {
        JSONObject relation = relationOf(uid, params);
        if (relation == null) {
            return BusinessResponse.error("RELATION_NOT_EXIST", "no such share");
        }
        boolean group = params.getPostData("groupId") != null;
        relation.getJSONArray(group ? "groupIds" : "devIds").remove(params.getPostData(group ? "groupId" : "devId"));
        return BusinessResponse.success("true");
    }

    /** The user's relations, each as the user sees it; "received" marks those another user owns. */
    private BusinessResponse listRelations(String uid) {
        JSONArray relations = new JSONArray();
        for (JSONObject relation : mRelations.values()) {
            if (uid.equals(relation.getString("ownerId")) || uid.equals(relation.getString("memberId"))) {
                JSONObject seen = relationSeenBy(uid, relation);
                seen.put("received", !uid.equals(relation.getString("ownerId")));
                relations.add(seen);
            }
        }
        return BusinessResponse.success(relations.toJSONString());
    }

    /** The relation as the asking side sees it, with the devices and groups it shares. */
    private BusinessResponse getRelation(String uid, ApiParams params) {
        JSONObject relation = relationOf(uid, params);
        if (relation == null) {
            return BusinessResponse.error("RELATION_NOT_EXIST", "no such share");
        }
        JSONObject answer = relationSeenBy(uid, relation);
        JSONArray devices = new JSONArray();
        for (Object devId : relation.getJSONArray("devIds")) {
            devices.add(mDevices.get(devId));
        }
        JSONArray groups = new JSONArray();
        for (Object groupId : relation.getJSONArray("groupIds")) {
            groups.add(mGroups.get(groupId));
        }
        answer.put("devices", devices);
        answer.put("groups", groups);
        return BusinessResponse.success(answer.toJSONString());
    }

    /**
     * Renames the other side of a relation ("name"), as the asking side sees it, or, for its owner
     * only, sets whether the owner's new devices are shared too ("enable").
     */
    private BusinessResponse updateRelation(String uid, ApiParams params) {
        JSONObject relation = relationOf(uid, params);
        boolean owner = relation != null && uid.equals(relation.getString("ownerId"));
        boolean future = params.getApiName().equals("share.future.set");
        if (relation == null || (future && !owner)) {
            return BusinessResponse.error("RELATION_NOT_EXIST", "no such share");
        }
        if (future) {
            relation.put("shareFuture", params.getPostData("enable"));
        } else {
            relation.put(owner ? "memberName" : "ownerName", params.getPostData("name"));
        }
        return BusinessResponse.success("true");
    }

    /** The relation ("relationId") when the user is one of its sides, else null. */
    private JSONObject relationOf(String uid, ApiParams params) {
        Object id = params.getPostData("relationId");
        JSONObject relation = id == null ? null : mRelations.get(((Number) id).longValue());
        if (relation == null || !(uid.equals(relation.getString("ownerId")) || uid.equals(relation.getString("memberId")))) {
            return null;
        }
        return relation;
    }

    private static JSONObject relationSeenBy(String uid, JSONObject relation) {
        boolean owner = uid.equals(relation.getString("ownerId"));
        JSONObject seen = new JSONObject();
        seen.put("id", relation.getLong("id"));
        seen.put("name", relation.getString(owner ? "memberName" : "ownerName"));
        seen.put("mobile", relation.getString(owner ? "memberAccount" : "ownerAccount"));
        seen.put("shareFuture", relation.getBooleanValue("shareFuture"));
        return seen;
    }

    /** Whether a relation shares the device or group (by its id under key) with the user. */
    private boolean isSharedWith(String uid, String key, Object id) {
        for (JSONObject relation : mRelations.values()) {
            if (uid.equals(relation.getString("memberId")) && relation.getJSONArray(key).contains(id)) {
                return true;
            }
        }
        return false;
    }

    /** A device the user has just bound goes to the members the user shares new devices with. */
    private void shareNewDevice(String uid, String devId) {
        for (JSONObject relation : mRelations.values()) {
            if (uid.equals(relation.getString("ownerId")) && relation.getBooleanValue("shareFuture")) {
                relation.getJSONArray("devIds").add(devId);
            }
        }
    }

    private JSONObject userById(String uid) {
        for (JSONObject user : mUsers.values()) {
            if (uid.equals(user.getString("uid"))) {
                return user;
            }
        }
        return null;
    }

    /** Messages by id; each names its addressee's uid ("ownerId"). */
    private final Map<String, JSONObject> mMessages = new LinkedHashMap<>();
    /** Feedback threads by hdId; each names its owner ("ownerId"), its type and its "msgs". */
    private final Map<String, JSONObject> mFeedbacks = new LinkedHashMap<>();

    /**
     * Files a message for the user, as the cloud does before it sends the push that announces
     * it: msgType (0 system, 1 device, 2 member), msgContent, and optionally icon, attachPics and
     * actionURL. Returns the message's id.
     */
    public synchronized String addMessage(String uid, JSONObject message) {
        JSONObject stored = new JSONObject(new LinkedHashMap<>(message));
        stored.put("id", UUID.randomUUID().toString());
        stored.put("ownerId", uid);
        stored.put("dateTime", now());
        mMessages.put(stored.getString("id"), stored);
        return stored.getString("id");
    }

    /** The user's messages, newest first. */
    private JSONArray messagesOf(String uid) {
        JSONArray messages = new JSONArray();
        for (JSONObject message : mMessages.values()) {
            if (uid.equals(message.getString("ownerId"))) {
                messages.add(0, message);
            }
        }
        return messages;
    }

    /** Deletes those of the comma-separated ids that are the user's own. */
    private BusinessResponse deleteMessages(String uid, String ids) {
        for (String id : (ids == null ? "" : ids).split(",")) {
            JSONObject message = mMessages.get(id);
            if (message != null && uid.equals(message.getString("ownerId"))) {
                mMessages.remove(id);
            }
        }
        return BusinessResponse.success("true");
    }

    /** The user's threads, newest first: type, title (the type's name) and the last message. */
    private JSONArray feedbackTalksOf(String uid) {
        JSONArray talks = new JSONArray();
        for (JSONObject thread : mFeedbacks.values()) {
            if (uid.equals(thread.getString("ownerId"))) {
                JSONArray msgs = thread.getJSONArray("msgs");
                JSONObject last = msgs.getJSONObject(msgs.size() - 1);
                JSONObject talk = new JSONObject();
                talk.put("hdId", thread.getString("hdId"));
                talk.put("hdType", thread.getIntValue("hdType"));
                talk.put("title", feedbackType(thread.getIntValue("hdType")).getString("name"));
                talk.put("content", last.getString("content"));
                talk.put("dateTime", last.getString("dateTime"));
                talks.add(0, talk);
            }
        }
        return talks;
    }

    private BusinessResponse feedbackMessages(String uid, String hdId) {
        JSONObject thread = mFeedbacks.get(hdId);
        if (thread == null || !uid.equals(thread.getString("ownerId"))) {
            return BusinessResponse.error("FEEDBACK_NOT_EXIST", "no such feedback " + hdId);
        }
        return BusinessResponse.success(thread.getJSONArray("msgs").toJSONString());
    }

    /** Adds the content to the user's thread hdId, or without hdId starts a thread of hdType. */
    private BusinessResponse addFeedback(String uid, ApiParams params) {
        String content = (String) params.getPostData("content");
        Object hdType = params.getPostData("hdType");
        String hdId = (String) params.getPostData("hdId");
        if (content == null || content.isEmpty() || hdType == null || feedbackType((Integer) hdType) == null) {
            return BusinessResponse.error("PARAM_ILLEGAL", "content and a known type are required");
        }
        JSONObject thread = hdId == null ? null : mFeedbacks.get(hdId);
        if (hdId != null && (thread == null || !uid.equals(thread.getString("ownerId")))) {
            return BusinessResponse.error("FEEDBACK_NOT_EXIST", "no such feedback " + hdId);
        }
        if (thread == null) {
            thread = new JSONObject();
            thread.put("hdId", UUID.randomUUID().toString());
            thread.put("hdType", hdType);
            thread.put("ownerId", uid);
            thread.put("msgs", new JSONArray());
            mFeedbacks.put(thread.getString("hdId"), thread);
        }
        JSONObject msg = new JSONObject();
        msg.put("hdId", thread.getString("hdId"));
        msg.put("content", content);
        msg.put("dateTime", now());
        thread.getJSONArray("msgs").add(msg);
        return BusinessResponse.success(msg.toJSONString());
    }

    private JSONObject feedbackType(int type) {
        for (Object item : mData.getJSONArray("feedbackTypes")) {
            if (((JSONObject) item).getIntValue("type") == type) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    /** Registers the account; a code sent with it must be the one the account was sent. */
    private BusinessResponse register(ApiParams params) {
        String account = (String) params.getPostData("account");
        String passwd = (String) params.getPostData("passwd");
        if (account == null || account.isEmpty() || passwd == null || passwd.isEmpty()) {
            return BusinessResponse.error("PARAM_ILLEGAL", "account and password are required");
        }
        if (mUsers.containsKey(accountKey(params))) {
            return BusinessResponse.error("USER_NAME_IS_EXIST", "account already registered");
        }
        if (params.getPostData("code") != null && !takeCode(params)) {
            return wrongCode();
        }
        JSONObject user = newUser(params);
        user.put("passwd", passwd);
        return BusinessResponse.success("true");
    }

    /** A new account: an email, or a mobile number with its country code. */
    private JSONObject newUser(ApiParams params) {
        String account = (String) params.getPostData("account");
        JSONObject user = new JSONObject();
        user.put("uid", UUID.randomUUID().toString());
        if (params.getPostData("countryCode") == null) {
            user.put("email", account);
        } else {
            user.put("mobile", account);
            user.put("phoneCode", params.getPostData("countryCode"));
        }
        user.put("nickName", account);
        mUsers.put(accountKey(params), user);
        return user;
    }

    private BusinessResponse login(ApiParams params) {
        JSONObject user = mUsers.get(accountKey(params));
        Object passwd = params.getPostData("passwd");
        if (user == null || passwd == null || !passwd.equals(user.getString("passwd"))) {
            return BusinessResponse.error("USER_PASSWD_WRONG", "account or password is wrong");
        }
        return startSession(user);
    }

    /** Logs in with the code sent to the phone; a new number gets an account without a password. */
    private BusinessResponse loginWithCode(ApiParams params) {
        if (!takeCode(params)) {
            return wrongCode();
        }
        JSONObject user = mUsers.get(accountKey(params));
        return startSession(user != null ? user : newUser(params));
    }

    /**
     * Signs in with what a sign-in service granted: the account is the service's user id (for
     * WeChat its code, for Facebook and Twitter the token, which those services issue per user),
     * made on first use.
     */
    private BusinessResponse socialLogin(String platform, ApiParams params, String idKey, String tokenKey) {
        Object id = params.getPostData(idKey);
        Object token = params.getPostData(tokenKey);
        if (id == null || id.toString().isEmpty() || token == null || token.toString().isEmpty()) {
            return BusinessResponse.error("PARAM_ILLEGAL", "the " + platform + " authorisation is missing");
        }
        String key = platform + ":" + id;
        JSONObject user = mUsers.get(key);
        if (user == null) {
            user = new JSONObject();
            user.put("uid", UUID.randomUUID().toString());
            user.put("nickName", platform + " user");
            mUsers.put(key, user);
        }
        return startSession(user);
    }

    private BusinessResponse startSession(JSONObject user) {
        String sid = UUID.randomUUID().toString();
        mSessions.put(sid, user.getString("uid"));
        JSONObject answer = user.clone(); // new JSONObject(map) would share the map
        answer.remove("passwd");
        answer.put("sid", sid);
        return BusinessResponse.success(answer.toJSONString());
    }

    private BusinessResponse resetPassword(ApiParams params) {
        JSONObject user = mUsers.get(accountKey(params));
        String passwd = (String) params.getPostData("passwd");
        if (user == null) {
            return BusinessResponse.error("USER_NOT_EXIST", "account is not registered");
        }
        if (passwd == null || passwd.isEmpty()) {
            return BusinessResponse.error("PARAM_ILLEGAL", "password is required");
        }
        if (!takeCode(params)) {
            return wrongCode();
        }
        user.put("passwd", passwd);
        return BusinessResponse.success("true");
    }

    private BusinessResponse latestVersion() {
        JSONObject version = mData.getJSONObject("appVersion").clone();
        version.remove("files");
        version.put("url", mData.getString("fileBaseUrl") + version.remove("file"));
        return BusinessResponse.success(version.toJSONString());
    }

    // ---- Files, panels, the icon font, language packs and the demo centre ----

    /** The owner of the demo devices and groups that every user may open. */
    private static final String DEMO = "demo";
    /** The files served at fileBaseUrl, by their path under it. */
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    /**
     * The file server on this machine (a free port on localhost). It answers GET under /files/
     * from mFiles; another kind of request gets its own context: mFileServer.createContext(path,
     * handler).
     */
    private HttpServer mFileServer;

    /**
     * Starts the file server, points fileBaseUrl at it, makes the files the cloud hands out (each
     * product's icon, the device types' pictures and help pages, each UI package and the app's
     * update package as a zip of its files, the icon font) and adds the demo devices and groups.
     */
    private void startFiles() {
        try {
            mFileServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("no file server", e);
        }
        mFileServer.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] file = mFiles.get(exchange.getRequestURI().getPath().substring("/files/".length()));
                if (file == null || !"GET".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                } else {
                    exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, file.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(file);
                    }
                }
                exchange.close();
            }
        });
        mFileServer.createContext("/upload/", this::upload);
        mFileServer.setExecutor(Executors.newCachedThreadPool());
        mFileServer.start();
        mData.put("fileBaseUrl", String.format(mData.getString("fileBaseUrl"), mFileServer.getAddress().getPort()));
        JSONObject products = mData.getJSONObject("products");
        for (String productId : products.keySet()) {
            putFile(products.getJSONObject(productId).getString("icon"), icon(productId));
        }
        for (Object item : mData.getJSONArray("deviceTypes")) {
            // A device type's icon and tip pictures, and its help page with its tips.
            JSONObject type = (JSONObject) item;
            JSONObject display = type.getJSONObject("display");
            putFile(type.getString("icon"), icon(type.getString("icon")));
            for (Object picture : display.getJSONArray("tipIcons")) {
                putFile((String) picture, icon((String) picture));
            }
            putFile(display.getString("help"), ("<html><body><h1>" + type.getString("name") + "</h1><p>"
                    + display.getString("ezTip") + "</p><p>" + display.getString("apTip") + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        JSONObject uis = mData.getJSONObject("uis");
        for (String uiId : uis.keySet()) {
            JSONObject ui = uis.getJSONObject(uiId);
            record(ui, uiFile(uiId, ui), zip(ui.getJSONObject("files")));
        }
        JSONObject app = mData.getJSONObject("appVersion");
        record(app, app.getString("file"), zip(app.getJSONObject("files")));
        JSONObject fonts = mData.getJSONObject("iconFonts");
        for (String key : fonts.keySet()) {
            // A stand-in font: the icon names' bytes, not a TrueType file.
            JSONObject font = fonts.getJSONObject(key);
            record(font, font.getString("file"), font.getString("iconname").getBytes(StandardCharsets.UTF_8));
        }
        for (Object demo : mData.getJSONArray("demoDevices")) {
            ApiParams params = new ApiParams("device.bind", "1.0");
            for (Map.Entry<String, Object> entry : ((JSONObject) demo).entrySet()) {
                params.putPostData(entry.getKey(), entry.getValue());
            }
            bindDevice(DEMO, params);
        }
        for (Object demo : mData.getJSONArray("demoGroups")) {
            JSONObject group = new JSONObject((JSONObject) demo);
            group.put("ownerId", DEMO);
            group.put("iconUrl", mData.getString("fileBaseUrl")
                    + products.getJSONObject(group.getString("productId")).getString("icon"));
            mGroups.put(group.getLong("id"), group);
        }
        for (Object item : mData.getJSONArray("aboutMenus")) {
            JSONObject menu = (JSONObject) item;
            putFile(menu.getString("page"), ("<html><body><h1>" + menu.getString("title") + "</h1><p>"
                    + menu.getString("text") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Serves a file the cloud made and records its size and MD5 in its entry, as they were made. */
    private void record(JSONObject entry, String path, byte[] data) {
        putFile(path, data);
        entry.put("size", data.length);
        entry.put("md5", md5(data));
    }

    /** Serves the data at fileBaseUrl + path, in place of what was there. */
    public void putFile(String path, byte[] data) {
        mFiles.put(path, data);
    }

    private static String uiFile(String uiId, JSONObject ui) {
        return "ui/" + uiId + "_" + ui.getString("version") + ".zip";
    }

    /** A UI package's facts: its version, where to fetch it, its size and Base64 MD5. */
    private BusinessResponse uiInfo(String uiId) {
        JSONObject ui = uiId == null ? null : mData.getJSONObject("uis").getJSONObject(uiId);
        if (ui == null) {
            return BusinessResponse.error("UI_NOT_EXIST", "no UI package " + uiId);
        }
        JSONObject answer = new JSONObject();
        answer.put("uiId", uiId);
        answer.put("version", ui.getString("version"));
        answer.put("content", mData.getString("fileBaseUrl") + uiFile(uiId, ui));
        answer.put("fileSize", ui.getString("size"));
        answer.put("fileMd5", ui.getString("md5"));
        return BusinessResponse.success(answer.toJSONString());
    }

    private BusinessResponse iconNames() {
        StringBuilder names = new StringBuilder();
        for (Object font : mData.getJSONObject("iconFonts").values()) {
            names.append(names.length() > 0 ? "," : "").append(((JSONObject) font).getString("iconname"));
        }
        return BusinessResponse.success(names.toString());
    }

    /** The icon font named by the key: its file's address, size and Base64 MD5, and its icon names. */
    private BusinessResponse iconFont(String key) {
        JSONObject font = key == null ? null : mData.getJSONObject("iconFonts").getJSONObject(key);
        if (font == null) {
            return BusinessResponse.error("PARAM_ILLEGAL", "no icon font " + key);
        }
        JSONObject answer = new JSONObject();
        answer.put("iconname", font.getString("iconname"));
        answer.put("ttf", mData.getString("fileBaseUrl") + font.getString("file"));
        answer.put("ttfFileSize", font.getLongValue("size"));
        answer.put("ttfFileMd5", font.getString("md5"));
        return BusinessResponse.success(answer.toJSONString());
    }

    /** A product's texts: its name and the name of each data point by its code. */
    private BusinessResponse languagePack(String productId) {
        JSONObject product = productId == null ? null : mData.getJSONObject("products").getJSONObject(productId);
        if (product == null) {
            return BusinessResponse.error("PRODUCT_NOT_EXIST", "unknown product " + productId);
        }
        JSONObject pack = new JSONObject();
        pack.put("name", product.getString("name"));
        for (Object point : product.getJSONArray("schema")) {
            pack.put("dp_" + ((JSONObject) point).getString("code"), ((JSONObject) point).getString("name"));
        }
        return BusinessResponse.success(pack.toJSONString());
    }

    private static byte[] zip(JSONObject files) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : files.keySet()) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(files.getString(name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A picture for the name (a PNG, or a GIF for a .gif name): a square in a colour of its own. */
    private static byte[] icon(String name) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, name.endsWith(".gif") ? "gif" : "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // Accounts: a phone number under its country code ("countryCode"), or an email under none.

    /** The name the account is kept under: "86-13800000000" for a phone, the address for an email. */
    private static String accountKey(ApiParams params) {
        Object countryCode = params.getPostData("countryCode");
        String account = (String) params.getPostData("account");
        return countryCode == null ? account : countryCode + "-" + account;
    }

    /** Sends a new six-digit code to the account (by SMS or email: here it waits in mCodes). */
    private BusinessResponse sendCode(ApiParams params) {
        String account = (String) params.getPostData("account");
        if (account == null || account.isEmpty()) {
            return BusinessResponse.error("PARAM_ILLEGAL", "account is required");
        }
        mCodes.put(accountKey(params), String.format("%06d", mRandom.nextInt(1000000)));
        return BusinessResponse.success("true");
    }

    /** Whether the request's "code" is the one sent to its account; a right code is used up. */
    private boolean takeCode(ApiParams params) {
        String key = accountKey(params);
        Object code = params.getPostData("code");
        if (code == null || !code.equals(mCodes.get(key))) {
            return false;
        }
        mCodes.remove(key);
        return true;
    }

    private static BusinessResponse wrongCode() {
        return BusinessResponse.error("VALIDATE_CODE_ERROR", "verification code is wrong");
    }

    /** The code the account was last sent, as its owner reads it on the phone or in the mailbox. */
    public synchronized String sentCode(String countryCode, String account) {
        return mCodes.get(countryCode == null ? account : countryCode + "-" + account);
    }

    private BusinessResponse checkPassword(String uid, ApiParams params) {
        for (JSONObject user : mUsers.values()) {
            if (uid.equals(user.getString("uid"))) {
                Object passwd = params.getPostData("passwd");
                return passwd != null && passwd.equals(user.getString("passwd"))
                        ? BusinessResponse.success("true")
                        : BusinessResponse.error("USER_PASSWD_WRONG", "password is wrong");
            }
        }
        return BusinessResponse.error("USER_NOT_EXIST", "no such user");
    }

    // ---- The user's profile: nickname, avatar (uploaded to the cloud's storage), mobile ----

    /** Signed uploads not yet made: the path under /upload/ to the Authorization it was signed with. */
    private final Map<String, String> mUploads = new ConcurrentHashMap<>();

    /** Signs one PUT of the file to the user's place in the storage (an avatar/ path). */
    private BusinessResponse signUpload(String uid, ApiParams params) {
        String fileName = (String) params.getPostData("fileName");
        if (fileName == null) {
            return BusinessResponse.error("PARAM_ILLEGAL", "a file name is required");
        }
        String path = params.getPostData("bizType") + "/" + uid + "/" + fileName;
        String token = UUID.randomUUID().toString();
        mUploads.put(path, token);
        JSONObject headers = new JSONObject();
        headers.put("Content-Type", params.getPostData("type") + "/" + fileName.substring(fileName.lastIndexOf('.') + 1));
        headers.put("Authorization", token);
        headers.put("Date", now());
        JSONObject sign = new JSONObject();
        sign.put("uri", mData.getString("fileBaseUrl").replace("/files/", "/upload/") + path);
        sign.put("headers", headers);
        return BusinessResponse.success(sign.toJSONString());
    }

    /** Takes a signed PUT: its bytes are then served at fileBaseUrl under the same path. */
    private void upload(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/upload/".length());
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"PUT".equals(exchange.getRequestMethod()) || token == null || !mUploads.remove(path, token)) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_FORBIDDEN, -1);
        } else {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try (InputStream in = exchange.getRequestBody()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            putFile(path, body.toByteArray());
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, -1);
        }
        exchange.close();
    }

    /** Sets the nickname and/or the avatar (a file uploaded before); answers the avatar's address. */
    private BusinessResponse updateUser(String uid, ApiParams params) {
        JSONObject user = userById(uid);
        String nickName = (String) params.getPostData("nickName");
        String avatar = (String) params.getPostData("avatar");
        if (nickName != null && nickName.trim().isEmpty()) {
            return BusinessResponse.error("PARAM_ILLEGAL", "a nickname is required");
        }
        if (avatar != null && !mFiles.containsKey("avatar/" + uid + "/" + avatar)) {
            return BusinessResponse.error("FILE_NOT_EXIST", "the avatar was not uploaded");
        }
        if (nickName != null) {
            user.put("nickName", nickName.trim());
        }
        if (avatar != null) {
            user.put("headPic", mData.getString("fileBaseUrl") + "avatar/" + uid + "/" + avatar);
        }
        return BusinessResponse.success(user.getString("headPic"));
    }

    /** Binds the phone number, proven by its code, to the user, who may then log in with it. */
    private BusinessResponse bindMobile(String uid, ApiParams params) {
        JSONObject owner = mUsers.get(accountKey(params));
        if (owner != null && !uid.equals(owner.getString("uid"))) {
            return BusinessResponse.error("MOBILE_ALREADY_BOUND", "The number belongs to another account");
        }
        if (!takeCode(params)) {
            return wrongCode();
        }
        JSONObject user = userById(uid);
        if (user.getString("mobile") != null) {
            mUsers.remove(user.getString("phoneCode") + "-" + user.getString("mobile"));
        }
        user.put("mobile", params.getPostData("account"));
        user.put("phoneCode", params.getPostData("countryCode"));
        mUsers.put(accountKey(params), user);
        return BusinessResponse.success("true");
    }

    /** The About menu: each page's title and address. */
    private BusinessResponse aboutMenus() {
        JSONArray menus = new JSONArray();
        for (Object item : mData.getJSONArray("aboutMenus")) {
            JSONObject menu = new JSONObject();
            menu.put("title", ((JSONObject) item).getString("title"));
            menu.put("target", mData.getString("fileBaseUrl") + ((JSONObject) item).getString("page"));
            menus.add(menu);
        }
        JSONObject answer = new JSONObject();
        answer.put("menus", menus);
        return BusinessResponse.success(answer.toJSONString());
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
