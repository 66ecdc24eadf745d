/*
 * Web payment channel with payway_id 5, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay5Channel extends WebPayChannel {
    public PayWay5Channel() {
        super(5);
    }
}
