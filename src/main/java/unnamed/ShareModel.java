/*
 * Makes the sharing API calls through one Business instance. Each answer comes back as raw JSON
 * text, which loadDevices or send parses according to its WHAT_ code. loadDevices chains two
 * requests, devices and then groups, and merges them into rows owned by the signed-in user.
 * WHAT_DEVICES therefore arrives once after both requests, and a failure in either is reported
 * under WHAT_DEVICES. A relation answer gets an extra "items" array built by facades with every
 * row ticked, while the other codes pass the text on unparsed to the caller.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.activity.login.CountryListActivity;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sharing requests. Each answer reaches the handler as the message of its WHAT_ code.
 */
public class ShareModel extends BaseModel {
    /** The user's own devices and groups, a List of ShareDevsFacadeBean. */
    public static final int WHAT_DEVICES = 1;
    /**
     * A relation as the user sees it (JSONObject): the other side's "name" and "mobile",
     * "shareFuture", and under "items" the shared devices and groups, ticked.
     */
    public static final int WHAT_RELATION = 2;
    /** The users a device or group is shared with, a List of DevShareUserBean. */
    public static final int WHAT_SHARE_USERS = 3;
    /**
     * A success for these three codes carries the raw answer text.
     */
    public static final int WHAT_ADD = 4;
    public static final int WHAT_REMOVE = 5;
    public static final int WHAT_RENAME = 6;
    /**
     * The user's relations, their JSON text: each the other side's "name" and "mobile", its "id",
     * and "received" when the other side shares with the user.
     */
    public static final int WHAT_RELATIONS = 7;

    private final Business mBusiness = new Business();

    public ShareModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void loadDevices() {
        mBusiness.asyncRequest(new ApiParams("device.list", "1.0"), String.class, new Listener(WHAT_DEVICES) {
            @Override
            void onAnswer(final String devices) {
                mBusiness.asyncRequest(new ApiParams("group.list", "1.0"), String.class, new Listener(WHAT_DEVICES) {
                    @Override
                    void onAnswer(String groups) {
                        // The uid is read when the groups arrive and decides which devices and
                        // groups count as the user's own.
                        String uid = TuyaUser.getUserInstance().getUser().getUid();
                        resultSuccess(WHAT_DEVICES, facades(JSON.parseArray(devices), JSON.parseArray(groups), uid));
                    }
                });
            }
        });
    }

    public void listRelations() {
        send(WHAT_RELATIONS, new ApiParams("share.relation.list", "1.0"));
    }

    public void getRelation(long relationId) {
        ApiParams params = new ApiParams("share.relation.get", "1.0");
        params.putPostData("relationId", relationId);
        send(WHAT_RELATION, params);
    }

    /**
     * Shares the devices and groups (either may be null) with the account, a phone number under
     * the signed-in user's country code (the phone's own country's when the user has none) as
     * login takes it; a null shareFuture leaves "share new devices" as it is.
     */
    public void addShare(String account, List<String> devIds, List<Long> groupIds, Boolean shareFuture) {
        ApiParams params = new ApiParams("share.add", "1.0");
        params.putPostData("account", account);
        if (!ValidatorUtil.isEmail(account)) {
            String phoneCode = TuyaUser.getUserInstance().getUser().getPhoneCode();
            // Only a non-email account gets a country code: the user's own phone code, or, when
            // that is empty, the code of the country CountryListActivity.localCountry finds for
            // this context.
            params.putPostData("countryCode", TextUtils.isEmpty(phoneCode)
                    ? CountryListActivity.localCountry(mContext).getCode() : phoneCode);
        }
        params.putPostData("devIds", devIds);
        params.putPostData("groupIds", groupIds);
        params.putPostData("shareFuture", shareFuture);
        send(WHAT_ADD, params);
    }

    /** @param key "devId" or "groupId", the kind of id */
    public void queryShareUsers(String key, Object id) {
        ApiParams params = new ApiParams("share.users", "1.0");
        params.putPostData(key, id);
        send(WHAT_SHARE_USERS, params);
    }

    /** Ends the relation's share of one device or group; key is "devId" or "groupId". */
    public void removeShare(long relationId, String key, Object id) {
        ApiParams params = new ApiParams("share.remove", "1.0");
        params.putPostData("relationId", relationId);
        params.putPostData(key, id);
        send(WHAT_REMOVE, params);
    }

    /** Renames the other side of the relation. */
    public void rename(long relationId, String name) {
        ApiParams params = new ApiParams("share.relation.rename", "1.0");
        params.putPostData("relationId", relationId);
        params.putPostData("name", name);
        send(WHAT_RENAME, params);
    }

    private void send(final int what, ApiParams params) {
        mBusiness.asyncRequest(params, String.class, new Listener(what) {
            @Override
            void onAnswer(String result) {
                // Share users are parsed into DevShareUserBean objects. A relation is parsed and
                // given its rows. All other codes, WHAT_RELATIONS among them, hand the caller the
                // text unparsed.
                if (what == WHAT_SHARE_USERS) {
                    resultSuccess(what, JSON.parseArray(result, DevShareUserBean.class));
                } else if (what == WHAT_RELATION) {
                    JSONObject relation = JSON.parseObject(result);
                    // A null owner keeps every device and group and ticks them all, since the
                    // relation already shares them. The answer must hold both "devices" and
                    // "groups".
                    relation.put("items", facades(relation.getJSONArray("devices"), relation.getJSONArray("groups"), null));
                    resultSuccess(what, relation);
                } else {
                    resultSuccess(what, result);
                }
            }
        });
    }

    /** The devices and groups owned by ownerId (all when null) as list rows, ticked when all are. */
    private static List<ShareDevsFacadeBean> facades(JSONArray devices, JSONArray groups, String ownerId) {
        List<ShareDevsFacadeBean> beans = new ArrayList<>();
        for (JSONObject device : devices.toJavaList(JSONObject.class)) {
            // A device is read by "devId" and a group by "id". The tick is ownerId == null, so
            // rows in the user's own list start unticked and rows of a relation start ticked.
            if (ownerId == null || ownerId.equals(device.getString("ownerId"))) {
                beans.add(new ShareDevsFacadeBean(device.getString("devId"), device.getString("name"), false, ownerId == null));
            }
        }
        for (JSONObject group : groups.toJavaList(JSONObject.class)) {
            if (ownerId == null || ownerId.equals(group.getString("ownerId"))) {
                beans.add(new ShareDevsFacadeBean(group.getString("id"), group.getString("name"), true, ownerId == null));
            }
        }
        return beans;
    }

    /** Reports a failure under its code; hands a success's JSON text to onAnswer. */
    private abstract class Listener implements Business.ResultListener<String> {
        private final int mWhat;

        Listener(int what) {
            mWhat = what;
        }

        abstract void onAnswer(String result);

        @Override
        public void onFailure(BusinessResponse response, String result, String apiName) {
            resultError(mWhat, response.getErrorCode(), response.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse response, String result, String apiName) {
            onAnswer(result);
        }
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
