/*
 * Web payment channel with payway_id 125, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay125Channel extends WebPayChannel {
    public PayWay125Channel() {
        super(125);
    }
}
