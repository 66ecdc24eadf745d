/*
 * Web payment channel with payway_id 16, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay16Channel extends WebPayChannel {
    public PayWay16Channel() {
        super(16);
    }
}
