/*
 * Reads /proc/cpuinfo line by line and returns the text after the colon on the first "Hardware"
 * line. A read error or no such line leads to Build.HARDWARE.
 */
package com.fendavik.telvobex.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's SoC name: the "Hardware" line of /proc/cpuinfo, else Build.HARDWARE.
 */
public class ReadCpuInfo {

    public String getCpuType() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A "Hardware" line without a colon is skipped and the search goes on.
                if (line.startsWith("Hardware")) {
                    int idx = line.indexOf(':');
                    if (idx >= 0) {
                        return line.substring(idx + 1).trim();
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return Build.HARDWARE;
    }
}
