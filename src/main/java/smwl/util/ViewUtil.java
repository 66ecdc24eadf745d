/*
 * Gives views pressed feedback through a touch listener. It sets alpha or scale to a pressed value
 * on down and back to 1 on up or cancel.
 */
package smwl.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按压效果（OnTouchListener 返回 false，点击事件照常触发）
 */
public class ViewUtil {
    private static final float DEFAULT_PRESSED_ALPHA = 0.8f;

    /** 按下时透明度变为 pressedAlpha，抬起恢复 */
    public static void addPressEffect(View v, float pressedAlpha) {
        addPressListener(v, pressedAlpha, false);
    }

    /** 默认的按压透明效果 */
    public static void addClickEffect(View v) {
        addPressEffect(v, DEFAULT_PRESSED_ALPHA);
    }

    /** 按下时缩放到 pressedScale，抬起恢复 */
    public static void setTouchScale(View v, float pressedScale) {
        addPressListener(v, pressedScale, true);
    }

    /** 按下时把透明度（scale 为 true 时是缩放）设为 pressed，抬起或取消时恢复为 1 */
    private static void addPressListener(View v, final float pressed, final boolean scale) {
        if (v == null) {
            return;
        }
        // setOnTouchListener replaces any listener the view already had. Calling both
        // addClickEffect and setTouchScale on one view therefore keeps only the later effect.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    // With scale true and pressed 0.9, down sets both scales to 0.9. Move events
                    // are ignored, so the view stays pressed while the finger drags, until up or
                    // cancel.
                    float value = action == MotionEvent.ACTION_DOWN ? pressed : 1f;
                    if (scale) {
                        view.setScaleX(value);
                        view.setScaleY(value);
                    } else {
                        view.setAlpha(value);
                    }
                }
                return false;
            }
        });
    }
}
