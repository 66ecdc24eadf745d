/*
 * Mutable carrier for one payment that the game fills and passes to GameMethod.pay. If
 * currencyCode is null at pay time, ChannelSdk copies currency into it. It then hands the object
 * to the pay dispatcher. After success it copies the server id, currency code, total fee and cp
 * order id into the statistics payment record.
 */
package mobi.zendanix.integrate.game;

/**
 * 游戏发起的一笔支付
 */
public class PayInfo {
    private int gameServerId;
    private String cpOrderId;
    /**
     * Reported to statistics through String.valueOf, so 0.99f becomes "0.99" and 6f becomes "6.0".
     */
    private float totalFee;
    private String currency;
    private String currencyCode;
    private String coinName;
    private String userId;
    /** 商品id，下单时作为 product_id 发送 */
    private String channelOrderId;

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * If this is left null, ChannelSdk.pay sets it from currency, for example "USD".
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }
}
