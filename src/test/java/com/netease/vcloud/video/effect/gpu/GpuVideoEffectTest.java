/*
 * Checks that GpuVideoEffect filters only while it has an engine. filterBufferToRGBA gives null
 * before filterInitWithoutGLContext and hands the frame back unchanged once the type is none.
 * After filterUnInit, filterTexture gives 0.
 */
package com.netease.vcloud.video.effect.gpu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netease.vcloud.video.effect.VideoEffect.DataFormat;
import com.netease.vcloud.video.effect.VideoEffect.FilterType;

import org.junit.Test;

public class GpuVideoEffectTest {

    @Test
    public void filtersOnlyWithAnEngineAndKeepsTheLastTypeWhenSetToNone() {
        GpuVideoEffect effect = new GpuVideoEffect();
        byte[] frame = {1, 2, 3, 4, 5, 6};
        assertNull(effect.filterBufferToRGBA(DataFormat.YUV420, frame, 2, 2));

        effect.filterInitWithoutGLContext(null);
        effect.setFilterType(FilterType.tender);
        effect.setFilterType(FilterType.none);
        // the type stays for the restore after a size change
        assertEquals(FilterType.tender, effect.filterType);
        // Equal contents show the buffer is passed through untouched, since an RGBA result for 2
        // by 2 would be 16 bytes, not 6.
        assertArrayEquals(frame, effect.filterBufferToRGBA(DataFormat.YUV420, frame, 2, 2));

        effect.filterUnInit();
        assertEquals(0, effect.filterTexture(7, 2, 2));
    }
}
