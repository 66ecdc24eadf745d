/*
 * Web payment channel with payway_id 13, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay13Channel extends WebPayChannel {
    public PayWay13Channel() {
        super(13);
    }
}
