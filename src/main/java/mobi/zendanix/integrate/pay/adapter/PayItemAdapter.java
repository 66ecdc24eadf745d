/*
 * Lists pay channel rows in a RecyclerView. Each row is inflated from a layout looked up by name
 * through ResourceUtil, and the holder finds its icon, message and check views by id name, using
 * the adapter's shared context. Binding passes the row's item to PayChannel.check.
 */
package mobi.zendanix.integrate.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.pay.PayChannelInfo;
import smwl.pay.PayChannel;
import smwl.util.ResourceUtil;

public class PayItemAdapter extends RecyclerView.Adapter<PayItemAdapter.ViewHolder> {
    private ArrayList items;
    private Context context;
    private PaymentAdapter.OnOptionSelectedListener listener;

    public PayItemAdapter(Context context, ArrayList items, PaymentAdapter.OnOptionSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so layout params declared on the layout's root
        // element are not applied to the row.
        return new ViewHolder(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "sm_pay_channel_item"),null));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PayChannel.check(items.get(position));
        final PayChannelInfo info = (PayChannelInfo) items.get(position);
        holder.msgView.setText(info.label);
        holder.itemView.setEnabled(info.enabled);
        holder.itemView.setOnClickListener(v -> listener.onSelected(info.channelId));
    }

    /**
     * This is a non-static inner class, so its id lookups use the enclosing adapter's context
     * field.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        private TextView msgView;
        private ImageView checkView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(ResourceUtil.getId(context, "iv_pay_icon"));
            msgView = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_msg_pay"));
            checkView = (ImageView) itemView.findViewById(ResourceUtil.getId(context, "iv_check_pay"));
        }
    }
}
