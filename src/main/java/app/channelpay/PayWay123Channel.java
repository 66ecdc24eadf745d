/*
 * Web payment channel with payway_id 123, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay123Channel extends WebPayChannel {
    public PayWay123Channel() {
        super(123);
    }
}
