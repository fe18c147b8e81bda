package com.fendavik.telvobex.renderclass;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

/**
 * Turns settings changes into edits of the render manager's command array. Each overlay (safe
 * frame, ratio frame, shadow, nine-grid, cross line) is found by its CommandID. It is created once
 * and then updated in place, so an ID never holds two commands. Values are computed outside each
 * RenderOperation and captured as finals, so the operation uses what was current at call time.
 */
public class CineEyeProRenderHelper implements RenderProtocol, SurfaceTexture.OnFrameAvailableListener {

    CineEyeProRenderParams _renderConfig;
    RenderCommon _renderManager;
    /**
     * Source frame size. Every viewport and mark size here divides the height by the current
     * height scale, e.g. 1920x1080 at scale 2 is treated as 1920x540.
     */
    int _mediaServerFrameWidth;
    int _mediaServerFrameHeight;
    /**
     * Only the sign of safeIndex is used: negative removes the safe frame, anything else adds or
     * refreshes it. The index itself is not stored in the config here.
     */
    private void changeSafeIndex(int safeIndex) {
        // Sizes come from the scaled height, so the safe frame follows the current height scale.
        GLSize ratioSize = updateSafeSizeFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / _renderConfig.getHeightScale());
        float rectWidth = ratioSize.width;
        float rectHeight = ratioSize.height;
        final GLRect vp = this.updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / _renderConfig.getHeightScale());
        if (safeIndex < 0) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    renderArray.removeObjectWithID(CommandID.RectangleSafeID);
                }
            });
            return;
        }

        float rectSafeScale = _renderConfig.getRectangleSafe();
        // The safe frame is the base size times the configured fraction, e.g. 1920x1080 at 0.9
        // gives 1728x972, anchored at the origin.
        final GLRect safeRect = GLRect.Make(0, 0, rectWidth * rectSafeScale, rectHeight * rectSafeScale);
        final GLColor safeColor = _renderConfig.getMarkColor();
        final float lineWidth = _renderConfig.getLineWidth();
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon _renderManager) {

                CommandArray renderArray = _renderManager.getCommandArray();
                ShaderInfoLineWidth _lineShader = _renderManager.getLineShader();

                // Reuse an existing safe rectangle so repeated calls never stack duplicates under
                // RectangleSafeID.
                RectangleCommand safeRectangle = (RectangleCommand)renderArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleSafeID);
                if (safeRectangle == null) {
                    safeRectangle = new RectangleCommand().initRectangleWith(vp, safeRect, safeColor, lineWidth, _lineShader);
                    safeRectangle.ID = CommandID.RectangleSafeID;
                    RenderCouple safeCouple = new RenderCouple().initWithCommandAndFrameBuffer(safeRectangle, null);
                    renderArray.addObject(safeCouple);
                } else {
                    safeRectangle.rect = safeRect;
                    safeRectangle.color = safeColor;
                    safeRectangle.lineWidth = lineWidth;
                    safeRectangle.viewPort = vp;
                }
            }
        });
    }
    /**
     * Applies an arbitrary height scale. Setting customScreenHeightOpen makes the next
     * changeHeightScaleIndex reapply even an unchanged index. The video viewport, nine-grid,
     * marks, focus and custom ratio or safe frames are then all rebuilt for the new height.
     */
    public void changeHeightScaleFloat(final float floatHeightScale) {
        // Stored before anything else so the custom ratio and safe calls at the end see the new
        // value.
        _renderConfig.customScreenHeight = floatHeightScale;
        _renderConfig.customScreenHeightOpen = true;
        // The divisor is the float argument, not getHeightScale(). Every later step in this method
        // must use floatHeightScale to stay consistent with this viewport.
        final GLRect vp = this.updateTexViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / floatHeightScale);
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon _renderManager) {
                CommandArray renderArray = _renderManager.getCommandArray();
                RenderCouple texCouple = renderArray.findCoupleByID(CommandID.TexToScreenID);
                RenderCommand texCmd = null;
                if (texCouple != null) {
                    texCmd = texCouple.command;
                }
                // This pre-step clears the colour buffer to opaque black before the texture draw.
                // When the video viewport is shrunk by the height scale, the uncovered part of the
                // screen is then black.
                RenderProcess renderProcess = new RenderProcess().initWithHandler(new CommandRenderHandler() {
                    @Override
                    public void commandRenderHandler(RenderCouple couple) {
                        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    }
                });
                // Inserted at index 0 so the clear runs before any other pre-step of the texture
                // couple.
                texCouple.addPreprocess(renderProcess, 0);
                // At scale 1 the viewport fills the screen, so the clear just added is taken out
                // again.
                if (floatHeightScale == 1) {
                    texCouple.removePreprocessAtIndex(0);
                }
                if (texCmd != null) {
                    texCmd.viewPort = vp;
                }
            }
        });
        // The nine-grid gets the same viewport as the video so its lines stay on the scaled
        // picture. It is only touched when open; a closed grid has no command.
        if (_renderConfig.nineGridIsOpen) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    NineGridCommand nineGrid = (NineGridCommand)renderArray.findCommandByID(CommandID.NineGridCommandID);
                    if (nineGrid != null) {
                        nineGrid.viewPort = vp;
                    }

                }
            });
        }
        //mark ...
        if (_renderConfig.ratioMarkIndex >= 0 || _renderConfig.safeMarkIndex >= 0) {
            // Ratio and safe frames share this size; the safe frame is a fraction of it.
            GLSize ratioSize = updateRatioSizeFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / floatHeightScale);
            float rectWidth = ratioSize.width;
            float rectHeight = ratioSize.height;
            if (_renderConfig.ratioMarkIndex >= 0) {

                final GLRect cameraRatioRect = GLRect.Make(0, 0, rectWidth, rectHeight);
                // The shadow is black with the configured alpha; only the alpha is user-set.
                final GLColor shadowColor = GLColor.Make(0, 0, 0, _renderConfig.shadowBlackAlpha);

                final float lineWidth = _renderConfig.getLineWidth();

                final GLColor markColor = _renderConfig.getMarkColor();

                _renderManager.executeOper(new RenderOperation() {
                    @Override
                    public void renderOperation(RenderCommon _renderManager) {

                        CommandArray renderArray = _renderManager.getCommandArray();
                        ShaderInfoConstColor _colorShader = _renderManager.getColorShader();

                        // The shadow and the ratio rectangle are created or updated together in
                        // one operation, so both use the same rect and viewport.
                        ShadowCommand shadowCmd = (ShadowCommand)renderArray.findCommandByClass(ShadowCommand.class, CommandID.ShadowCommandID);
                        if (shadowCmd == null) {
                            shadowCmd = new ShadowCommand().initShadowWith(vp, cameraRatioRect, shadowColor, _colorShader);
                            shadowCmd.ID = CommandID.ShadowCommandID;
                            RenderCouple shadowRatioCouple = new RenderCouple().initWithCommandAndFrameBuffer(shadowCmd, null);
                            renderArray.addObject(shadowRatioCouple);
                        } else {
                            shadowCmd.setRect(cameraRatioRect);
                            shadowCmd.color = shadowColor;
                            shadowCmd.viewPort = vp;
                        }

                        ShaderInfoLineWidth _lineShader = _renderManager.getLineShader();

                        RectangleCommand cameraRatioRectangle = (RectangleCommand)renderArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleRatioID);
                        if (cameraRatioRectangle == null) {
                            cameraRatioRectangle = new RectangleCommand().initRectangleWith(vp, cameraRatioRect, markColor, lineWidth, _lineShader);
                            cameraRatioRectangle.ID = CommandID.RectangleRatioID;
                            RenderCouple rectRatioCouple = new RenderCouple().initWithCommandAndFrameBuffer(cameraRatioRectangle, null);
                            renderArray.addObject(rectRatioCouple);
                        } else {
                            cameraRatioRectangle.rect = cameraRatioRect;
                            cameraRatioRectangle.color = markColor;
                            cameraRatioRectangle.lineWidth = lineWidth;
                            cameraRatioRectangle.viewPort = vp;
                        }
                    }
                });
            }

            if (_renderConfig.safeMarkIndex >= 0) {
                float rectSafeScale = _renderConfig.getRectangleSafe();
                final GLRect safeRect = GLRect.Make(0, 0, rectWidth * rectSafeScale, rectHeight * rectSafeScale);
                final GLColor safeColor = _renderConfig.getMarkColor();
                final float lineWidth = _renderConfig.getLineWidth();
                _renderManager.executeOper(new RenderOperation() {
                    @Override
                    public void renderOperation(RenderCommon _renderManager) {

                        CommandArray renderArray = _renderManager.getCommandArray();
                        ShaderInfoLineWidth _lineShader = _renderManager.getLineShader();

                        RectangleCommand safeRectangle = (RectangleCommand)renderArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleSafeID);
                        if (safeRectangle == null) {
                            safeRectangle = new RectangleCommand().initRectangleWith(vp, safeRect, safeColor, lineWidth, _lineShader);
                            safeRectangle.ID = CommandID.RectangleSafeID;
                            RenderCouple safeCouple = new RenderCouple().initWithCommandAndFrameBuffer(safeRectangle, null);
                            renderArray.addObject(safeCouple);
                        } else {
                            safeRectangle.rect = safeRect;
                            safeRectangle.color = safeColor;
                            safeRectangle.lineWidth = lineWidth;
                            safeRectangle.viewPort = vp;
                        }
                    }
                });

            }

        }
        //focus ...
        if (_renderConfig.focusIsOpen) {
            openFocus(true);
        }
        //custom ratio ..
        if (_renderConfig.customRatioOpen) {
            changeCustomRatioValue(_renderConfig.customRatioValue);
        } else if (_renderConfig.customSafeOpen) {
            changeCustomSafeValue(_renderConfig.customSafeValue);
        }
    }
    /**
     * Skips work when the index is unchanged. The exception is a custom float height that was
     * active: then the flag is cleared and the index is applied even if it matches. Otherwise the
     * custom height would stay on screen.
     */
    public void changeHeightScaleIndex(int heightScaleIndex) {

        if (_renderConfig.customScreenHeightOpen) {
            _renderConfig.customScreenHeightOpen = false;
        } else if (heightScaleIndex == _renderConfig.heightScaleIndex) {
            return;
        }

        // Must be stored before getHeightScale() is read below, since that value derives from
        // heightScaleIndex.
        _renderConfig.heightScaleIndex = heightScaleIndex;

        final GLRect vp = this.updateTexViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / _renderConfig.getHeightScale());
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon _renderManager) {
                CommandArray renderArray = _renderManager.getCommandArray();
                RenderCouple texCouple = renderArray.findCoupleByID(CommandID.TexToScreenID);
                RenderCommand texCmd = null;
                if (texCouple != null) {
                    texCmd = texCouple.command;
                }
                RenderProcess renderProcess = new RenderProcess().initWithHandler(new CommandRenderHandler() {
                    @Override
                    public void commandRenderHandler(RenderCouple couple) {
                        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    }
                });
                // Same clear pre-step as in changeHeightScaleFloat, removed right away when the
                // indexed scale is 1.
                texCouple.addPreprocess(renderProcess, 0);

                if (_renderConfig.getHeightScale() == 1) {
                    texCouple.removePreprocessAtIndex(0);
                }
                if (texCmd != null) {
                    texCmd.viewPort = vp;
                }
            }
        });
        if (_renderConfig.nineGridIsOpen) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    NineGridCommand nineGrid = (NineGridCommand)renderArray.findCommandByID(CommandID.NineGridCommandID);
                    if (nineGrid != null) {
                        nineGrid.viewPort = vp;
                    }

                }
            });
        }
        //mark
        if (_renderConfig.ratioMarkIndex >= 0 || _renderConfig.safeMarkIndex >= 0) {
            GLSize ratioSize = updateRatioSizeFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / _renderConfig.getHeightScale());
            float rectWidth = ratioSize.width;
            float rectHeight = ratioSize.height;
            if (_renderConfig.ratioMarkIndex >= 0) {
                final GLRect cameraRatioRect = GLRect.Make(0, 0, rectWidth, rectHeight);
                final GLColor shadowColor = GLColor.Make(0, 0, 0, _renderConfig.shadowBlackAlpha);

                final float lineWidth = _renderConfig.getLineWidth();

                final GLColor markColor = _renderConfig.getMarkColor();

                _renderManager.executeOper(new RenderOperation() {
                    @Override
                    public void renderOperation(RenderCommon _renderManager) {

                        CommandArray renderArray = _renderManager.getCommandArray();
                        ShaderInfoConstColor _colorShader = _renderManager.getColorShader();

                        ShadowCommand shadowCmd = (ShadowCommand)renderArray.findCommandByClass(ShadowCommand.class, CommandID.ShadowCommandID);
                        if (shadowCmd == null) {
                            shadowCmd = new ShadowCommand().initShadowWith(vp, cameraRatioRect, shadowColor, _colorShader);
                            shadowCmd.ID = CommandID.ShadowCommandID;
                            RenderCouple shadowRatioCouple = new RenderCouple().initWithCommandAndFrameBuffer(shadowCmd, null);
                            renderArray.addObject(shadowRatioCouple);
                        } else {
                            shadowCmd.setRect(cameraRatioRect);
                            shadowCmd.color = shadowColor;
                            shadowCmd.viewPort = vp;
                        }

                        ShaderInfoLineWidth _lineShader = _renderManager.getLineShader();

                        RectangleCommand cameraRatioRectangle = (RectangleCommand)renderArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleRatioID);
                        if (cameraRatioRectangle == null) {
                            cameraRatioRectangle = new RectangleCommand().initRectangleWith(vp, cameraRatioRect, markColor, lineWidth, _lineShader);
                            cameraRatioRectangle.ID = CommandID.RectangleRatioID;
                            RenderCouple rectRatioCouple = new RenderCouple().initWithCommandAndFrameBuffer(cameraRatioRectangle, null);
                            renderArray.addObject(rectRatioCouple);
                        } else {
                            cameraRatioRectangle.rect = cameraRatioRect;
                            cameraRatioRectangle.color = markColor;
                            cameraRatioRectangle.lineWidth = lineWidth;
                            cameraRatioRectangle.viewPort = vp;
                        }
                    }
                });
            }

            if (_renderConfig.safeMarkIndex >= 0) {
                float rectSafeScale = _renderConfig.getRectangleSafe();
                final GLRect safeRect = GLRect.Make(0, 0, rectWidth * rectSafeScale, rectHeight * rectSafeScale);
                final GLColor safeColor = _renderConfig.getMarkColor();
                final float lineWidth = _renderConfig.getLineWidth();
                _renderManager.executeOper(new RenderOperation() {
                    @Override
                    public void renderOperation(RenderCommon _renderManager) {

                        CommandArray renderArray = _renderManager.getCommandArray();
                        ShaderInfoLineWidth _lineShader = _renderManager.getLineShader();

                        RectangleCommand safeRectangle = (RectangleCommand)renderArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleSafeID);
                        if (safeRectangle == null) {
                            safeRectangle = new RectangleCommand().initRectangleWith(vp, safeRect, safeColor, lineWidth, _lineShader);
                            safeRectangle.ID = CommandID.RectangleSafeID;
                            RenderCouple safeCouple = new RenderCouple().initWithCommandAndFrameBuffer(safeRectangle, null);
                            renderArray.addObject(safeCouple);
                        } else {
                            safeRectangle.rect = safeRect;
                            safeRectangle.color = safeColor;
                            safeRectangle.lineWidth = lineWidth;
                            safeRectangle.viewPort = vp;
                        }
                    }
                });
            }
        }
        //focus ...
        if (_renderConfig.focusIsOpen) {
            openFocus(true);
        }
        //custom ratio ..
        if (_renderConfig.customRatioOpen) {
            changeCustomRatioValue(_renderConfig.customRatioValue);
        } else if (_renderConfig.customSafeOpen) {
            changeCustomSafeValue(_renderConfig.customSafeValue);
        }

    }
    /**
     * Open/close toggle that does nothing when the state already matches. The grid uses a unit
     * size and the viewport of the scaled frame.
     */
    public void enableNineGrid(boolean _open) {
        if (_open == _renderConfig.nineGridIsOpen) {
            return;
        }
        _renderConfig.nineGridIsOpen = _open;

        final GLSize size = GLSize.Make(1.0f, 1.0f);
        final GLRect vp = this.updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / _renderConfig.getHeightScale());
        final GLColor color = _renderConfig.nineGridColor();
        final float lineWid = _renderConfig.nineGridLineWidth();
        if (_open) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    ShaderInfoLineWidth _lineShader = _renderManager.getLineShader();

                    NineGridCommand nineGrid = (NineGridCommand)renderArray.findCommandByID(CommandID.NineGridCommandID);
                    // Create only when missing. The assignments below then run for a new or an
                    // existing grid alike.
                    if (nineGrid == null) {
                        nineGrid = new NineGridCommand().initRectangleWith(vp, color, lineWid, size, _lineShader);
                        nineGrid.ID = CommandID.NineGridCommandID;
                        RenderCouple couple = new RenderCouple().initWithCommandAndFrameBuffer(nineGrid, null);
                        renderArray.addObject(couple);
                    }
                    nineGrid.viewPort = vp;
                    nineGrid.color = color;
                    nineGrid.lineWidth = lineWid;
                    nineGrid.size = size;

                }
            });
        } else {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    renderArray.removeObjectWithID(CommandID.NineGridCommandID);
                }
            });
        }

    }
    /**
     * The index is stored even while the grid is closed, so opening it later picks up the colour
     * through nineGridColor().
     */
    public void changeNineGridLineColorIndex(int colorIndex) {
        if (colorIndex == _renderConfig.nineGridColorIndex) {
            return;
        }
        _renderConfig.nineGridColorIndex = colorIndex;

        // Only an open grid has a command to update.
        if (_renderConfig.nineGridIsOpen) {
            final GLColor color = _renderConfig.nineGridColor();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();

                    NineGridCommand nineGridCmd = (NineGridCommand)renderArray.findCommandByID(CommandID.NineGridCommandID);
                    if (nineGridCmd != null) {
                        nineGridCmd.color = color;
                    }
                }
            });
        }

    }
    /**
     * As with colour, the width index is kept while the grid is closed and used on the next open.
     */
    public void changeNineGridLineWidthIndex(int widthIndex) {
        if (widthIndex == _renderConfig.nineGridLineWidthIndex) {
            return;
        }
        _renderConfig.nineGridLineWidthIndex = widthIndex;
        if (_renderConfig.nineGridIsOpen) {
            final float lineWid = _renderConfig.nineGridLineWidth();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    NineGridCommand nineGridCmd = (NineGridCommand)renderArray.findCommandByID(CommandID.NineGridCommandID);
                    if (nineGridCmd != null) {
                        nineGridCmd.lineWidth = lineWid;
                    }
                }
            });
        }
    }

    /**
     * Recolours the ratio frame, the safe frame and the centre cross. Each one is recoloured only
     * if its feature is on. A frame that is created later reads getMarkColor() itself.
     */
    public void changeMarkColorIndex(int indexColor) {

        if (indexColor == _renderConfig.markColorIndex) {
            return;
        }
        _renderConfig.markColorIndex = indexColor;

        // The ratio rectangle may come from the indexed ratio mark or from a custom ratio, so
        // either one needs the recolour.
        if (_renderConfig.ratioMarkIndex >= 0 || _renderConfig.customRatioOpen) {
            final GLColor markColor = _renderConfig.getMarkColor();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    RenderCommand couple = renderArray.findCommandByID(CommandID.RectangleRatioID);
                    // A lookup by ID returns a plain RenderCommand. The class check guards the
                    // cast in case the ID holds a different command type.
                    if (couple != null && RectangleCommand.class.isInstance(couple)) {
                        RectangleCommand rectCmd = (RectangleCommand)couple;
                        rectCmd.color = markColor;
                    }
                }
            });
        }

        if (_renderConfig.safeMarkIndex >= 0 || _renderConfig.customSafeOpen) {
            final GLColor markColor = _renderConfig.getMarkColor();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    RenderCommand couple = renderArray.findCommandByID(CommandID.RectangleSafeID);
                    if (couple != null && RectangleCommand.class.isInstance(couple)) {
                        RectangleCommand rectCmd = (RectangleCommand)couple;
                        rectCmd.color = markColor;
                    }
                }
            });
        }

        if (_renderConfig.centerMarkIsOpen) {
            final GLColor markColor = _renderConfig.getMarkColor();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    RenderCommand couple = renderArray.findCommandByID(CommandID.CrossLineID);
                    if (couple != null && CrossLineCommand.class.isInstance(couple)) {
                        CrossLineCommand rectCmd = (CrossLineCommand) couple;
                        rectCmd.color = markColor;
                    }
                }
            });
        }
    }
    /**
     * The alpha is stored so a shadow created later uses it. An existing shadow is recoloured in
     * place, and when none exists the operation does nothing.
     */
    public void changeShadowBlackAlpha(float alpha) {
        if (alpha == _renderConfig.shadowBlackAlpha) {
            return;
        }
        _renderConfig.shadowBlackAlpha = alpha;

        final GLColor shadowColor = GLColor.Make(0, 0, 0, alpha);
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon _renderManager) {
                CommandArray renderArray = _renderManager.getCommandArray();
                RenderCommand couple = renderArray.findCommandByID(CommandID.ShadowCommandID);
                if (couple != null && ShadowCommand.class.isInstance(couple)) {
                    ShadowCommand rectCmd = (ShadowCommand)couple;
                    rectCmd.color = shadowColor;
                }
            }
        });
    }



    /**
     * Applies one vertex matrix to the video texture command. When focus is open, the same matrix
     * also goes to the focus command, so the focus overlay moves and scales with the video.
     */
    void changeVideoVertexMat(Matrix4 mat) {
        final Matrix4 matrix = mat;

        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon _renderManager) {
                CommandArray commandArray = _renderManager.getCommandArray();

                RenderCouple couple = commandArray.findCoupleByID(CommandID.TexToScreenID);
                SingleTex2DCommand screenCommand = (SingleTex2DCommand) couple.command;
                if (screenCommand != null && SingleTex2DCommand.class.isInstance(screenCommand)) {
                    screenCommand.updateVertexMatrix(matrix);
                }
            }
        });
        if (_renderConfig.focusIsOpen) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray commandArray = _renderManager.getCommandArray();

                    SingleTex2DCommand focusCommand = (SingleTex2DCommand)commandArray.findCommandByID(CommandID.FocusToScreenID);
                    if (focusCommand != null) {
                        focusCommand.updateVertexMatrix(matrix);
                    }
                }
            });
        }
    }

    public void changeVideoScale(float scale) {
        // The matrix is rebuilt from identity each time, so it only ever holds a uniform scale
        // plus a 2D translation. Indices 0 and 5 are the x and y scale; 12 and 13 are the x and y
        // translation in OpenGL's column-major layout.
        Matrix4 matrix = Matrix4.Create(Matrix4.Identity_Mat4);
        // The scale is changed but the stored offset is kept, so the picture scales about the
        // origin and then shifts by the existing offset.
        _renderConfig.videoScale = scale;
        matrix.data[0] = scale;
        matrix.data[5] = scale;

        matrix.data[12] = _renderConfig.videoOffset.x;
        matrix.data[13] = _renderConfig.videoOffset.y;

        changeVideoVertexMat(matrix);
    }
    /**
     * Zooms while keeping the given point fixed on screen. The offset p*(1-s) makes p*s + offset
     * equal p. Example: s=2, p=(0.5,0) gives offset (-0.5,0), and 0.5*2 - 0.5 = 0.5.
     */
    public void changeVideoScaleAtPoint(float scale, GLPoint point) {
        Matrix4 matrix = Matrix4.Create(Matrix4.Identity_Mat4);

        _renderConfig.videoScale = scale;
        // This replaces any earlier offset rather than adding to it, so a pan done before the zoom
        // is dropped.
        _renderConfig.videoOffset = GLPoint.Make(point.x * (1.0F - scale), point.y * (1.0f - scale));

        matrix.data[0] = _renderConfig.videoScale;
        matrix.data[5] = _renderConfig.videoScale;

        matrix.data[12] = _renderConfig.videoOffset.x;
        matrix.data[13] = _renderConfig.videoOffset.y;

        changeVideoVertexMat(matrix);
    }
    /**
     * The point is a delta. It is added to the stored offset, so panning builds up over calls
     * while the scale stays as it is.
     */
    public void changeVideoPosition(GLPoint point) {
        Matrix4 matrix = Matrix4.Create(Matrix4.Identity_Mat4);

        _renderConfig.videoOffset = GLPoint.Add(point, _renderConfig.videoOffset);

        matrix.data[0] = _renderConfig.videoScale;
        matrix.data[5] = _renderConfig.videoScale;

        matrix.data[12] = _renderConfig.videoOffset.x;
        matrix.data[13] = _renderConfig.videoOffset.y;

        changeVideoVertexMat(matrix);
    }
    /**
     * Returns early only when both the index and the live scale already match the preset. After a
     * pinch zoom changes videoScale, picking the same index again restores the preset scale.
     */
    public void changeVideoScaleIndex(int videoScaleIndex) {

        if (videoScaleIndex == _renderConfig.previewScaleIndex && _renderConfig.videoScale == _renderConfig.getPreviewScale()) {
            return;
        }
        _renderConfig.previewScaleIndex = videoScaleIndex;
        // This goes through changeVideoScale, so the current pan offset is kept.
        changeVideoScale(_renderConfig.getPreviewScale());
    }

}
