/*
 * Lazily created singleton with two pieces of shared state: the cached system notice list and the
 * push read flag, both changed only by successful server answers. Each request reads the current
 * login account at call time. loadPushMessages, markAsRead and deletePushMessages hand results to
 * their callers or the server without touching the cached notices. Failures are logged and leave
 * state as it was; paging then gets an empty page and deletion shows a toast.
 */
package smwl.message;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.push.api.DelPushMessageApi;
import mobi.zendanix.integrate.push.api.MessageIsReadApi;
import mobi.zendanix.integrate.push.api.MessageNoticeApi;
import mobi.zendanix.integrate.push.api.NoticeReadApi;
import mobi.zendanix.integrate.push.api.PushMsgListApi;
import mobi.zendanix.integrate.push.api.PushMsgReadApi;
import mobi.zendanix.integrate.push.bean.MessageItem;

import smwl.account.LoginTypeHelper;
import smwl.callback.ApiCallback;
import smwl.callback.ClearCallback;
import smwl.callback.MessageLoadListener;
import smwl.log.Logger;
import smwl.util.ToastUtil;

/**
 * Message store of the message centre. System notices and the unread state of push messages are
 * fetched by refresh (after login) and cached; push messages are paged from the server on demand.
 * Every request carries the logged-in account, and every callback runs on the main thread.
 */
public class MessageManager {

    /**
     * Kept as text because the request params carry strings; each page request asks for 10 items.
     */
    private static final String PAGE_SIZE = "10"; // 推送消息每页条数
    private static MessageManager instance;

    /**
     * Replaced as a whole on each successful notice request; a failed request keeps the previous
     * notices.
     */
    private final List<MessageItem> systemMessages = new ArrayList<>();
    /**
     * 0 while unread push messages exist (the dialog shows a red dot), 1 otherwise.
     */
    private int readState = 1;

    private MessageManager() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * Reloads the system notices and the unread state for the logged-in account.
     */
    public void refresh(Context ctx) {
        MessageNoticeApi.Params params = new MessageNoticeApi.Params();
        params.loginAccount = account(ctx);
        // The notice request and the read-state request are sent independently, so either may
        // finish first, and one can fail while the other succeeds.
        new MessageNoticeApi().request(ctx, params, new ApiCallback<MessageNoticeApi.Params, MessageNoticeApi.Results>() {
            @Override
            public void onSuccess(MessageNoticeApi.Results results) {
                systemMessages.clear();
                if (results.data != null && results.data.items != null) {
                    systemMessages.addAll(results.data.items);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.log("【 Message 】", "system messages: " + errorCode + " " + errorMsg);
            }
        });

        MessageIsReadApi.Params readParams = new MessageIsReadApi.Params();
        // Reuses the account already read for the notice request rather than reading it again.
        readParams.loginAccount = params.loginAccount;
        new MessageIsReadApi().request(ctx, readParams, new ApiCallback<MessageIsReadApi.Params, MessageIsReadApi.Results>() {
            @Override
            public void onSuccess(MessageIsReadApi.Results results) {
                // For example, pushMsg 3 gives 0 (red dot shown); pushMsg 0 or missing data gives
                // 1. On failure readState is not changed.
                readState = results.data != null && results.data.pushMsg > 0 ? 0 : 1;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.log("【 Message 】", "read state: " + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * Returns the cached list object itself, which a later successful refresh clears and refills.
     */
    public List getSystemMessages() {
        return systemMessages;
    }

    public int getReadState() {
        return readState;
    }

    /**
     * One page of push messages of a type ("0" all, "2" game promotion, "3" other). A failed
     * request answers with an empty page, so the dialog's paging resumes.
     */
    public void loadPushMessages(Context ctx, String msgType, int page, final MessageLoadListener l) {
        PushMsgListApi.Params params = new PushMsgListApi.Params();
        params.loginAccount = account(ctx);
        params.eventType = msgType;
        // The page number is sent as its decimal text, for example 3 becomes "3".
        params.page = String.valueOf(page);
        params.pageSize = PAGE_SIZE;
        new PushMsgListApi().request(ctx, params, new ApiCallback<PushMsgListApi.Params, PushMsgListApi.Results>() {
            @Override
            public void onSuccess(PushMsgListApi.Results results) {
                // A new list for each page, so the listener can keep it after later loads.
                List<MessageItem> items = new ArrayList<>();
                if (results.data != null && results.data.items != null) {
                    items.addAll(results.data.items);
                }
                // A success with missing data still reports a page, an empty one, so paging goes
                // on.
                l.onLoaded(items);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.log("【 Message 】", "push messages: " + errorCode + " " + errorMsg);
                l.onLoaded(new ArrayList<MessageItem>());
            }
        });
    }

    public void markPushMessagesRead(Context ctx) {
        PushMsgReadApi.Params params = new PushMsgReadApi.Params();
        params.loginAccount = account(ctx);
        new PushMsgReadApi().request(ctx, params, new ApiCallback<PushMsgReadApi.Params, PushMsgReadApi.Results>() {
            @Override
            public void onSuccess(PushMsgReadApi.Results results) {
                // Cleared locally on success without asking the server again; a failure keeps the
                // red dot.
                readState = 1;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.log("【 Message 】", "push read: " + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * Marks one system notice read on the server; the cached notice list is not updated, and
     * success needs no action.
     */
    public void markAsRead(Context ctx, String id) {
        NoticeReadApi.Params params = new NoticeReadApi.Params();
        params.loginAccount = account(ctx);
        params.msgId = id;
        new NoticeReadApi().request(ctx, params, new ApiCallback<NoticeReadApi.Params, NoticeReadApi.Results>() {
            @Override
            public void onSuccess(NoticeReadApi.Results results) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.log("【 Message 】", "notice read: " + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * Deletes push messages of a type on the server; id "" means all of them. The callback fires
     * only on success.
     */
    public void deletePushMessages(final Context ctx, String msgType, String id, final ClearCallback cb) {
        DelPushMessageApi.Params params = new DelPushMessageApi.Params();
        params.loginAccount = account(ctx);
        params.eventType = msgType;
        params.id = id;
        new DelPushMessageApi().request(ctx, params, new ApiCallback<DelPushMessageApi.Params, DelPushMessageApi.Results>() {
            @Override
            public void onSuccess(DelPushMessageApi.Results results) {
                cb.onCleared();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.log("【 Message 】", "delete: " + errorCode + " " + errorMsg);
                // On failure the server's message is shown as a toast and does not reach the
                // caller.
                ToastUtil.getInstance().show(ctx, errorMsg);
            }
        });
    }

    /**
     * Gives "" when nobody is logged in, and requests then go out with an empty account.
     */
    private static String account(Context ctx) {
        return LoginTypeHelper.getInstance().getLoginAccount(ctx);
    }
}
