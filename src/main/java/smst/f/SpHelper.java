/*
 * A shared accessor that reads and writes string values in private SharedPreferences, where the
 * file name chooses the store.
 */
package smst.f;

import android.content.Context;

/**
 * 统计sdk的 SharedPreferences 存取，每个 file 是一个独立的 sp 文件
 */
public class SpHelper {

    private static final SpHelper INSTANCE = new SpHelper();

    public static SpHelper getInstance() {
        return INSTANCE;
    }

    public String getString(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public void putString(Context context, String file, String key, String value) {
        // apply writes to disk in the background but updates memory at once, so a getString right
        // after it sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
