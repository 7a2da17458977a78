/*
 * Two-outcome callback with no arguments; syscSuccess and syscFail are its only methods.
 */
package com.peldevo.scenemodule.listener;

public interface SyncCompleteListener {

    void syscSuccess();

    void syscFail();
}
