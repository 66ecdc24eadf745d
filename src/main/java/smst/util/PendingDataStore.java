/*
 * Keeps failed uploads as a JSON array of strings under one SharedPreferences key. save appends by
 * reading the whole array and writing it back. getAll returns every entry and then removes the
 * key. Both methods lock the class, so no append can fall between a read and the clearing and be
 * lost.
 */
package smst.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传失败的数据（已加密）保存在本地，下次取出重发。取出即清空，重发失败时会再次保存。
 */
public class PendingDataStore {

    private static final String SP_FILE = "sp_tj_pending";
    private static final String KEY = "pending_data";

    public static synchronized void save(Context context, String data) {
        JSONArray array = read(context);
        array.put(data);
        // commit writes synchronously, so the entry is on disk when save returns.
        prefs(context).edit().putString(KEY, array.toString()).commit();
        SdkLog.info("saved pending data, count = " + array.length());
    }

    /** @return 所有保存的数据（不为 null），同时清空本地保存 */
    public static synchronized List<String> getAll(Context context) {
        JSONArray array = read(context);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        prefs(context).edit().remove(KEY).commit();
        return list;
    }

    private static JSONArray read(Context context) {
        try {
            // Stored text that is not a JSON array reads as empty, and the next save then replaces
            // it with a one-entry array.
            return new JSONArray(prefs(context).getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
    }
}
