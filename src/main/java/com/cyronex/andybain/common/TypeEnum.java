/*
 * Groups integer identifier constants inside nested annotation types. Each type declares no
 * elements and holds only int fields, which the language makes public, static and final. Two
 * render-function sets number the same features differently, and a third set numbers individual
 * detail settings. A value therefore has meaning only together with the set it was taken from.
 */
package com.cyronex.andybain.common;

public class TypeEnum {
    /**
     * Gray is 1 and SingleColor is 2, the reverse of their declaration order. The numbering runs
     * from 1 to 16 with no gaps.
     */
    public @interface RendFunType {
        int SingleColor = 2;
        int Gray = 1;
        int Histogram = 3;
        int Waveform = 4;
        int Focus = 5;
        int Look = 6;
        int Zebra = 7;
        int FalseColor = 8;
        int Distort = 9;
        int Audio = 10;
        int Marks = 11;
        int Grids = 12;
        int Display = 13;
        int Mirroring = 14;
        int Screenshots = 15;
        int Overlay = 16;
    }
    /**
     * Matches RendFunType up to Waveform, then inserts VectorChart at 5, so every later feature is
     * one higher here. For example, Focus is 5 in RendFunType but 6 in this set, and Overlay is 16
     * there but 17 here.
     */
    public @interface RendFunTypeCineView {
        int SingleColor = 2;
        int Gray = 1;
        int Histogram = 3;
        int Waveform = 4;
        int VectorChart = 5;
        int Focus = 6;
        int Look = 7;
        int Zebra = 8;
        int FalseColor = 9;
        int Distort = 10;
        int Audio = 11;
        int Marks = 12;
        int Grids = 13;
        int Display = 14;
        int Mirroring = 15;
        int Screenshots = 16;
        int Overlay = 17;
    }
    /**
     * Numbers run from 1 to 37 without gaps or repeats.
     */
    public @interface detailSetType{
        int SingleColorSet = 1;
        int histogramRGBSet = 2;
        int histogramSizeSet = 3;
        int histogramPositionSet = 4;
        int histogramOpacity = 5;
        int waveformRGBSet = 6;
        int waveformSizeSet = 7;
        int waveformPositionSet = 8;
        int waveformOpacitySet = 9;
        int focsColorSet = 10;
        int focsPeakLevelSet = 11;
        int lutFileNameSet = 12;
        int lutFileSwitchSet = 13;
        int cdlFileNameSet = 14;
        int cdlFileSwitchSet = 15;
        int exposureLevelSet = 16;
        int screenHeightSet = 17;
        int audioColumnPositionSet = 18;
        int volumeGainSet = 19;
        int centerMarkSet = 20;
        int markerWidthSet = 21;
        int safeMarkerSet = 22;
        int customSafeMarkerSet = 23;
        int ratioMarkerSet = 24;
        int customRatioMarkerSet = 25;
        int opacityMarkerSet = 26;
        int MarkerColorSet = 27;
        int gridsLineColorSet = 28;
        int gridsLineWidthSet = 29;
        int displayColorRangeSet = 30;
        int displayBrightnessSet = 31;
        int overlayPictureNameSet = 32;
        int overlayOpacitySet = 33;
        int overlaySwitchSet = 34;
        int audioChannelTypeSet = 35;
        int customScreenHeightSet = 36;
        int resizeVectorChart = 37;
    }
}
