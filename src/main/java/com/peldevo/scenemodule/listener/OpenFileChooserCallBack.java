/*
 * Lets another object handle a WebView file-chooser request: one method takes a single-Uri
 * callback and accept-type string, the other a Uri-array callback with chooser parameters.
 */
package com.peldevo.scenemodule.listener;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface OpenFileChooserCallBack {
    void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

    void openFileChooser5CallBack(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
