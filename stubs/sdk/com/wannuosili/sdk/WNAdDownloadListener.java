/* Stand-in for the wannuosili ad SDK (com.wannuosili.sdk), which is not served: no ad service is reached,
 * so a reward video is an empty ad. */
package com.wannuosili.sdk;

public interface WNAdDownloadListener {
    void onDownloadStarted(long totalBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onDownloadFailed(String fileName, String appName);
}
