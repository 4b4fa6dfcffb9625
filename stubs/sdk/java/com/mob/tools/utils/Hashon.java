// Stand-in for MobSDK's Hashon: map to JSON text (nested maps and lists become JSON objects/arrays).
package com.mob.tools.utils;

import java.util.HashMap;
import org.json.JSONObject;

public class Hashon {
    public String fromHashMap(HashMap<String, Object> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
