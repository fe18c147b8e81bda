/*
 * Common contract for the cached GL programs: find argument locations, bind, check validity,
 * release.
 */
package com.telvobex.guiframework.glres.shader;

public interface IShaderProgram {
    void getArgumentsLocation();

    void use();

    boolean valid();

    void clear();
}
