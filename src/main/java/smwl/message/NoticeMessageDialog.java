/*
 * A two-tab message dialog: the system tab shows MessageManager's local system messages at once,
 * while the push tab fetches server messages page by page through MessageManager.loadPushMessages,
 * filtered by a category picked with three mutually exclusive check boxes. The messages list is
 * handed to MessageItemAdapter when the views are built, and each change to it is followed by
 * notifyDataSetChanged. initViews must run first: it binds the views, wires click handling and the
 * scroll listener, and opens the system tab. The paging state (tabType, page, msgType, hasMore) is
 * shared between the click handlers, the scroll listener and the async load callback, and reaching
 * the bottom of the push list requests the next page.
 */
package smwl.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.common.ui.BaseDialog;
import mobi.zendanix.integrate.common.ui.MessageDialog;
import mobi.zendanix.integrate.push.adapter.MessageItemAdapter;
import mobi.zendanix.integrate.view.SlideRecyclerView;

import smwl.callback.ClearCallback;
import smwl.callback.CloseListener;
import smwl.callback.MessageLoadListener;
import smwl.skin.ElementTracker;
import smwl.util.ChannelSelectDialog;
import smwl.util.ResourceUtil;
import smwl.util.ViewUtil;

public class NoticeMessageDialog extends BaseDialog {
    private TextView emptyView;// 空页面展示面板
    private TextView sysTab;// 系统消息tab按钮
    private TextView pushTab;// 推送消息tab按钮
    private View sysLine;// 系统消息Tab选中横线
    private View pushLine;// 推送消息Tab选中横线
    private CheckBox allCheckBox;// 全部消息类型类型多选框
    private CheckBox gameCheckBox;//游戏推广消息类型多选框
    private CheckBox otherCheckBox;//其他消息类型类型多选框
    private SlideRecyclerView messageList;// 消息列表容器
    private MessageItemAdapter adapter;//适配器
    /**
     * Raw list of the rows on screen: the system tab refills it from MessageManager, the push tab
     * from server pages, where page 1 replaces its contents and later pages append.
     */
    private ArrayList messages = new ArrayList<>();//消息容器
    /**
     * Also read by the load callback and the scroll listener, so push-only work is skipped while
     * the system tab is showing.
     */
    private int tabType = 1;//消息TAB类型 系统消息:1 推送消息:2
    /**
     * One-based page number, reset to 1 on a tab switch or filter change and raised only by the
     * scroll listener.
     */
    private int page = 1;//消息列表页数
    /**
     * Values set by the check boxes are 0 for all, 2 for game promotion and 3 for other, sent as a
     * string to the load and delete requests.
     */
    private int msgType = 0;//消息Tab下的消息类型
    /**
     * Works as a guard against repeated page requests: it is cleared when a next page is requested
     * and set back to true whenever a load leaves the list non-empty.
     */
    private boolean hasMore = true;//是否有更多数据
    private View redDot;// 未读消息提醒红点

    public NoticeMessageDialog(Context context) {
        super(context);
    }

