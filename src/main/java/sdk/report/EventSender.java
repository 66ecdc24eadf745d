/*
 * Sends the legacy ZendaNixTjEventInfo events built by EventReportHelper. Each event goes out the
 * way TjDispatcher sends its own: encrypted, uploaded with one retry, stored in PendingDataStore
 * when both attempts fail. Error events (sdk_wrong) are not sent at once: they are stored and go
 * out with the next flush (sdk_wrong_upload_now, TjDispatcher.init or a payment report).
 */
package sdk.report;

import android.content.Context;

import mobi.zendanix.tj.ZendaNixTjEventInfo;

import smst.util.DataEncryptor;
import smst.util.PendingDataStore;

public class EventSender {

    private static final EventSender INSTANCE = new EventSender();

    public static EventSender getInstance() {
        return INSTANCE;
    }

    public void sendEvent(Context context, ZendaNixTjEventInfo info) {
        TjDispatcher.uploadWithRetry(context, 0, DataEncryptor.encrypt(EventReportHelper.buildEventJson(info)), info.getEventKey());
    }

    public void sendActive(Context context, ZendaNixTjEventInfo info) {
        sendEvent(context, info);
    }

    public void sendLoad(Context context, ZendaNixTjEventInfo info) {
        sendEvent(context, info);
    }

    public void sendRegister(Context context, ZendaNixTjEventInfo info) {
        sendEvent(context, info);
    }

    public void sendLogin(Context context, ZendaNixTjEventInfo info) {
        sendEvent(context, info);
    }

    public void sendPayment(Context context, ZendaNixTjEventInfo info) {
        sendEvent(context, info);
    }

    public void sendClick(Context context, ZendaNixTjEventInfo info) {
        sendEvent(context, info);
    }

    public void sendError(Context context, ZendaNixTjEventInfo info) {
        PendingDataStore.save(context, DataEncryptor.encrypt(EventReportHelper.buildEventJson(info)));
    }

    public void uploadErrorsNow(Context context) {
        TjDispatcher.retryPendingUploads(context);
    }
}
