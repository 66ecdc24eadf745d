/*
 * Web payment channel with payway_id 3, using WebPayChannel's shared order address.
 */
package app.channelpay;

public class PayWay3Channel extends WebPayChannel {
    public PayWay3Channel() {
        super(3);
    }
}
