/*
 * Web payment channel with payway_id 15, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay15Channel extends WebPayChannel {
    public PayWay15Channel() {
        super(15);
    }
}
