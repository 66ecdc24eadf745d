/*
 * Web payment channel with payway_id 12, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay12Channel extends WebPayChannel {
    public PayWay12Channel() {
        super(12);
    }
}
