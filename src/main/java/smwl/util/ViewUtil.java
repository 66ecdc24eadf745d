package smwl.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按压效果（OnTouchListener 返回 false，点击事件照常触发）
 */
public class ViewUtil {
    private static final float DEFAULT_PRESSED_ALPHA = 0.8f;

    /** 按下时透明度变为 pressedAlpha，抬起恢复 */
    public static void addPressEffect(View v, final float pressedAlpha) {
        if (v == null) {
            return;
        }
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setAlpha(pressedAlpha);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
    }

    /** 默认的按压透明效果 */
    public static void addClickEffect(View v) {
        addPressEffect(v, DEFAULT_PRESSED_ALPHA);
    }

    /** 按下时缩放到 pressedScale，抬起恢复 */
    public static void setTouchScale(View v, final float pressedScale) {
        if (v == null) {
            return;
        }
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setScaleX(pressedScale);
                        view.setScaleY(pressedScale);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        break;
                }
                return false;
            }
        });
    }
}
