package com.telvobex.alog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * ALog (the stand-in libALogJNI) writes its log file where ALog.logfileList looks.
 */
@RunWith(RobolectricTestRunner.class)
public class ALogTest {
    @Test
    public void logLinesLandInTheListedLogFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ALog.initialize(context);
        ALog.enableLogcat(true);
        ALog.i("Device", "station up");
        ALog.e("Device", "link lost");

        List<File> files = ALog.logfileList(context);
        assertEquals(1, files.size());
        String text = new String(Files.readAllBytes(files.get(0).toPath()));
        assertTrue(text, text.contains("I/Device: station up\n"));
        assertTrue(text, text.contains("E/Device: link lost\n"));
    }
}
