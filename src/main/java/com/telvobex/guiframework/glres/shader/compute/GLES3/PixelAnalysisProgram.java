/*
 * Compute program built from one of three shader variants (RGB, OES, inverse OES), named by the
 * path constants. getArgumentsLocation queries the s_Texture sampler and u_Offset uniform by name,
 * giving -1 for a name the linked program lacks. The eight histogram and waveform slots are fixed
 * numbers 0 to 7 instead of being queried. Getters hand both kinds to the code that binds
 * resources and dispatches.
 */
package com.telvobex.guiframework.glres.shader.compute.GLES3;

import android.opengl.GLES31;

public class PixelAnalysisProgram extends ComputeShaderProgram {
    public static final String RGB_PATH = "gles3/rgb/rgb_histogram.comp";
    public static final String OES_INVERSE_PATH = "gles3/oes_inverse/oes_inverse_histogram.comp";
    public static final String OES_PATH = "gles3/oes/oes_histogram.comp";
    /**
     * Local work group size; a dispatch that divides a 1920 by 1080 image by these gives 120 by
     * 120 groups.
     */
    public static final int LOCAL_GROUP_X = 16;
    public static final int LOCAL_GROUP_Y = 9;
    private static final String OFFSET_LOCATION = "u_Offset";
    private static final String SAMPLER_LOCATION = "s_Texture";

    public PixelAnalysisProgram(String path) {
        super(path);
    }

    //TODO 初始化时设定好了 layout
    //texture
    private int samplerLocationID;
    /**
     * Fixed binding points, gray/red/green/blue histogram at 0 to 3 and waveform at 4 to 7; they
     * have to match the layout bindings in the shader.
     */
    private final int grayHistogramLocationID = 0;
    private final int redHistogramLocationID = 1;
    private final int greenHistogramLocationID = 2;
    private final int blueHistogramLocationID = 3;
    private final int grayWaveLocationID = 4;
    private final int redWaveLocationID = 5;
    private final int greenWaveLocationID = 6;
    private final int blueWaveLocationID = 7;
    /**
     * This and samplerLocationID have no initializer, so the values set during the superclass
     * constructor are kept.
     */
    private int offsetLocationID;

    @Override
    public void getArgumentsLocation() {
        samplerLocationID = GLES31.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
        offsetLocationID = GLES31.glGetUniformLocation(mProgramID, OFFSET_LOCATION);
    }

    public int getSamplerLocationID() {
        return samplerLocationID;
    }

    public int getGrayHistogramLocationID() {
        return grayHistogramLocationID;
    }

    public int getRedHistogramLocationID() {
        return redHistogramLocationID;
    }

    public int getGreenHistogramLocationID() {
        return greenHistogramLocationID;
    }

    public int getBlueHistogramLocationID() {
        return blueHistogramLocationID;
    }

    public int getGrayWaveLocationID() {
        return grayWaveLocationID;
    }

    public int getRedWaveLocationID() {
        return redWaveLocationID;
    }

    public int getGreenWaveLocationID() {
        return greenWaveLocationID;
    }

    public int getBlueWaveLocationID() {
        return blueWaveLocationID;
    }

    public int getOffsetLocationID() {
        return offsetLocationID;
    }
}
