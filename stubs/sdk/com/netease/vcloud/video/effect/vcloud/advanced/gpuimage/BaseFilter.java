/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. A shader filter: the shaders
 * are kept, no program is built (programId stays 0) and nothing is drawn, so queued draw tasks don't run. */
package com.netease.vcloud.video.effect.vcloud.advanced.gpuimage;

import android.content.Context;

public class BaseFilter {
    protected final String vertexShader;
    protected final String fragmentShader;
    protected final Context context;
    protected int programId;
    protected int strengthLocation;
    protected Object extraData;

    public BaseFilter(String vertexShader, String fragmentShader, Context context) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        this.context = context;
    }

    public int getProgram() {
        return programId;
    }

    public void onInit() {
    }

    public void onInitLocations() {
    }

    public void setStrength(float strength) {
    }

    protected void setFloat(int location, float value) {
    }

    protected void runOnDraw(Runnable task) {
    }

    protected void bindTextures() {
    }

    protected void unbindTextures() {
    }

    public void release() {
    }
}
