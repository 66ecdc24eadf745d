/*
 * Web payment channel with payway_id 8, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay8Channel extends WebPayChannel {
    public PayWay8Channel() {
        super(8);
    }
}
