/*
 * Stand-in for the app's HTTP backend (test support): the in-memory store. Records are fastjson
 * JSONObjects in named lists (users, idols, follows, news, albums, photos, videos, comments, digs, collects,
 * strokes, activities, joins, goods, orders, sends, circles, circle_likes, circle_comments, groups,
 * group_members, hotwords, slides, reli, messages, locations, pages, and the lists that requests add:
 * sms_codes, uploads, feedback, reports). Seeded from the classpath resource /server/seed.json; every
 * number of the seed becomes a string, as the app reads every scalar as a string.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Store {

    private final Map<String, List<JSONObject>> lists = new LinkedHashMap<String, List<JSONObject>>();
    private final byte[] placeholder;

    public Store() {
        JSONObject seed = JSON.parseObject(new String(resource("/server/seed.json"), StandardCharsets.UTF_8));
        for (String name : seed.keySet()) {
            List<JSONObject> rows = list(name);
            JSONArray arr = seed.getJSONArray(name);
            for (int i = 0; i < arr.size(); i++) {
                rows.add((JSONObject) strings(arr.getJSONObject(i)));
            }
        }
        placeholder = resource("/server/placeholder.png");
    }

    /** The live list of that name (created empty when it does not exist yet). */
    public synchronized List<JSONObject> list(String name) {
        List<JSONObject> l = lists.get(name);
        if (l == null) {
            l = new ArrayList<JSONObject>();
            lists.put(name, l);
        }
        return l;
    }

    /** The first record of the list whose key equals value, or null. */
    public synchronized JSONObject find(String name, String key, String value) {
        for (JSONObject o : list(name)) {
            if (value != null && value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    /** The records whose keys equal the values: where("follows", "uid", "1", "mid", "2"). */
    public synchronized List<JSONObject> where(String name, String... keyValues) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : list(name)) {
            boolean all = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                if (!keyValues[i + 1].equals(o.getString(keyValues[i]))) {
                    all = false;
                }
            }
            if (all) {
                out.add(o);
            }
        }
        return out;
    }

    /** One more than the largest numeric value of key in the list. */
    public synchronized String nextId(String name, String key) {
        long max = 0;
        for (JSONObject o : list(name)) {
            try {
                max = Math.max(max, Long.parseLong(o.getString(key)));
            } catch (Exception e) {
                // not a number
            }
        }
        return String.valueOf(max + 1);
    }

    byte[] placeholder() {
        return placeholder;
    }

    /** Numbers (and booleans) as strings, through nested objects and arrays. */
    private static Object strings(Object v) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (String k : o.keySet()) {
                o.put(k, strings(o.get(k)));
            }
            return o;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.size(); i++) {
                a.set(i, strings(a.get(i)));
            }
            return a;
        }
        return v == null || v instanceof String ? v : String.valueOf(v);
    }

    private static byte[] resource(String path) {
        InputStream in = Store.class.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("missing classpath resource " + path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
