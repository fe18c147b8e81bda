/*
 * Maps a chart command ID to a new waveform or histogram command, initialized with the given rect
 * and shader info.
 */
package com.fendavik.telvobex.renderclass;

public class ChartCommandFactory {
    /**
     * Six IDs are handled, three waveform and three histogram; any other value returns null, so
     * callers must check the result.
     */
    public static ChartTex2DCommand createChartCommandBy(int commandType, GLRect glRect, ShaderInfoRenderTex2D info) {
        ChartTex2DCommand command = null;
        switch (commandType) {
            case CommandID.WaveBrightTexToScreenID://亮度波形监 概率统计为波形
                command = new WaveformBrightCommand().initWaveFormWith(glRect, info);
                break;
            case CommandID.WaveRgbSeparateTexToScreenID://R\G\B波形监
                command = new WaveformRgbSeqCommand().initRGBFormWith(glRect, info);
                break;
            case CommandID.WaveRgbOverlayTexToScreenID://R\G\B字波形监上下模式
                command = new WaveformRgbOverlayCommand().initRGBFormWith(glRect, info);
                break;
            case CommandID.HistogramBrightTexToScreenID:
                command = new HistogramBrightCommand().initBrightFormWith(glRect, info);
                break;
            case CommandID.HistogramRgbSeparateTexToScreenID:
                command = new HistogramRgbSeqCommand().initRGBFormWith(glRect, info);
                break;
            case CommandID.HistogramRgbOverlayTexToScreenID:
                command = new HistogramRgbOverlayCommand().initRGBFormWith(glRect, info);
                break;
        }
        return command;
    }


}
