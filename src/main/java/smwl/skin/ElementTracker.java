/*
 * Walks the configured UI JSON along the dotted key, then applies whatever style fields the item
 * it finds has. A background applies to any view, text color and size only to a TextView, and an
 * image only to an ImageView.
 */
package smwl.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import mobi.zendanix.integrate.game.Conf;
import smwl.util.ResourceUtil;

/**
 * 按界面配置（Conf.uiConf）给控件换肤。key 是配置里的路径，如 "default_conf.title_bar.title"，
 * 对应的项可有 bg_color、text_color、text_size、image（drawable 名称）。
 * 没有配置或没有该 key 时什么都不做。
 */
public class ElementTracker {

    public static void applyStyle(Context ctx, View view, String key) {
        if (ctx == null || view == null || Conf.uiConf == null || key == null) {
            return;
        }
        JSONObject item = Conf.uiConf;
        // For example, "default_conf.title_bar.title" reads uiConf, then default_conf, then
        // title_bar, then title; a missing or non-object step stops here.
        for (String part : key.split("\\.")) {
            item = item.optJSONObject(part);
            if (item == null) {
                return;
            }
        }
        // One bad color aborts the rest, so a bad bg_color also skips the text color, size and
        // image.
        try {
            String bgColor = item.optString("bg_color");
            // An absent field reads as "" and is skipped.
            if (!bgColor.isEmpty()) {
                view.setBackgroundColor(Color.parseColor(bgColor));
            }
            if (view instanceof TextView) {
                String textColor = item.optString("text_color");
                if (!textColor.isEmpty()) {
                    ((TextView) view).setTextColor(Color.parseColor(textColor));
                }
                double textSize = item.optDouble("text_size", 0);
                // Sizes are in sp; a missing, zero or negative value leaves the size as it is.
                if (textSize > 0) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
                }
            }
            if (view instanceof ImageView) {
                int imageId = ResourceUtil.getDrawableId(ctx, item.optString("image"));
                // An id of 0 means no drawable was resolved, so the current image stays.
                if (imageId != 0) {
                    ((ImageView) view).setImageResource(imageId);
                }
            }
        } catch (IllegalArgumentException e) {
            // 颜色格式不对，保持原样
        }
    }
}
