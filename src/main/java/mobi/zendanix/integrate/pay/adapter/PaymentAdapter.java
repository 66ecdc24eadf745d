/*
 * Shows payment options as single-choice rows, each with an icon and a radio button. selectedIndex
 * remembers which row holds the selected flag. A click clears that row's PaymentOption, marks the
 * clicked option, redraws both rows and passes the option's pay channel to the listener. The
 * checked state lives on the PaymentOption objects, so the list must hold PaymentOption instances.
 */
package mobi.zendanix.integrate.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zendanix.overseas.sdk.R;

import java.util.List;

import smwl.payment.PaymentOption;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {

    private List items;
    /**
     * This starts at 0, so the first row is treated as the selected one until a click moves it. A
     * click on another row clears item 0 before marking the new one.
     */
    private int selectedIndex = 0;
    private OnOptionSelectedListener listener;

    public PaymentAdapter(List items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sm_item_payment_option, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PaymentOption option = (PaymentOption) items.get(position);
        holder.iconView.setImageResource(option.getIconResId());
        // The checked state is read from the model on every bind, so a recycled holder never keeps
        // another row's check.
        holder.radioButton.setChecked(option.isSelected());
        // For example, with selectedIndex 0 and a click on row 2: item 0 is cleared and redrawn,
        // item 2 is marked, selectedIndex becomes 2, row 2 is redrawn, and the listener receives
        // item 2's pay channel. The position used is the one captured at bind time.
        holder.radioButton.setOnClickListener(v -> {
            if (selectedIndex != -1) {
                ((PaymentOption) items.get(selectedIndex)).setSelected(false);
                notifyItemChanged(selectedIndex);
            }
            option.setSelected(true);
            selectedIndex = position;
            notifyItemChanged(position);
            if (listener != null) {
                listener.onSelected(option.getPayChannel());
            }
        });
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        RadioButton radioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            radioButton = itemView.findViewById(R.id.radio);
        }
    }

    public interface OnOptionSelectedListener {

        /**
         * Receives the pay channel value of the option that was just clicked.
         */
        void onSelected(int payChannel);
    }
}
