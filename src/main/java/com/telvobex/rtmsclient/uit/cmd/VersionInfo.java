/*
 * Pairs a product code with a short firmware version.
 */
package com.telvobex.rtmsclient.uit.cmd;

public class VersionInfo {

    public int product;
    public short firmwareVersion;
}
