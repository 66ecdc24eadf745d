/*
 * Wraps SharedPreferences behind one shared instance and opens the named private file on every
 * call, so callers choose the file per read or write. Every write goes through apply: the
 * in-memory value changes at once and the disk write happens in the background.
 */
package smwl.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，每个 file 是一个独立的 sp 文件
 */
public class PrefStore {
    private static final PrefStore INSTANCE = new PrefStore();

    public static PrefStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp(Context ctx, String file) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(Context ctx, String file, String key, String def) {
        return sp(ctx, file).getString(key, def);
    }

    public void putString(Context ctx, String file, String key, String value) {
        sp(ctx, file).edit().putString(key, value).apply();
    }

    /**
     * getInt throws ClassCastException if the key was stored as another type, such as a Long
     * written through put.
     */
    public int getInt(Context ctx, String file, String key, int def) {
        return sp(ctx, file).getInt(key, def);
    }

    public boolean getBoolean(Context ctx, String file, String key, boolean def) {
        return sp(ctx, file).getBoolean(key, def);
    }

    public void putBoolean(Context ctx, String file, String key, boolean value) {
        sp(ctx, file).edit().putBoolean(key, value).apply();
    }

    /**
     * 按值的类型存入（String、Integer、Boolean、Long、Float）
     */
    public void put(Context ctx, String file, String key, Object value) {
        // put writes one key per call and dispatches on the runtime type. A value of any other
        // type, including null, adds nothing to the editor, yet apply still runs.
        SharedPreferences.Editor edit = sp(ctx, file).edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        }
        edit.apply();
    }
}
