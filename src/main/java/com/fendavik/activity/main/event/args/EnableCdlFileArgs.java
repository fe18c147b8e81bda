/*
 * Immutable holder that pairs an integer with a CdlFile, both fixed in the constructor.
 */
package com.fendavik.activity.main.event.args;

import com.fendavik.telvobex.renderclass.CdlFile;

public class EnableCdlFileArgs {
    public final int args;
    public final CdlFile file;
    public EnableCdlFileArgs(final int args, final CdlFile file) {
        this.args = args;
        this.file = file;
    }
}
