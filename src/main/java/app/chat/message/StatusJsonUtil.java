/*
 * Converts a network state and an online state to and from a two-field JSON string with the keys
 * net_state and online_state.
 */
package app.chat.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusJsonUtil {
    public static String buildStatusJson(int netState, int onlineState) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("net_state", netState);
            jsonObject.put("online_state", onlineState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static UserStatus parseStatus(String jsonString, int serial) {
        UserStatus us = null;
        if (TextUtils.isEmpty(jsonString)) {
            // Returns null for a null or empty string, and also when parsing fails. A missing key
            // counts as a failure because getInt throws JSONException.
            return us;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int netState = jsonObject.getInt("net_state");
            int onlineState = jsonObject.getInt("online_state");
            us = new UserStatus(serial, netState, onlineState);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return us;
    }
}
