/*
 * Builds a GPU colour filter as a shader program over the input frame, using two extra textures: a
 * curve lookup and a grey mask. The fragment shader maps each channel through the curve, mixes in
 * an exclusion blend with a fixed colour at 30%, then moves toward an overlay result by half the
 * mask's red value. Strength is written to the output alpha. Texture ids of -1 mean not loaded:
 * the bind steps skip them, and release resets them to -1.
 */
package com.netease.vcloud.video.effect.gpu.filter;

import android.content.Context;
import android.opengl.GLES20;

public class TenderFilter extends com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter {
    /**
     * Worked red channel, with curve output 1.0 and mask red 1.0: exclusion 1 + 0.114 - 0.228 =
     * 0.886, mixed 30% gives 0.966; overlay on black gives 1 - 0.034 * 2 = 0.932; moving half-way
     * gives 0.949.
     */
    private static String fragmentShader = "varying highp vec2 textureCoordinate; \n" +
            "precision highp float; \n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D curve;\n" +
            "uniform sampler2D grey1Frame; \n" +
            "uniform float strength;\n" +
            "\n" +
            "void main()\n" +
            "{ \n" +
            "\tmediump vec4 textureColor;\n" +
            "\tmediump vec4 textureColorRes;\n" +
            "\tvec4 grey1Color;\n" +
            "\tmediump float satVal = 65.0 / 100.0; \n" +
            "\tmediump float mask1R = 29.0 / 255.0; \n" +
            "\tmediump float mask1G = 43.0 / 255.0; \n" +
            "\tmediump float mask1B = 95.0 / 255.0;\n" +
            "\t\n" +
            "\thighp float xCoordinate = textureCoordinate.x;\n" +
            "\thighp float yCoordinate = textureCoordinate.y;\n" +
            "\t\n" +
            "\thighp float redCurveValue;\n" +
            "\thighp float greenCurveValue; \n" +
            "\thighp float blueCurveValue; \n" +
            "\n" +
            "\ttextureColor = texture2D( inputImageTexture, vec2(xCoordinate, yCoordinate));\n" +
            "\ttextureColorRes = textureColor;\n" +
            "\n" +
            "\tgrey1Color = texture2D(grey1Frame, vec2(xCoordinate, yCoordinate)); \n" +
            "\n" +
            "\t// step1. saturation\n" +
            "    highp float G = (textureColor.r + textureColor.g + textureColor.b); \n" +
            "\tG = G / 3.0; \n" +
            "\n" +
            "\tredCurveValue = ((1.0 - satVal) * G + satVal * textureColor.r);\n" +
            "\tgreenCurveValue = ((1.0 - satVal) * G + satVal * textureColor.g); \n" +
            "\tblueCurveValue = ((1.0 - satVal) * G + satVal * textureColor.b); \n" +
            "\n" +
            "\t// step2 curve \n" +
            "    redCurveValue = texture2D(curve, vec2(textureColor.r, 0.0)).r;\n" +
            "\tgreenCurveValue = texture2D(curve, vec2(textureColor.g, 0.0)).g;\n" +
            "\tblueCurveValue = texture2D(curve, vec2(textureColor.b, 0.0)).b;\n" +
            "\n" +
            "\t// step3 30% opacity  ExclusionBlending\n" +
            "\ttextureColor = vec4(redCurveValue, greenCurveValue, blueCurveValue, 1.0);\n" +
            "\tmediump vec4 textureColor2 = vec4(mask1R, mask1G, mask1B, 1.0);\n" +
            "    textureColor2 = textureColor + textureColor2 - (2.0 * textureColor2 * textureColor); \n" +
            "\n" +
            "\ttextureColor = (textureColor2 - textureColor) * 0.3 + textureColor; \n" +
            "\n" +
            "\tmediump vec4 overlay = vec4(0, 0, 0, 1.0); \n" +
            "\tmediump vec4 base = vec4(textureColor.r, textureColor.g, textureColor.b, 1.0); \n" +
            "\n" +
            "\t// step4 overlay blending \n" +
            "\tmediump float ra; \n" +
            "    if (base.r < 0.5) \n" +
            "\t{ \n" +
            "\t\tra = overlay.r * base.r * 2.0; \n" +
            "\t} \n" +
            "\telse\n" +
            "\t{ \n" +
            "\t\tra = 1.0 - ((1.0 - base.r) * (1.0 - overlay.r) * 2.0);\n" +
            "\t} \n" +
            "\n" +
            "\tmediump float ga; \n" +
            "\tif (base.g < 0.5)\n" +
            "\t{ \n" +
            "\t\tga = overlay.g * base.g * 2.0;\n" +
            "\t} \n" +
            "\telse \n" +
            "\t{ \n" +
            "\t\tga = 1.0 - ((1.0 - base.g) * (1.0 - overlay.g) * 2.0); \n" +
            "\t} \n" +
            "\n" +
            "    mediump float ba; \n" +
            "\tif (base.b < 0.5) \n" +
            "\t{ \n" +
            "\t\tba = overlay.b * base.b * 2.0; \n" +
            "\t} \n" +
            "\telse \n" +
            "\t{ \n" +
            "\t\tba = 1.0 - ((1.0 - base.b) * (1.0 - overlay.b) * 2.0); \n" +
            "\t} \n" +
            "\n" +
            "    textureColor = vec4(ra, ga, ba, 1.0); \n" +
            "\tbase = (textureColor - base) * (grey1Color.r/2.0) + base; \n" +
            "\n" +
            "\tgl_FragColor = vec4(base.r, base.g, base.b, strength);\n" +
            "}\n" +
            "  ";
    private int curveLocation;
    private int grey1Location;
    /**
     * Curve texture id, held in an array, and grey mask id; -1 means not created.
     */
    int [] textureIds = new int[]{-1};
    int grey1TextureId = -1;

