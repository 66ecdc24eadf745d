/*
 * Web payment channel with payway_id 7, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay7Channel extends WebPayChannel {
    public PayWay7Channel() {
        super(7);
    }
}
