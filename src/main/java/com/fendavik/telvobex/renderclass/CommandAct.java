/*
 * Integer action codes for the kind of change requested on a render command, from 0 (none) to 16.
 */
package com.fendavik.telvobex.renderclass;

public class CommandAct {
    public static final int NoneAct = 0, LineDataAct = 1, AddAct = 2, DelAct = 3, ThresholdAct = 4, ColorAct = 5, LineWidthAct = 6;
    public static final int ViewPortAct = 7, TexMartixAct = 8, VerCoordAct = 9, ShaderAct = 10;
    public static final int BrightChartAct = 11, ColorMatrixAct = 12, DrawWaveFormAct = 13, DelBrightChartAct = 14, DelWaveFormAct = 15, TriggerBrightAct = 16;

}
