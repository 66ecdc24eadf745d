package mobi.zendanix.integrate.game.method;

import android.app.Application;

/**
 * 渠道SDK的 Application 基类。SDK 在 GameMethod.onCreate 中初始化，这里不需要额外处理。
 */
public class GameApplication extends Application {
}
