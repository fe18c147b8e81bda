/*
 * Strategy contract for creating and deleting textures identified by a string key.
 */
package com.telvobex.guiframework.ui.widget.strategy;

public interface CoordinateSystemTextureLoadStrategy {
    void createTexture(String key);
    void deleteTexture(String key);
}
