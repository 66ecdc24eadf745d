/*
 * Parses the game's role report into public fields. MelraRiaUserPay.onEventData then passes these
 * fields to the login_pay plugin, together with a separate data id.
 */
package com.melraria.core.data;

import com.melraria.util.MelraRiaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's SubmitExtendData JSON, keyed by the field names. code is the U7Code SUBMIT_TYPE_*
 * value (3001-3006). Malformed JSON gives code 0, which no handler takes.
 */
public class UserParams {
    public int code;
    public String roleId;
    public String roleName;
    public int serverId;
    public String serverName;
    public String guild;
    public String vip;
    public int roleLevel;
    public String ext;

    public static UserParams valueOf(String json) {
        UserParams params = new UserParams();
        try {
            JSONObject obj = new JSONObject(json);
            // optInt gives 0 for a missing or non-numeric code.
            params.code = obj.optInt("code");
            params.roleId = obj.optString("roleId");
            params.roleName = obj.optString("roleName");
            params.serverId = obj.optInt("serverId");
            params.serverName = obj.optString("serverName");
            params.guild = obj.optString("guild");
            params.vip = obj.optString("vip");
            params.roleLevel = obj.optInt("roleLevel");
            params.ext = obj.optString("ext");
        } catch (JSONException e) {
            // On a parse error every string field stays null, unlike a parsed object where a
            // missing key gives "". The ints stay 0.
            MelraRiaLog.e("UserParams", "角色参数格式错误: " + json);
        }
        return params;
    }
}
