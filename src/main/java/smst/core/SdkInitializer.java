/*
 * A single shared initializer that stores the first context and turns on debug logging for debug
 * builds or a non-production TjDispatcher environment.
 */
package smst.core;

import android.content.Context;

import sdk.config.SdkBuildInfo;
import sdk.report.TjDispatcher;
import smst.util.SdkLog;

/**
 * 统计sdk的一次性初始化：保存应用上下文，按环境打开调试日志。重复调用不做任何事。
 */
public class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();

    private Context appContext;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context appContext) {
        // Only a stored non-null context blocks later calls, so init(null) leaves the slot open
        // for the next call.
        if (this.appContext != null) {
            return;
        }
        this.appContext = appContext;
        // 测试环境（调试模式）或调试构建时打开调试日志
        if (SdkBuildInfo.DEBUG || !TjDispatcher.productionEnv) {
            SdkLog.enabled = true;
        }
    }
}
