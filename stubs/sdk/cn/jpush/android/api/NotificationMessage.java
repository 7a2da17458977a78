/* Stand-in for the JPush SDK (cn.jpush.android), which is not served: no push service is reached, so no
 * message arrives by itself and the device gets no registration id. */
package cn.jpush.android.api;

/** A notification push message; notificationExtras is its JSON extras. */
public class NotificationMessage {
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras=" + notificationExtras + "}";
    }
}