    /**
     * 选择TAB类型
     *
     * @param type tab类型 系统消息:1 推送消息:2
     */
    private void selectTab(int type) {
        // Clearing before either branch keeps the old tab's rows out of the new one; on the push
        // tab the list stays empty until the async answer arrives.
        messages.clear();
        emptyView.setVisibility(View.VISIBLE);
        tabType = type;
        //tab类型为系统消息时
        if (type == 1) {
            // System rows cannot be slide-deleted; the push branch turns sliding on.
            messageList.setCanSlideDel(false);
            sysLine.setVisibility(View.VISIBLE);
            pushLine.setVisibility(View.INVISIBLE);
            //系统消息Tab下隐藏推送消息多选框
            findViewByName("lay_push_del_msg_notice").setVisibility(View.GONE);
            emptyView.setText(getStringByName("no_notice"));
            //从消息管理器中加载系统消息
            messages.addAll(MessageManager.getInstance().getSystemMessages());
            adapter.notifyDataSetChanged();
            if (messages.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            sysTab.setTextColor(hostContext.getResources().getColor(ResourceUtil.getColorId(context, "c_777")));
            pushTab.setTextColor(hostContext.getResources().getColor(ResourceUtil.getColorId(context, "c_bbb")));
        } else {
            messageList.setCanSlideDel(true);
            pushLine.setVisibility(View.VISIBLE);
            sysLine.setVisibility(View.INVISIBLE);
            emptyView.setText(getStringByName("no_push_msg"));
            /**
             * 从后台加载推送消息（每次进入都从第一页开始）
             */
            page = 1;
            loadMessages();
            pushTab.setTextColor(hostContext.getResources().getColor(ResourceUtil.getColorId(context, "c_777")));
            sysTab.setTextColor(hostContext.getResources().getColor(ResourceUtil.getColorId(context, "c_bbb")));
        }
    }

    /**
     * 从服务器加载全部、游戏推广、其他信息
     */
    private void loadMessages() {
        // The empty view is hidden while the request is in flight; the callback decides whether to
        // show it again.
        emptyView.setVisibility(View.GONE);
        // msgType goes out as text, so the game filter sends "2" and the all filter sends "0".
        MessageManager.getInstance().loadPushMessages(hostContext, String.valueOf(msgType), page, new MessageLoadListener() {
            @Override
            public void onLoaded(List items) {
                // An answer that lands after a switch to the system tab is dropped.
                if (tabType != 2) {
                    return;
                }
                // Page 1 replaces the list and later pages append, so page 2 after a first page of
                // 10 rows adds to those 10.
                if (page == 1) {
                    messages.clear();
                }
                messages.addAll(items);
                // The filter bar is hidden only when the all filter returns nothing; with the game
                // or other filter it stays visible, so the user can switch back even from an empty
                // result.
                if (msgType == 0 && messages.size() == 0) {
                    findViewByName("lay_push_del_msg_notice").setVisibility(View.GONE);
                } else {
                    findViewByName("lay_push_del_msg_notice").setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                if (messages.size() > 0) {
                    // Re-enables paging for the scroll listener after a request that was issued
                    // with hasMore cleared.
                    hasMore = true;
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        prepareContent();
        emptyView = (TextView) findViewByName("tv_no_message_notice");
        sysTab = (TextView) findViewByName("tv_sys_msg_notice");
        pushTab = (TextView) findViewByName("tv_push_msg_notice");
        sysLine = findViewByName("line_sys_msg_notice");
        pushLine = findViewByName("line_push_msg_notice");
        allCheckBox = (CheckBox) findViewByName("cb_all_msg_notice");
        gameCheckBox = (CheckBox) findViewByName("cb_game_msg_notice");
        otherCheckBox = (CheckBox) findViewByName("cb_other_msg_notice");
        redDot=findViewByName("red_msg_notice");
        messageList = (SlideRecyclerView) findViewByName("lv_message_notice");
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostContext);
        messageList.setLayoutManager(layoutManager);
        // The adapter gets the same list object this dialog mutates, which is why every change
        // here ends with notifyDataSetChanged.
        adapter = new MessageItemAdapter(context, messages);
        messageList.setAdapter(adapter);
        // The adapter calls this listener to close the row menu that is open in the sliding list.
        adapter.setCloseListener(new CloseListener() {
            @Override
            public void close() {
                messageList.closeMenu();
            }
        });
        //设置点击事件
        sysTab.setOnClickListener(this);
        pushTab.setOnClickListener(this);
        allCheckBox.setOnClickListener(this);
        gameCheckBox.setOnClickListener(this);
        otherCheckBox.setOnClickListener(this);
        findViewByName("iv_del_all_msg_notice").setOnClickListener(this);
        View imgClose = findViewByName("iv_close_msg_notice");
        imgClose.setOnClickListener(this);
        View imgTopLeftBase =findViewByName("iv_top_left_base2");
        imgTopLeftBase.setOnClickListener(this);
        View textDelAll = findViewByName("tv_del_all_msg_notice");
        textDelAll.setOnClickListener(this);

        ViewUtil.addPressEffect(imgClose, 0.8f);
        ViewUtil.addPressEffect(imgTopLeftBase, 0.8f);
        ViewUtil.addClickEffect(textDelAll);
        ViewUtil.addClickEffect(sysTab);
        ViewUtil.addClickEffect(pushTab);
        //判断是否有未读的消息
        if (MessageManager.getInstance().getReadState()==0){
            redDot.setVisibility(View.VISIBLE);
        }else {
            redDot.setVisibility(View.GONE);
        }
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(new ColorDrawable(Color.parseColor("#D9D9D9")));
        messageList.addItemDecoration(dividerDecoration);
        // The scroll listener drives push-tab paging through isAtBottom.
        addScrollListener(messageList);
        ElementTracker.applyStyle(context, rootView, "page_message");
        ElementTracker.applyStyle(context, sysLine, "page_message.select_line");
        ElementTracker.applyStyle(context, pushLine, "page_message.select_line");
        // Each time the views are built, the dialog opens on the system tab.
        selectTab(1);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == getIdByName("iv_close_msg_notice")) {//关闭按钮
            dismiss();
        }else if (id==getIdByName("iv_top_left_base2")){
            dismiss();
        }else if (id == getIdByName("tv_sys_msg_notice")) {//系统消息Tab按钮
            // Any open slide menu is closed before switching to the system tab, where sliding is
            // turned off.
            messageList.closeMenu();
            adapter.setTabType(1);
            selectTab(1);
        } else if (id == getIdByName("tv_push_msg_notice")) {//消息推送Tab按钮
            adapter.setTabType(2);
            selectTab(2);
            //消息推送Tab界面显示时 消息未读则消除消息未读提醒红点
            if (MessageManager.getInstance().getReadState()==0){
                redDot.setVisibility(View.GONE);
                MessageManager.getInstance().markPushMessagesRead(hostContext);
            }
        } else if (id == getIdByName("cb_all_msg_notice")) {//点击 “全部” 消息类型多选框
            // The three boxes act like radio buttons: the clicked one is forced checked even if
            // the click just unchecked it, the others are cleared, and the list reloads from page
            // 1.
            allCheckBox.setChecked(true);
            gameCheckBox.setChecked(false);
            otherCheckBox.setChecked(false);
            msgType = 0;
            page = 1;
            loadMessages();
        } else if (id == getIdByName("cb_game_msg_notice")) {//点击 “游戏推广” 消息类型多选框
            gameCheckBox.setChecked(true);
            allCheckBox.setChecked(false);
            otherCheckBox.setChecked(false);
            msgType = 2;
            page = 1;
            loadMessages();
        } else if (id == getIdByName("cb_other_msg_notice")) {//点击 “其他” 消息类型多选框
            otherCheckBox.setChecked(true);
            gameCheckBox.setChecked(false);
            allCheckBox.setChecked(false);
            msgType = 3;
            page = 1;
            loadMessages();
        } else if (id == getIdByName("tv_del_all_msg_notice") || id == getIdByName("iv_del_all_msg_notice")) {//删除全部消息按钮
            // With nothing listed, no confirmation dialog is shown.
            if (messages.size() == 0) {
                return;
            }
            ChannelSelectDialog.showConfirm(hostContext, getStringByName("del_tips"), getStringByName("del"), getStringByName("cancel"), true, new MessageDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Deletion is requested for the current msgType only after the user confirms.
                    MessageManager.getInstance().deletePushMessages(hostContext, String.valueOf(msgType), "", new ClearCallback() {
                        @Override
                        public void onCleared() {
                            // The local list and the empty view are changed only inside the
                            // callback, not before the request.
                            messages.clear();
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

        }
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected String getLayoutName() {
        return "sm_notice_message_layout";
    }

    // 判断RecyclerView是否已滑动到底部
    protected boolean isAtBottom(RecyclerView recyclerView) {
        // With no view there is nothing to measure, so it is never treated as the bottom.
        if (recyclerView == null) {
            return false;
        }
        // The bottom is reached when visible extent plus offset covers the full range, e.g. extent
        // 800 plus offset 1200 against range 2000.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    // RecyclerView中添加滑动监听
    private void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isAtBottom(recyclerView)) {
                    // Skips while a page request is pending (hasMore false) or while the system
                    // tab is showing.
                    if (!hasMore || tabType != 2) {
                        return;
                    }
                    // Paging needs more than 5 rows, so a short first page never asks for more: 5
                    // rows send no request, 6 rows request page 2.
                    if (messages.size() > 5) {
                        page++;
                        // Cleared before the request so further scroll events during the load do
                        // not request the same page again.
                        hasMore = false;
                        loadMessages();
                    }
                }
            }
        });
    }
}
