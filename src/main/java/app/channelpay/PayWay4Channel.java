/*
 * Web payment channel with payway_id 4, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay4Channel extends WebPayChannel {
    public PayWay4Channel() {
        super(4);
    }
}
