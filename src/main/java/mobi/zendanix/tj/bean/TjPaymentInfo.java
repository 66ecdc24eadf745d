/*
 * Public fields for one payment event's role, order and amount values, with no logic; unset fields
 * stay null or 0.
 */
package mobi.zendanix.tj.bean;

/**
 * 支付事件的参数
 */
public class TjPaymentInfo {
    public String roleName;
    public String roleId;
    public String gameServerId;
    /** 支付方式id */
    public int payWay;
    public String moneyType;
    public String money;
    public String orderId;
    public String cpOrderId;
    public String roleVip;
    public String roleLevel;
}
