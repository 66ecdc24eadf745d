/*
 * Web payment channel with payway_id 9, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay9Channel extends WebPayChannel {
    public PayWay9Channel() {
        super(9);
    }
}
