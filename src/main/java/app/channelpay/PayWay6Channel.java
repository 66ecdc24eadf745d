/*
 * Web payment channel with payway_id 6, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay6Channel extends WebPayChannel {
    public PayWay6Channel() {
        super(6);
    }
}
