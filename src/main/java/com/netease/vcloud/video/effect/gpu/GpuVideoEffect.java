/*
 * Applies GPU effects to frames, bitmaps and textures through a FilterEngine. Filter type,
 * strength, beauty level and colour adjustments are stored in fields, then built into a
 * FilterGroup that is handed to the engine. filterInit or filterInitWithoutGLContext must run
 * first: the filter methods then return null or 0 until the engine exists, and the colour setters
 * need the engine.
 */
package com.netease.vcloud.video.effect.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.gpu.filter.BeautyFilter;
import com.netease.vcloud.video.effect.gpu.filter.BrooklynFilter;
import com.netease.vcloud.video.effect.gpu.filter.CalmFilter;
import com.netease.vcloud.video.effect.gpu.filter.CleanFilter;
import com.netease.vcloud.video.effect.gpu.filter.ColorAdjustFilter;
import com.netease.vcloud.video.effect.gpu.filter.FairytaleFilter;
import com.netease.vcloud.video.effect.gpu.filter.HealthyFilter;
import com.netease.vcloud.video.effect.gpu.filter.NatureFilter;
import com.netease.vcloud.video.effect.gpu.filter.PixarFilter;
import com.netease.vcloud.video.effect.gpu.filter.TenderFilter;
import com.netease.vcloud.video.effect.gpu.filter.WhitenFilter;
import com.netease.vcloud.video.effect.gpu.pipeline.FilterGroup;
import com.netease.vcloud.video.effect.gpu.pipeline.FilterStage;
import com.netease.vcloud.video.effect.gpu.pipeline.FilterWrapper;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;
import com.netease.vcloud.video.effect.vcloud.core.FilterEngine;

import java.util.LinkedList;

public class GpuVideoEffect extends VideoEffect {
    FilterEngine gpuCore;
    private BeautyFilter beautyFilter;
    private BaseFilter currentFilter;
    private Context context;
    /**
     * Set only when a type other than none is applied; applying none leaves the old value.
     */
    FilterType filterType;
    ColorAdjustFilter colorFilter;
    /**
     * Stored so filters built later start with the last requested strength and beauty level.
     */
    private float filterLevel = 0.0f;
    private int beautyLevel = 0;
    /**
     * Last frame size seen by filterBufferToRGBA, starting at 0x0, so the first frame always
     * counts as a change.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;

    /**
     * Creates the colour filter once and installs it in the engine; gpuCore must not be null.
     */
    private void ensureColorFilter() {
        if (colorFilter == null) {
            colorFilter = new ColorAdjustFilter(context);
            gpuCore.setFilter(colorFilter.getFilter());
        }
    }

    @Override
    public void cameraSwitchDown() {
        if (gpuCore != null) {
            gpuCore.onCameraSwitch();
        }
    }

    @Override
    public byte[] filterBitmapToRGBA(Bitmap bitmap, int width, int height) {
        if (gpuCore == null) {
            return null;
        }
        return gpuCore.filterBitmapToRGBA(bitmap, width, height);
    }

    @Override
    public int filterBitmapToTexture(Bitmap bitmap, int width, int height) {
        if (gpuCore == null) {
            return 0;
        }
        return gpuCore.filterBitmapToTexture(bitmap, width, height);
    }

    @Override
    public byte[] filterBufferToRGBA(DataFormat format, byte[] data, int width, int height) {
        // A size change, such as 640x480 followed by 1280x720, removes any filter and starts
        // FilterRestoreThread; with no filter or colour filter set, the new size is only recorded.
        if (lastWidth != width || lastHeight != height) {
            lastWidth = width;
            lastHeight = height;
            if (filterType != null || colorFilter != null) {
                setFilterType(FilterType.none);
                new FilterRestoreThread(this).start();
            }
        }
        // The size check runs before the null check, so sizes are tracked even without an engine.
        if (gpuCore == null) {
            return null;
        }
        return gpuCore.filterBufferToRGBA(format, data, width, height);
    }

