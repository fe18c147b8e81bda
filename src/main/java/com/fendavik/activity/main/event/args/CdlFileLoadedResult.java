/*
 * Immutable holder that pairs an integer with a path string, both set once in the constructor.
 */
package com.fendavik.activity.main.event.args;

public class CdlFileLoadedResult {
    public final int args;
    public final String path;
    public CdlFileLoadedResult(final int args, final String path) {
        this.args = args;
        this.path = path;
    }
}
