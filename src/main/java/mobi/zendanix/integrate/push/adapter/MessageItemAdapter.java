/*
 * Binds message rows in one of two display modes. In mode 1 the content is hidden and a dot marks
 * unread items; in any other mode the content text is shown. Each bind attaches fresh click
 * listeners that carry the row position and an action: 1 opens the message, 2 deletes it. Opening
 * in mode 1 also marks the item read locally and through MessageManager. Deleting removes the item
 * after the server confirms, then notifies the CloseListener. The context must be an Activity.
 */
package mobi.zendanix.integrate.push.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.zendanix.integrate.push.bean.MessageItem;

import smwl.callback.ClearCallback;
import smwl.callback.CloseListener;
import smwl.message.MessageManager;
import smwl.util.ChannelSelectDialog;
import smwl.util.ResourceUtil;

public class MessageItemAdapter extends RecyclerView.Adapter<MessageItemAdapter.ViewHolder>{
    private Context context;
    private List items;
    private CloseListener listener;
    /**
     * Mode 1 is the list mode. Any other value makes every row show its content text instead of
     * the unread dot.
     */
    private int displayMode = 1;       // 信息的展示状态

    public MessageItemAdapter(Context context,List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root element's layout params from the
        // XML are not applied.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "sm_notice_message_item"),null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageItem item = (MessageItem) items.get(position);
        holder.titleView.setText(item.title);
        // The dot is reset on every bind because holders are recycled. Without this, a dot from an
        // earlier unread row would stay visible.
        holder.pointView.setVisibility(View.INVISIBLE);
        if (displayMode == 1) {
            holder.contentView.setVisibility(View.GONE);
            // 未读信息显示标记
            String read = item.read;
            // Only the exact string "0" shows the dot. A null, "1" or any other value leaves it
            // hidden.
            if (read != null && read.equals("0")) {
                holder.pointView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(item.content);
        }
        // Listeners are replaced on each bind so the stored position always matches the row's
        // current binding.
        holder.itemView.setOnClickListener(new ItemClickListener(1, position));
        holder.deleteView.setOnClickListener(new ItemClickListener(2, position));
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView deleteView;
        private TextView contentView;
        private View pointView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_name_notice_item"));
            deleteView = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_del_notice_item"));
            contentView = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_content_notice_item"));
            pointView = itemView.findViewById(ResourceUtil.getId(context, "view_point"));
        }
    }

    public void setCloseListener(CloseListener listener) {
        this.listener = listener;
    }

    public void setTabType(int mode) {
        this.displayMode = mode;
    }

    /**
     * Stores the action and position fixed at bind time. Its correctness depends on rows being
     * rebound after the list changes, which the notifyDataSetChanged calls provide.
     */
    private class ItemClickListener implements View.OnClickListener {
        private int action;
        private int position;

        public ItemClickListener(int action, int position) {
            this.action = action;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            MessageItem item = (MessageItem) items.get(position);
            // This cast throws ClassCastException if the adapter was built with a non-Activity
            // context.
            Activity activity = (Activity)context;
            if (action == 1) {
                if (displayMode == 1) {
                    // 消息列表状态时将未读信息状态改为已读
                    String id = item.id;
                    // The condition is broader than the dot rule. For example, read "2" is not
                    // shown with a dot but is still marked here; null, empty or "1" is skipped.
                    if (!TextUtils.isEmpty(item.read) && !item.read.equals("1")) {
                        ((MessageItem) items.get(position)).read = "1";
                        // 标记消息已读
                        MessageManager.getInstance().markAsRead(context, id);
                        // 刷新信息列表
                        notifyDataSetChanged();
                    }
                }
                // 打开消息链接
                ChannelSelectDialog.show(activity, 4, item.url);
            } else {
                // 删除一条消息
                MessageManager.getInstance().deletePushMessages(activity, "", item.id, new ClearCallback() {
                    @Override
                    public void onCleared() {
                        // notifyDataSetChanged rebinds every row after the removal, so the rows
                        // after the deleted one get listeners with shifted positions. A per-item
                        // notification alone would leave stale positions.
                        items.remove(position);
                        // 刷新信息列表
                        notifyDataSetChanged();
                        // 通知关闭监听者
                        listener.close();
                    }
                });
            }
        }
    }
}
