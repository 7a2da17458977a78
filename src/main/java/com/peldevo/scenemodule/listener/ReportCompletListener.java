/*
 * Two-outcome callback with no arguments, one method per result.
 */
package com.peldevo.scenemodule.listener;

public interface ReportCompletListener {

    void reportSuccess();

    void reportFail();

}