    @Override
    public boolean filterInit(Context appContext) {
        context = appContext;
        // Takes the EGL context current on the calling thread, so call this on the GL thread.
        gpuCore = new FilterEngine(EGL14.eglGetCurrentContext());
        beautyFilter = new BeautyFilter(context);
        return true;
    }

    @Override
    public boolean filterInitWithoutGLContext(Context appContext) {
        context = appContext;
        // Passes no EGL context to the engine.
        gpuCore = new FilterEngine(null);
        beautyFilter = new BeautyFilter(context);
        return true;
    }

    @Override
    public int filterTexture(int srcTextureId, int width, int height) {
        if (gpuCore == null) {
            return 0;
        }
        return gpuCore.filterTexture(srcTextureId, width, height);
    }

    @Override
    public byte[] filterTextureToRGBA(int textureId, int width, int height) {
        if (gpuCore == null) {
            return null;
        }
        return gpuCore.filterTextureToRGBA(textureId, width, height);
    }

    @Override
    public void filterUnInit() {
        // Only the engine is released; the beauty and style filters stay referenced.
        context = null;
        if (gpuCore != null) {
            gpuCore.release();
            gpuCore = null;
        }
    }

    @Override
    public void setBeautyLevel(int level) {
        // Stored even when no beauty filter exists yet, so setFilterType applies it later.
        beautyLevel = level;
        if (beautyFilter != null) {
            beautyFilter.setBeautyLevel(level);
        }
    }

    @Override
    public void setBrightness(float value) {
        ensureColorFilter();
        colorFilter.setBrightness(value);
    }

    @Override
    public void setContrast(float value) {
        ensureColorFilter();
        colorFilter.setContrast(value);
    }

    @Override
    public void setFilterLevel(float level) {
        // Applied now only to an existing style filter; new ones read filterLevel.
        filterLevel = level;
        if (currentFilter != null) {
            currentFilter.setStrength(level);
        }
    }

    @Override
    public void setFilterType(FilterType type) {
        if (gpuCore != null) {
            // Stages run in list order: whiten or the style filter first, the beauty filter last.
            LinkedList<FilterStage> stages = new LinkedList<>();
            switch (type) {
                case brooklyn:
                    currentFilter = new BrooklynFilter(context);
                    break;
                case calm:
                    currentFilter = new CalmFilter(context);
                    break;
                case clean:
                    currentFilter = new CleanFilter(context);
                    break;
                case fairytale:
                    currentFilter = new FairytaleFilter(context);
                    break;
                case healthy:
                    currentFilter = new HealthyFilter(context);
                    break;
                case nature:
                    currentFilter = new NatureFilter(context);
                    break;
                case pixar:
                    currentFilter = new PixarFilter(context);
                    break;
                case tender:
                    currentFilter = new TenderFilter(context);
                    break;
                case whiten:
                    // Whiten has no strength, so currentFilter is cleared and setFilterLevel
                    // affects nothing.
                    currentFilter = null;
                    stages.add(new WhitenFilter());
                    break;
                // An unlisted non-none type keeps the previous currentFilter and reuses it.
                default:
                    break;
            }
            // None leaves the engine with no filter and the beauty filter out of the chain.
            if (type == FilterType.none) {
                gpuCore.setFilter(null);
            } else {
                if (currentFilter != null) {
                    currentFilter.setStrength(filterLevel);
                    stages.add(new FilterWrapper(currentFilter));
                }
                if (beautyFilter != null) {
                    beautyFilter.setBeautyLevel(beautyLevel);
                    stages.add(new FilterWrapper(beautyFilter));
                }
                // Only this branch records the new type.
                gpuCore.setFilter(new FilterGroup(stages));
                filterType = type;
            }
        }
    }

    @Override
    public void setHue(float value) {
        ensureColorFilter();
        colorFilter.setHue(value);
    }

    @Override
    public void setSaturation(float value) {
        ensureColorFilter();
        colorFilter.setSaturation(value);
    }

    @Override
    public void setSharpen(float value) {
        ensureColorFilter();
        colorFilter.setSharpen(value);
    }
}
