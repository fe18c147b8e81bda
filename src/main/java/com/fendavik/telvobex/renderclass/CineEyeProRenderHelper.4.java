package com.fendavik.telvobex.renderclass;
import android.graphics.SurfaceTexture;

/**
 * Turns analysis charts on and off by adding and removing render couples in the shared command
 * array. Every change to that array runs inside an operation passed to executeOper, never directly
 * on the calling thread.
 */
public class CineEyeProRenderHelper   implements  RenderProtocol, SurfaceTexture.OnFrameAvailableListener {

	RenderCommon _renderManager;
	CineEyeProRenderParams _renderConfig;

	public void enableHistogramRgbSeparateChart(boolean histogramRgbSeparateChartIsOpen){
		// A call that matches the current state returns before anything is queued.
		if(_renderConfig.histogramRgbSeparateChartIsOpen == histogramRgbSeparateChartIsOpen){
			return;
		}
		_renderConfig.histogramRgbSeparateChartIsOpen = histogramRgbSeparateChartIsOpen;
		// These flags are read now, on the calling thread. The queued operation therefore acts on
		// the state at the time of the request, even if the config changes before it runs.
		boolean lutIsOpen = _renderConfig.lutIsOpen;
		boolean waveformIsOpen = _renderConfig.waveformIsOpen;
		boolean histogramIsOpen = _renderConfig.histogramIsOpen;
		final GLRect posParam = _renderConfig.getHistogramChartRectParam();


		if(histogramRgbSeparateChartIsOpen){
			_renderManager.executeOper(new RenderOperation() {
				@Override
				public void renderOperation(RenderCommon renderCommon) {
					CommandArray commandArray = renderCommon.getCommandArray();
					ROffScreenFrameBuffer offScreenFrameBuffer = renderCommon.getOffScreenFrameBuffer();
					ShaderInfoRenderTex2D tex2DShaderInfoRef = renderCommon.getTex2dShader();
					GLRect glViewPort = renderCommon.glViewPort;
					SingleTex2DCommand tex2DCommandRef;
					SingleTex2DCommand offScreenCommandRef;
					RenderCouple renderCoupleScreen;
					tex2DCommandRef = (SingleTex2DCommand)commandArray.findCommandByID(CommandID.TexToScreenID);
					// Without the screen command there is no source image, so nothing is added.
					if(tex2DCommandRef == null){
						return;
					}
					// ID 20 must match the literal used by the removal branch below. If a command
					// with this ID already exists, the request is ignored, so opening twice adds
					// nothing.
					HistogramRgbSeqCommand histogramRgbCommand  = (HistogramRgbSeqCommand)commandArray.findCommandByID(20);
					if(histogramRgbCommand != null){
						return;
					}
					if(!lutIsOpen){
						renderCoupleScreen = commandArray.findCoupleByID(CommandID.TexToScreenID);
						tex2DCommandRef = (SingleTex2DCommand)renderCoupleScreen.command;
					}
					else{
						renderCoupleScreen = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
						tex2DCommandRef = ((LutTex2DCommand ) renderCoupleScreen.command);
					}

					RenderCouple offScreenRenderCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
					// With scaleFactor 1 the off-screen viewport covers the whole buffer, so
					// 1920x1080 stays 1920x1080. A factor of 2 would give 960x540 by integer
					// division.
					int scaleFactor = 1;
					int offscrennWidth = offScreenFrameBuffer.width / scaleFactor;
					int offscrennHeight = offScreenFrameBuffer.height / scaleFactor;
					// The off-screen couple is shared by every chart. Only the first chart to open
					// builds it, and later charts reuse it. Its pixel read-back process is
					// attached only here, so a couple rebuilt anywhere else would need that
					// process added again.
					if(offScreenRenderCouple == null){
						if(lutIsOpen){
							ShaderInfoRenderTex2D tex2DShaderInfoRef1 = new ShaderInfoRenderTex2D(true).init();
							offScreenCommandRef = new SingleTex2DCommand().initTex2DWith(
									GLRect.Zero,
									0,
									Tex2DCoords.Default_TexCoords,
									tex2DShaderInfoRef1
							);
						}
						else{
							offScreenCommandRef = new SingleTex2DCommand().initTex2DWith(
									GLRect.Zero,
									0,
									tex2DCommandRef.getTexCoords(),
									renderCommon.getTex2dShader()
							);
						}
						offScreenRenderCouple = new RenderCouple().initWithCommandAndFrameBuffer(offScreenCommandRef,offScreenFrameBuffer);
						offScreenCommandRef.ID = CommandID.TexToOffScreenID;
						offScreenCommandRef.viewPort = GLRect.Make(0,0,offscrennWidth,offscrennHeight);
						offScreenFrameBuffer.drawRect = offScreenCommandRef.viewPort;
						// add couple
						commandArray.addObject(offScreenRenderCouple);
						// add process
						if(lutIsOpen){
							// The off-screen couple is linked to the LUT couple only when the LUT
							// is on. Otherwise it has no link and reuses the screen command's
							// texture coordinates.
							offScreenRenderCouple.linkCouple = renderCoupleScreen;
						}
						CommandRenderHandler commandRenderHandler = new CommandRenderHandler() {
							@Override
							public void commandRenderHandler(RenderCouple renderCouple) {
								ROffScreenFrameBuffer offScreenFrameBuffer = (ROffScreenFrameBuffer) renderCouple.frameBuffer;
								offScreenFrameBuffer.readOffscreenPixels();
							}
						};
						RenderProcess renderProcess = new RenderProcess().initWithHandler(commandRenderHandler);
						// Pixel read-back of the off-screen buffer is attached as process index 0
						// with frequency 20.
						renderProcess.setFreq(20);
						offScreenRenderCouple.addProcess(renderProcess,0);
					}
					else{
						// An existing couple gets its viewport and drawRect reset to the current
						// buffer size.
						offScreenCommandRef = (SingleTex2DCommand)offScreenRenderCouple.command;
						offScreenCommandRef.viewPort = GLRect.Make(0,0,offscrennWidth,offscrennHeight);
						offScreenFrameBuffer.drawRect = offScreenCommandRef.viewPort;
					}

					// The off-screen copy uses the same color matrix as the screen or LUT command
					// it was taken from.
					offScreenCommandRef.updateColorMatrix(tex2DCommandRef.getColorMatrix());

					if(histogramRgbCommand == null){
						// posParam holds fractions of the viewport. With a 1920x1080 viewport and
						// origin.x 0.7, x = 1344; a size.width of 0.25 gives 480.
						float x = glViewPort.size.width * posParam.origin.x;
						float y = glViewPort.size.height * posParam.origin.y;
						float width = glViewPort.size.width * posParam.size.width;
						float height = glViewPort.size.height * posParam.size.height;
						// The chart samples the off-screen buffer, so it gets its own shader built
						// with true when the shared one does not report GL texture 2D use.
						if(!tex2DShaderInfoRef.isUseGLTexture2D()){
							tex2DShaderInfoRef = new ShaderInfoRenderTex2D(true).init();
						}
						HistogramRgbSeqCommand histogramRgbSeqCommand = new HistogramRgbSeqCommand().initRGBFormWith(GLRect.Make(x,y,width,height),tex2DShaderInfoRef);
						histogramRgbSeqCommand.ID = 20;
						// Chart couples draw with a null frame buffer and take their input through
						// linkCouple from the off-screen couple.
						RenderCouple histogramRgbCouple = new RenderCouple().initWithCommandAndFrameBuffer(histogramRgbSeqCommand,null);
						histogramRgbCouple.linkCouple = offScreenRenderCouple;
						commandArray.addObject(histogramRgbCouple);
					}
					return;
				}
			});
		}
		else{
			_renderManager.executeOper(new RenderOperation() {
				@Override
				public void renderOperation(RenderCommon renderCommon) {
					CommandArray commandArray = renderCommon.getCommandArray();
					RenderCouple renderCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
					// Nothing is removed when no off-screen couple exists. The off-screen couple
					// itself is dropped only when neither waveform nor histogram is open, judged
					// by the flags captured when this method was called.
					if(renderCouple == null){
						return;
					}
					commandArray.removeObjectWithID(20);
					if(waveformIsOpen || histogramIsOpen){
						return;
					}
					commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
				}
			});
		}
	}

