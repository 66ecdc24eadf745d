/*
 * Callbacks the game implements to follow a rewarded ad through load, show, reward, close or
 * failure.
 */
package mobi.zendanix.integrate.game;

/**
 * 激励广告事件（AdItem 回调）
 */
public interface GameSDKAdListener {
    void onAdLoad();

    void onAdShow();

    /** @param code 奖励校验码 */
    void onAdReward(String code);

    void onAdClose();

    void onAdFailed(int code, String msg);
}
