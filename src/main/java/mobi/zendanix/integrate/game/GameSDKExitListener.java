package mobi.zendanix.integrate.game;

/**
 * 退出确认框的结果
 */
public interface GameSDKExitListener {
    /** 玩家确认退出 */
    void onExit(int code, String msg);

    /** 退出框关闭而没有确认 */
    void onCancel(int code, String msg);
}