	public void enableHistogramRgbOverlayChart(boolean histogramRgbOverlayChartIsOpen){
		if(_renderConfig.histogramRgbOverlayChartIsOpen == histogramRgbOverlayChartIsOpen){
			return;
		}
		_renderConfig.histogramRgbOverlayChartIsOpen = histogramRgbOverlayChartIsOpen;
		boolean lutIsOpen = _renderConfig.lutIsOpen;
		boolean waveformIsOpen = _renderConfig.waveformIsOpen;
		boolean histogramIsOpen = _renderConfig.histogramIsOpen;
		final GLRect posParam = _renderConfig.getHistogramChartRectParam();

		if(histogramRgbOverlayChartIsOpen){
			_renderManager.executeOper(new RenderOperation() {
				@Override
				public void renderOperation(RenderCommon renderCommon) {
					CommandArray commandArray = renderCommon.getCommandArray();
					ROffScreenFrameBuffer offScreenFrameBuffer = renderCommon.getOffScreenFrameBuffer();
					ShaderInfoRenderTex2D tex2DShaderInfoRef = renderCommon.getTex2dShader();
					GLRect glViewPort = renderCommon.glViewPort;
					SingleTex2DCommand tex2DCommandRef;
					SingleTex2DCommand offScreenCommandRef;
					RenderCouple renderCoupleScreen;
					tex2DCommandRef = (SingleTex2DCommand)commandArray.findCommandByID(CommandID.TexToScreenID);
					if(tex2DCommandRef == null){
						return;
					}
					// This follows the same flow as the separate chart, but under ID 21, which the
					// removal branch must use too.
					HistogramRgbOverlayCommand histogramRgbCommand  = (HistogramRgbOverlayCommand)commandArray.findCommandByID(21);
					if(histogramRgbCommand != null){
						return;
					}
					if(!lutIsOpen){
						renderCoupleScreen = commandArray.findCoupleByID(CommandID.TexToScreenID);
						tex2DCommandRef = (SingleTex2DCommand)renderCoupleScreen.command;
					}
					else{
						renderCoupleScreen = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
						tex2DCommandRef = ((LutTex2DCommand ) renderCoupleScreen.command);
					}

					RenderCouple offScreenRenderCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
					int scaleFactor = 1;
					int offscrennWidth = offScreenFrameBuffer.width / scaleFactor;
					int offscrennHeight = offScreenFrameBuffer.height / scaleFactor;
					if(offScreenRenderCouple == null){
						if(lutIsOpen){
							ShaderInfoRenderTex2D tex2DShaderInfoRef1 = new ShaderInfoRenderTex2D(true).init();
							offScreenCommandRef = new SingleTex2DCommand().initTex2DWith(
									GLRect.Zero,
									0,
									Tex2DCoords.Default_TexCoords,
									tex2DShaderInfoRef1
							);
						}
						else{
							offScreenCommandRef = new SingleTex2DCommand().initTex2DWith(
									GLRect.Zero,
									0,
									tex2DCommandRef.getTexCoords(),
									renderCommon.getTex2dShader()
							);
						}
						offScreenRenderCouple = new RenderCouple().initWithCommandAndFrameBuffer(offScreenCommandRef,offScreenFrameBuffer);
						offScreenCommandRef.ID = CommandID.TexToOffScreenID;
						offScreenCommandRef.viewPort = GLRect.Make(0,0,offscrennWidth,offscrennHeight);
						offScreenFrameBuffer.drawRect = offScreenCommandRef.viewPort;
						// add couple
						commandArray.addObject(offScreenRenderCouple);
						// add process
						if(lutIsOpen){
							offScreenRenderCouple.linkCouple = renderCoupleScreen;
						}
						CommandRenderHandler commandRenderHandler = new CommandRenderHandler() {
							@Override
							public void commandRenderHandler(RenderCouple renderCouple) {
								ROffScreenFrameBuffer offScreenFrameBuffer = (ROffScreenFrameBuffer) renderCouple.frameBuffer;
								offScreenFrameBuffer.readOffscreenPixels();
							}
						};
						RenderProcess renderProcess = new RenderProcess().initWithHandler(commandRenderHandler);
						renderProcess.setFreq(20);
						offScreenRenderCouple.addProcess(renderProcess,0);
					}
					else{
						// Unlike the other charts, an existing off-screen couple keeps its current
						// viewport and drawRect here.
						offScreenCommandRef = (SingleTex2DCommand)offScreenRenderCouple.command;
					}

					offScreenCommandRef.updateColorMatrix(tex2DCommandRef.getColorMatrix());

					if(histogramRgbCommand == null){
						float x = glViewPort.size.width * posParam.origin.x;
						float y = glViewPort.size.height * posParam.origin.y;
						float width = glViewPort.size.width * posParam.size.width;
						float height = glViewPort.size.height * posParam.size.height;
						if(!tex2DShaderInfoRef.isUseGLTexture2D()){
							tex2DShaderInfoRef = new ShaderInfoRenderTex2D(true).init();
						}
						HistogramRgbOverlayCommand histogramRgbSeqCommand = new HistogramRgbOverlayCommand().initRGBFormWith(GLRect.Make(x,y,width,height),tex2DShaderInfoRef);
						histogramRgbSeqCommand.ID = 21;
						RenderCouple histogramRgbCouple = new RenderCouple().initWithCommandAndFrameBuffer(histogramRgbSeqCommand,null);
						histogramRgbCouple.linkCouple = offScreenRenderCouple;
						commandArray.addObject(histogramRgbCouple);
					}
					return;
				}
			});
		}
		else{
			_renderManager.executeOper(new RenderOperation() {
				@Override
				public void renderOperation(RenderCommon renderCommon) {
					CommandArray commandArray = renderCommon.getCommandArray();
					RenderCouple renderCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
					if(renderCouple == null){
						return;
					}
					commandArray.removeObjectWithID(21);
					if(waveformIsOpen || histogramIsOpen){
						return;
					}
					commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
				}
			});
		}
	}

