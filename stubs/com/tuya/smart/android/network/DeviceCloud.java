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
import java.util.List;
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
    /**
     * Shares by relation id: an owner ("ownerId") shares devices ("devIds") and groups
     * ("groupIds") with a member ("memberId"); "shareFuture" shares the owner's new devices too.
     */
    private final Map<Long, JSONObject> mRelations = new LinkedHashMap<>();
    private long mLastRelationId;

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
            case "share.add":
                return addShare(uid, params);
            case "share.users":
                return shareUsers(uid, params);
            case "share.remove":
                return removeShare(uid, params);
            case "share.relation.get":
                return getRelation(uid, params);
            case "share.relation.rename":
            case "share.future.set":
                return updateRelation(uid, params);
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
        if (device == null || !canUse(uid, device)) {
            return BusinessResponse.error("DEVICE_NOT_EXIST", "no such device " + devId);
        }
        return BusinessResponse.success(device.toJSONString());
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

    /** Shares the devices and groups with the account's user, in the one relation of the two. */
    private BusinessResponse addShare(String uid, ApiParams params) {
        String account = (String) params.getPostData("account");
        JSONObject member = mUsers.get(account);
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
