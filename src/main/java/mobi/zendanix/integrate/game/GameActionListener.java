package mobi.zendanix.integrate.game;

/**
 * SDK页面发起、需要游戏处理的动作
 */
public interface GameActionListener {
    /** 论坛页面请求分享 */
    void onForumShare(String exchangeCode);
}