	public void openWaveformChart(boolean waveformIsOpen){
		if(_renderConfig.waveformIsOpen == waveformIsOpen){
			return;
		}
		_renderConfig.waveformIsOpen = waveformIsOpen;
		int waveformTypeIndex = _renderConfig.waveformTypeIndex;
		// Only indices 0, 1 and 2 open a chart. Any other index still stores the flag but draws
		// nothing.
		if(waveformTypeIndex == 0){
			enableWaveformBrightChart1(waveformIsOpen);
		}
		else if(waveformTypeIndex == 1){
			enableWaveformRgbSeparateChart1(waveformIsOpen);
		}
		else if(waveformTypeIndex == 2){
			enableWaveformRgbOverlayChart1(waveformIsOpen);
		}

	}

	public void changeWaveformTypeIndex(int waveformTypeIndex){
		if(_renderConfig.waveformTypeIndex == waveformTypeIndex){
			return;
		}
		_renderConfig.waveformTypeIndex = waveformTypeIndex;
		// The index is stored even while the waveform is closed, so the next openWaveformChart
		// call uses it.
		if(!_renderConfig.waveformIsOpen){
			return;
		}
		// Exactly one of the three waveform variants is turned on and the other two are turned
		// off.
		if(waveformTypeIndex == 0){
			enableWaveformBrightChart1(true);
			enableWaveformRgbSeparateChart1(false);
			enableWaveformRgbOverlayChart1(false);
		}
		else if(waveformTypeIndex == 1){
			enableWaveformBrightChart1(false);
			enableWaveformRgbSeparateChart1(true);
			enableWaveformRgbOverlayChart1(false);
		}
		else if(waveformTypeIndex == 2){
			enableWaveformBrightChart1(false);
			enableWaveformRgbSeparateChart1(false);
			enableWaveformRgbOverlayChart1(true);
		}
	}

