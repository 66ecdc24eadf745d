/*
 * Plain mutable holder for one pay channel entry, all fields public.
 */
package app.pay;

public class PayChannelInfo {
    public int index;
    public int channelId;
    public boolean enabled;
    public boolean visible;
    public String label;

}
