/*
 * Callback reporting that work finished, with a success flag and an integer error code.
 */
package com.fendavik.telvobex.renderclass;

public interface CompletionHandler {
    void completionHandler(boolean success, int errorCode);
}
