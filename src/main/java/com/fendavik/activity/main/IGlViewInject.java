/*
 * Declares one method that returns the custom GL surface view.
 */
package com.fendavik.activity.main;

import com.fendavik.telvobex.render.GLSurfaceViewCustom;

public interface IGlViewInject {
    @SuppressWarnings("UnusedReturnValue")
    GLSurfaceViewCustom glViewInject();
}
