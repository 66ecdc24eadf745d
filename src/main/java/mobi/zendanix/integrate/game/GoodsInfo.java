/*
 * Immutable value for one store product, returned to the game by goods queries. All fields are set
 * once in the constructor and read through getters. The price is carried two ways: as formatted
 * display text and as an exact amount in micro-units.
 */
package mobi.zendanix.integrate.game;

/**
 * 商店的一个商品（商品详情记录的字段）
 */
public class GoodsInfo {
    private final String productId;
    /** 格式化后的价格，例如 "0.99" */
    private final String price;
    private final String currencyCode;
    /** 价格 x 1000000，例如 990000 */
    private final long priceMicros;

    public GoodsInfo(String productId, String price, String currencyCode, long priceMicros) {
        this.productId = productId;
        this.price = price;
        this.currencyCode = currencyCode;
        this.priceMicros = priceMicros;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    @Override
    public String toString() {
        // Meant for logging. It prints every field, including the micros amount.
        return "GoodsInfo{productId=" + productId + ", price=" + price + ", currencyCode=" + currencyCode
                + ", priceMicros=" + priceMicros + "}";
    }
}
