package app.channelpay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web 支付通道：所有 payway 共用一个下单地址，只以 payway_id 区分。
 */
public abstract class WebPayChannel extends BasePayChannel {

    /**
     * Web 下单接口
     */
    static final String ORDER_URL = "https://pay.game-platform.example/payment/web/get_order_id";

    private final int payWayId;

    protected WebPayChannel(int payWayId) {
        this.payWayId = payWayId;
    }

    @Override
    protected String getOrderUrl() {
        return ORDER_URL;
    }

    @Override
    protected int getPayWayId() {
        return payWayId;
    }

    /**
     * 支付页面经 WebJSObject.getPPData() 读取的订单数据：下单返回的 data 加上 payway_id。
     * extras 不是 JSON 时返回 null。
     */
    @Override
    protected JSONObject buildOrderJson(String extras) {
        try {
            JSONObject json = new JSONObject(extras);
            json.put("payway_id", payWayId);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
