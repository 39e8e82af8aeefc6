package com.prilanor.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaConvert {

    /**
     * Builds a JSON object from key, value pairs, for example ("name", "x", "obj", 3) gives
     * {"name":"x","obj":3}: a String value stays a string and a number stays a number.
     */
    public static String createSimpleMapJson(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2)
                json.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        } catch (JSONException e) {
            PSUtils.PSLog("LuaJavaConvert", "can't build JSON: " + e);
        }
        return json.toString();
    }
}
