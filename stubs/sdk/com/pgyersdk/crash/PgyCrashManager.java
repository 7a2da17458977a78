/* Stand-in for the Pgyer crash-reporting SDK (com.pgyersdk), which is not served: crashes are reported to
 * no one and take their normal course. */
package com.pgyersdk.crash;

public class PgyCrashManager {
    public static void register() {
    }
}
