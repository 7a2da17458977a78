/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. A device tier's camera format
 * table (format -> value, key 0 the preview format); the SDK's device data is not had, so it is empty. */
package com.netease.vcloud.video.capture.impl;

import java.util.HashMap;

final class TierThreeFormatMap extends HashMap<Long, Object> {
}
