/*
 * Creates one GooglePayChannel on first request and hands that same instance to every later
 * caller, building it from the application context.
 */
package app.channelpay;

import android.app.Activity;

/**
 * 商店支付通道（Google Play，payway_id 1）的唯一实例
 */
public class ChannelFactory {

    private static GooglePayChannel channel;

    public static synchronized GooglePayChannel getChannel(Activity activity) {
        if (channel == null) {
            channel = new GooglePayChannel(activity.getApplicationContext());
        }
        return channel;
    }
}
