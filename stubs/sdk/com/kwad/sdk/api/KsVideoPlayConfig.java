/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which is not served: no ad service is reached, so a
 * reward video is an empty ad. */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
