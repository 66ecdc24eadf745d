/*
 * Web payment channel with payway_id 10, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay10Channel extends WebPayChannel {
    public PayWay10Channel() {
        super(10);
    }
}
