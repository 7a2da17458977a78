/* Stand-in for the JPush SDK (cn.jpush.android), which is not served: no push service is reached, so no
 * message arrives by itself and the device gets no registration id. */
package cn.jpush.android.api;

/** A custom (in-app) push message; extra is its JSON extras. */
public class CustomMessage {
    public String extra;
}