    public TenderFilter(Context context) {
        // The vertex shader passes the position and texture coordinate through unchanged.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentShader, context);
    }

    @Override
    public void setStrength(float strength) {
        // Written into the shader's strength uniform, which becomes the alpha of every output
        // pixel.
        setFloat(strengthLocation, strength);
    }

    @Override
    public void release() {
        // The base release runs before the extra textures are deleted, and both ids are then reset
        // so later binds skip them.
        extraData = null;
        super.release();
        GLES20.glDeleteTextures(2, new int[]{textureIds[0], grey1TextureId}, 0);
        textureIds[0] = -1;
        grey1TextureId = -1;
    }

    @Override
    protected void unbindTextures() {
        // Unbinds texture units 3 and 4, then reselects unit 0 so later binds made by other code
        // land on the default unit.
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
        if (grey1TextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        // The curve uses unit 3 and the mask unit 4, so units 0 to 2 stay free; each sampler
        // uniform is pointed at its unit.
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            GLES20.glUniform1i(curveLocation, 3);
        }
        if (grey1TextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, grey1TextureId);
            GLES20.glUniform1i(grey1Location, 4);
        }
    }

    @Override
    public void onInitLocations() {
        // The uniform locations are read after the base class sets up its own locations.
        super.onInitLocations();
        curveLocation = GLES20.glGetUniformLocation(programId, "curve");
        grey1Location = GLES20.glGetUniformLocation(getProgram(), "grey1Frame");
        strengthLocation = GLES20.glGetUniformLocation(programId, "strength");
    }

    @Override
    public void onInit() {
        super.onInit();
        // Starts at half strength until setStrength is called.
        setFloat(strengthLocation, 0.5F);
        // Texture loading is queued with runOnDraw rather than done here; until it runs, both ids
        // stay -1 and the bind steps skip them.
        runOnDraw(new TenderTextureLoader(this));
    }
}
