/*
 * Pages through a list of push items one at a time in a web view, with previous and next buttons
 * and an index/total indicator. setData must supply the items and the account before the dialog
 * shows, because initViews and show read items.get(0) and items.size(). loadPage is the one place
 * an item is displayed: it records currentItem, loads its built URL, and shows the show-again
 * toggle only for items whose showBtn is 1. Tapping the toggle area sends a popup setting for
 * currentItem to the server, and the check box flips only when the request succeeds.
 */
package smwl.message;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.integrate.common.ui.BaseDialog;
import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.push.api.MessagePushApi;
import mobi.zendanix.integrate.push.api.PopupSettingApi;
import mobi.zendanix.integrate.view.GameWebView;

import smwl.log.Logger;
import smwl.callback.ApiCallback;
import smwl.util.LoadingDialogManager;
import smwl.util.ResourceUtil;
import app.https.WebUrlUtil;

/**
 * 消息推送对话框
 */

public class PushMessageDialog extends BaseDialog {
    private GameWebView webView;// 消息推送界面使用WebView加载
    private LinearLayout showAgainLayout;//多次还是弹窗 最外层CheckBox布局
    private CheckBox showAgainCheck;//多次还是弹窗 CheckBox
    private MessagePushApi.Item currentItem;//当前消息推送实体类
    private TextView prevButton;//上一页按钮
    private TextView nextButton;//下一页按钮
    private TextView pageIndicator;//页码显示
    /**
     * One-based position, kept in 1..items.size(); the item on screen is items.get(index - 1).
     */
    private int index = 1;// 当前消息推送展示页索引  （ITEM开始）
    private List<MessagePushApi.Item> items;//消息推送实体类列表
    /**
     * Sent as loginAccount with each popup setting request.
     */
    private String account = "";//当前进入游戏的账户名

    /**
     *  上一页按钮响应事件
     */
    private View.OnClickListener prevListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops at the first item, e.g. index 3 of 5 becomes 2, shows items.get(1) and sets
            // the indicator to "2/5".
            if (index != 1) {
                index--;
                pageIndicator.setText(index + "/" + items.size());
                loadPage(items.get(index - 1));
            }
        }
    };

    /**
     * 下一页按钮响应事件
     */
    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops at the last item without wrapping around to the first.
            if (index == items.size())
                return;
            index++;
            pageIndicator.setText(index + "/" + items.size());
            loadPage(items.get(index - 1));
        }
    };

    public PushMessageDialog(Activity activity) {
        super(activity);
    }

    /**
     * 弹出多次弹窗时 调用 取消或开启多次弹窗
     */
    private void submitPopupSetting() {
        // The loading dialog is dismissed on success, on error, or when building or sending the
        // request throws.
        LoadingDialogManager.getInstance().show(hostContext);
        try {
            BaseApi<PopupSettingApi.Params, PopupSettingApi.Results> api = new PopupSettingApi();
            PopupSettingApi.Params params = new PopupSettingApi.Params();
            params.loginAccount = account;
            params.msgId = currentItem.id;
            // The status comes from the box's state before the request; the box itself changes
            // only in the success path.
            if (!showAgainCheck.isChecked()) {
                //未取消多次弹窗时 调用接口取消多次弹窗
                params.status = 1;
            } else {
                //取消多次弹窗时 调用接口打开多次弹窗
                params.status = 2;
            }
            api.request(hostContext.getApplicationContext(), params, new ApiCallback() {
                // The result's content is not read; success simply inverts the check box.
                public void handleResults(PopupSettingApi.Results results) {
                    LoadingDialogManager.getInstance().dismiss();
                    if (showAgainCheck.isChecked()) {
                        showAgainCheck.setChecked(false);
                    } else {
                        showAgainCheck.setChecked(true);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    LoadingDialogManager.getInstance().dismiss();
                }

                // 请求成功后切换多选框状态
                @Override
                public void onSuccess(Object o) {
                    handleResults((PopupSettingApi.Results) o);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected String getLayoutName() {
        return "sm_message_push_layout";
    }

    @Override
    protected void initViews() {
        setTitleText(getStringByName("push_message_title"));
        webView = (GameWebView) findViewByName("web_view");
        showAgainLayout = (LinearLayout) findViewByName("lay_show_again");
        //初始化是否还是弹出多次弹窗多选框
        showAgainCheck = (CheckBox) findViewByName("cb_bind_tips");
        // Needs webView and showAgainLayout already bound and at least one item.
        loadPage(items.get(0));//加载第一条消息详情页
        prevButton = (TextView) findViewByName("tv_befor_push");
        prevButton.setText("<<");
        pageIndicator = (TextView) findViewByName("tv_page_push");
        // Shows the position against the total, e.g. "1/3" for three items.
        pageIndicator.setText(index + "/" + items.size());
        // A horizontal padding of 5 dp on each side, converted to pixels for the current screen.
        pageIndicator.setPadding(ResourceUtil.dpToPx(hostContext, 5f), 0, ResourceUtil.dpToPx(hostContext, 5f), 0);
        nextButton = (TextView) findViewByName("tv_next_push");
        nextButton.setText(">>");
        prevButton.setOnClickListener(prevListener);
        nextButton.setOnClickListener(nextListener);
        // The whole layout is the click target, not just the check box inside it.
        showAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPopupSetting();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //点击back键 关闭消息推送
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Each reopen goes back to the first item once the views exist.
        index = 1;
        pageIndicator.setText(index + "/" + items.size());
        //当前显示再开启页面使用
        if (webView != null) {
            // Reloads the first item so a reopened dialog does not keep showing a later page.
            loadPage(items.get(0));
        }
    }

    /**
     * Returns this so the call can be chained before show; the list reference is stored and index
     * starts again at 1.
     */
    public PushMessageDialog setData(List<MessagePushApi.Item> items, String account) {
        this.items = items;
        this.index = 1;
        this.account = account;
        return this;
    }

    @Override
    protected void onRelease() {
        // Releasing the dialog also dismisses it.
        dismiss();
    }

    /**
     * 显示对应的消息推送界面
     *
     * @param page 当前消息对应实体类
     */
    private void loadPage(MessagePushApi.Item page) {
        // currentItem is updated first, so the show-again toggle always acts on the item being
        // displayed.
        String url = page.url;
        currentItem = page;
        // The raw item URL is passed through WebUrlUtil.buildUrl before loading.
        String loadUrl = WebUrlUtil.buildUrl(getContext(), url);
        Logger.debug("【 WebView 】", "消息推送 URL =" + loadUrl);
        webView.loadUrl(loadUrl);
        // Only showBtn 1 shows the toggle; any other value hides it.
        if (page.showBtn == 1) {
            showAgainLayout.setVisibility(View.VISIBLE);
        } else {
            showAgainLayout.setVisibility(View.GONE);
        }
    }
}
