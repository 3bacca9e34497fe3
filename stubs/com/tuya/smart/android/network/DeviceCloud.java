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
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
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
    /** The verification code last sent to each account (see accountKey), until it is used. */
    private final Map<String, String> mCodes = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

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
            case "user.code.send":
                return sendCode(params);
            case "user.code.check":
                return takeCode(params) ? BusinessResponse.success("true") : wrongCode();
            case "user.login.code":
                return loginWithCode(params);
            case "user.passwd.reset":
                return resetPassword(params);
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

    /** The kinds of devices the app can add, with their files addressed on the file server. */
    private JSONArray deviceTypes() {
        String base = mData.getString("fileBaseUrl");
        JSONArray types = new JSONArray();
        for (Object item : mData.getJSONArray("deviceTypes")) {
            JSONObject type = (JSONObject) ((JSONObject) item).clone();
            type.put("iconUrl", base + type.remove("icon"));
            JSONObject display = (JSONObject) type.getJSONObject("display").clone();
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

    private BusinessResponse startSession(JSONObject user) {
        String sid = UUID.randomUUID().toString();
        mSessions.put(sid, user.getString("uid"));
        JSONObject answer = (JSONObject) user.clone(); // new JSONObject(map) would share the map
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
        JSONObject version = (JSONObject) mData.getJSONObject("appVersion").clone();
        version.put("url", mData.getString("fileBaseUrl") + version.remove("file"));
        return BusinessResponse.success(version.toJSONString());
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
