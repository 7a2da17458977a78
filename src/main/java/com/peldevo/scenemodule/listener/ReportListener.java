/*
 * Two-outcome callback in which only the success path carries a string.
 */
package com.peldevo.scenemodule.listener;

public interface ReportListener {

    void reportSuccess(String msg);

    void reportFail();
}
