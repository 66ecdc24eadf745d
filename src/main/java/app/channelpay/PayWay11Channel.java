/*
 * Web payment channel with payway_id 11, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay11Channel extends WebPayChannel {
    public PayWay11Channel() {
        super(11);
    }
}
