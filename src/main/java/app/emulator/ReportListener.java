package app.emulator;

import android.app.Activity;

/**
 * 硬件数据上报的结果（只在上报成功后回调）
 */
public interface ReportListener {

    /**
     * @param ret 1 模拟器或设备标识被篡改，2 服务器的第二种判定，-1 正常或未知
     */
    void onCallback(int ret, Activity activity);
}
