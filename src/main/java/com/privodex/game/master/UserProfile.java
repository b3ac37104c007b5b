/*
 * Holds the user fields parsed from a profile JSON response. fromJson accepts either a wrapper
 * with status and data or the bare user object. It returns null for empty input, for a status
 * other than "ok", or when a required field is missing.
 */
package com.privodex.game.master;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {

    private String userId;
    private String name;
    private String avatar;
    private String sex;
    private String area;
    private String nick;

    public static UserProfile fromJson(String jsonRes) {
        if (!TextUtils.isEmpty(jsonRes)) {
            UserProfile user = null;
            try {
                JSONObject jsonRoot = new JSONObject(jsonRes);
                // The null fallback keeps a missing status as null rather than the text "null".
                String status = jsonRoot.optString("status", null);
                JSONObject userJson = jsonRoot.optJSONObject("data");
                // When status or data is missing, the root itself is read as the user with status
                // "ok". So {"id":"1","name":"a","avatar":"x"} parses directly, while
                // {"status":"error","data":{...}} returns null.
                if (TextUtils.isEmpty(status) || userJson == null) {
                    userJson = jsonRoot;
                    status = "ok";
                }
                if (status != null && status.equals("ok")) {
                    // id, name and avatar are required: getString throws if any one is absent, and
                    // the caught exception leaves user null.
                    String id = userJson.getString("id");
                    String name = userJson.getString("name");
                    String avatar = userJson.getString("avatar");
                    user = new UserProfile();
                    user.setUserId(id);
                    user.setName(name);
                    user.setAvatar(avatar);
                    // sex, area and nick are optional and stay null when they are absent.
                    if (userJson.has("sex")) {
                        user.setSex(userJson.getString("sex"));
                    }
                    if (userJson.has("area")) {
                        user.setArea(userJson.getString("area"));
                    }
                    if (userJson.has("nick")) {
                        user.setNick(userJson.getString("nick"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return user;
        }
        return null;
    }

    /**
     * True only when the id is neither null nor empty.
     */
    public boolean hasUserId() {
        return !TextUtils.isEmpty(userId);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
