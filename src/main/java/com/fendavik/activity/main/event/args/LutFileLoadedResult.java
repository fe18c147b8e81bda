/*
 * Immutable record of an integer, a success flag and a path, all set in the constructor.
 */
package com.fendavik.activity.main.event.args;

public class LutFileLoadedResult {
    public final int isOpen;
    public final boolean isSuccess;
    public final String path;
    public LutFileLoadedResult(final int isOpen, final boolean isSuccess, final String path) {
        this.isOpen = isOpen;
        this.isSuccess = isSuccess;
        this.path = path;
    }
}
