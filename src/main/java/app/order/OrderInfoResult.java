/*
 * Serializable bean that holds the fields of an order result. Outside code can set the order id,
 * product id and total fee, and can read back the order id and product id. The remaining fields
 * are read only by toString.
 */
package app.order;

import java.io.Serializable;

public class OrderInfoResult implements Serializable {

    private int result;
    private String msg;
    private String params;

    private String orderId;

    /**
     * Kept as a float; the class has a setter for it but no getter.
     */
    private float totalFee;

    private String orderNumber;

    private String sign;
    private String time;

    private String productId;
    private String productDesc;

    private String env;
    private String clientId;
    private String productType;



    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        // Builds a one-line dump with string values in single quotes; an order id of A1 appears as
        // orderId='A1'.
        return "OrderInfoResult{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", params='" + params + '\'' +
                ", orderId='" + orderId + '\'' +
                ", totalFee=" + totalFee +
                ", orderNumber='" + orderNumber + '\'' +
                ", sign='" + sign + '\'' +
                ", time='" + time + '\'' +
                ", productId='" + productId + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", env='" + env + '\'' +
                ", clientId='" + clientId + '\'' +
                '}';
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