	public void changeWaveformSizeIndex(int waveformSizeIndex){
		if(_renderConfig.waveformSizeIndex == waveformSizeIndex){
			return;
		}
		_renderConfig.waveformSizeIndex = waveformSizeIndex;
		_renderConfig.getWaveformChartRectParam();
		// The chart ID is resolved now, so the queued update targets the chart type current at
		// call time.
		final int commID = _renderConfig.getWaveformChartType();
		_renderManager.executeOper(new RenderOperation() {
			@Override
			public void renderOperation(RenderCommon renderCommon) {
				updateWaveChartCmdby(renderCommon,CineEyeProRenderHelper.this._renderConfig,commID);
			}
		});

	}

	public void changeWaveformPosIndex(int waveformPosIndex){
		if(_renderConfig.waveformPosIndex == waveformPosIndex){
			return;
		}
		_renderConfig.waveformPosIndex = waveformPosIndex;
		_renderConfig.getWaveformChartRectParam();
		final int commID = _renderConfig.getWaveformChartType();
		_renderManager.executeOper(new RenderOperation() {
			@Override
			public void renderOperation(RenderCommon renderCommon) {
				updateWaveChartCmdby(renderCommon,CineEyeProRenderHelper.this._renderConfig,commID);
			}
		});
	}

	public void changeWaveformStrongVal(float waveformThresholdValue){
		if(_renderConfig.waveformThresholdValue == waveformThresholdValue){
			return;
		}
		// This only stores the value. No render operation is queued, so nothing is redrawn here.
		_renderConfig.waveformThresholdValue = waveformThresholdValue;

	}

	public void changeWaveformTransVal(float value){
		if(_renderConfig.waveformTransValue == value){
			return;
		}
		final float value1 = value;
		_renderConfig.waveformTransValue = value;
		final int commID = _renderConfig.getWaveformChartType();
		_renderManager.executeOper(new RenderOperation() {
			@Override
			public void renderOperation(RenderCommon renderCommon) {
				CommandArray commandArray = renderCommon.getCommandArray();
				ChartTex2DCommand chartCommandRef = (ChartTex2DCommand)commandArray.findCommandByID(commID);
				if(chartCommandRef == null){
					return;
				}
				// The chart background is made fully transparent, and the chosen transparency goes
				// to the axis background instead. If the chart command is missing, the axis
				// background is left unchanged.
				chartCommandRef.setBackColor(GLColor.Make(0.2f,0.2f,0.2f,0.0f));
				AxisBackGroundCommand axisBackGroundCommand = (AxisBackGroundCommand)commandArray.findCommandByID(CommandID.WaveAxisBackGroundToScreenID);
				if(axisBackGroundCommand == null){
					return;
				}
				axisBackGroundCommand.setColor(GLColor.Make(0.2f,0.2f,0.2f,value1));
			}
		});

	}


	public void enableWaveformBrightChart(boolean waveformBrightChartIsOpen){

		if(_renderConfig.waveformBrightChartIsOpen == waveformBrightChartIsOpen){
			return;
		}
		_renderConfig.waveformBrightChartIsOpen = waveformBrightChartIsOpen;
		boolean lutIsOpen = _renderConfig.lutIsOpen;
		boolean waveformIsOpen = _renderConfig.waveformIsOpen;
		boolean histogramIsOpen = _renderConfig.histogramIsOpen;
		final GLRect posParam = _renderConfig.getWaveformChartRectParam();
		final float transValue = _renderConfig.waveformTransValue;
		if(waveformBrightChartIsOpen){
			_renderManager.executeOper(new RenderOperation() {
				@Override
				public void renderOperation(RenderCommon renderCommon) {
					CommandArray commandArray = renderCommon.getCommandArray();
					ROffScreenFrameBuffer offScreenFrameBuffer = renderCommon.getOffScreenFrameBuffer();
					ShaderInfoRenderTex2D tex2DShaderInfoRef = renderCommon.getTex2dShader();
					GLRect glViewPort = renderCommon.glViewPort;
					SingleTex2DCommand tex2DCommandRef;
					SingleTex2DCommand offScreenCommandRef;
					RenderCouple renderCoupleScreen;
					tex2DCommandRef = (SingleTex2DCommand)commandArray.findCommandByID(CommandID.TexToScreenID);
					if(tex2DCommandRef == null){
						return;
					}
					// ID 15 must match the removal branch. An existing bright chart makes this a
					// no-op.
					WaveformBrightCommand waveformBrightCommand  = (WaveformBrightCommand)commandArray.findCommandByID(15);
					if(waveformBrightCommand != null){
						return;
					}
					if(!lutIsOpen){
						renderCoupleScreen = commandArray.findCoupleByID(CommandID.TexToScreenID);
						tex2DCommandRef = (SingleTex2DCommand)renderCoupleScreen.command;
					}
					else{
						renderCoupleScreen = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
						tex2DCommandRef = ((LutTex2DCommand ) renderCoupleScreen.command);
					}

					RenderCouple offScreenRenderCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
					int scaleFactor = 1;
					int offscrennWidth = offScreenFrameBuffer.width / scaleFactor;
					int offscrennHeight = offScreenFrameBuffer.height / scaleFactor;
					if(offScreenRenderCouple == null){
						if(lutIsOpen){
							ShaderInfoRenderTex2D tex2DShaderInfoRef1 = new ShaderInfoRenderTex2D(true).init();
							offScreenCommandRef = new SingleTex2DCommand().initTex2DWith(
									GLRect.Zero,
									0,
									Tex2DCoords.Default_TexCoords,
									tex2DShaderInfoRef1
							);
						}
						else{
							offScreenCommandRef = new SingleTex2DCommand().initTex2DWith(
									GLRect.Zero,
									0,
									tex2DCommandRef.getTexCoords(),
									renderCommon.getTex2dShader()
							);
						}
						offScreenRenderCouple = new RenderCouple().initWithCommandAndFrameBuffer(offScreenCommandRef,offScreenFrameBuffer);
						offScreenCommandRef.ID = CommandID.TexToOffScreenID;
						offScreenCommandRef.viewPort = GLRect.Make(0,0,offscrennWidth,offscrennHeight);
						offScreenFrameBuffer.drawRect = offScreenCommandRef.viewPort;
						// add couple
						commandArray.addObject(offScreenRenderCouple);
						// add process
						if(lutIsOpen){
							offScreenRenderCouple.linkCouple = renderCoupleScreen;
						}
						CommandRenderHandler commandRenderHandler = new CommandRenderHandler() {
							@Override
							public void commandRenderHandler(RenderCouple renderCouple) {
								ROffScreenFrameBuffer offScreenFrameBuffer = (ROffScreenFrameBuffer) renderCouple.frameBuffer;
								offScreenFrameBuffer.readOffscreenPixels();
							}
						};
						RenderProcess renderProcess = new RenderProcess().initWithHandler(commandRenderHandler);
						renderProcess.setFreq(20);
						offScreenRenderCouple.addProcess(renderProcess,0);
					}
					else{
						offScreenCommandRef = (SingleTex2DCommand)offScreenRenderCouple.command;
						offScreenCommandRef.viewPort = GLRect.Make(0,0,offscrennWidth,offscrennHeight);
						offScreenFrameBuffer.drawRect = offScreenCommandRef.viewPort;
					}

					offScreenCommandRef.updateColorMatrix(tex2DCommandRef.getColorMatrix());

					if(waveformBrightCommand == null){
						float x = glViewPort.size.width * posParam.origin.x;
						float y = glViewPort.size.height * posParam.origin.y;
						float width = glViewPort.size.width * posParam.size.width;
						float height = glViewPort.size.height * posParam.size.height;
						if(!tex2DShaderInfoRef.isUseGLTexture2D()){
							tex2DShaderInfoRef = new ShaderInfoRenderTex2D(true).init();
						}
						WaveformBrightCommand waveFormSeqCommand = new WaveformBrightCommand().initWaveFormWith(GLRect.Make(x,y,width,height),tex2DShaderInfoRef);
						waveFormSeqCommand.ID = 15;

						// The new chart starts with a mid-grey background whose alpha is the
						// waveformTransValue captured at call time.
						waveFormSeqCommand.setBackColor(GLColor.Make(0.5f,0.5f,0.5f,transValue));

						RenderCouple waveFormCouple = new RenderCouple().initWithCommandAndFrameBuffer(waveFormSeqCommand,null);
						waveFormCouple.linkCouple = offScreenRenderCouple;
						commandArray.addObject(waveFormCouple);
					}
					return;
				}
			});
		}
		else{
			_renderManager.executeOper(new RenderOperation() {
				@Override
				public void renderOperation(RenderCommon renderCommon) {
					CommandArray commandArray = renderCommon.getCommandArray();
					WaveformBrightCommand waveFormCommand = (WaveformBrightCommand)commandArray.findCommandByID(15);
					// Unlike the RGB charts, this returns when the bright chart itself is absent,
					// so in that case the off-screen couple is left alone.
					if(waveFormCommand == null){
						return;
					}
					commandArray.removeObjectWithID(15);
					if(waveformIsOpen || histogramIsOpen){
						return;
					}
					commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
				}
			});
		}
	}
}
