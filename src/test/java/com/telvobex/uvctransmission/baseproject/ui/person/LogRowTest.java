/*
 * Robolectric test of the Personal tab's log row, before and after a log file exists. With no log,
 * tapping the row fires no intent and shows a toast. After ALog writes one line, the row opens
 * LogActivity with that file, which shows the file's text. The activity's save button copies the
 * file into the public Documents folder.
 */
package com.telvobex.uvctransmission.baseproject.ui.person;

import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idle;
import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.fendavik.activity.main.LogActivity;
import com.telvobex.alog.ALog;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.AppFromStart;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;
import com.telvobex.uvctransmission.baseproject.ui.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The Personal tab's log row: the app's log file (written by ALog, the libALogJNI stand-in) shown
 * in LogActivity and saved to the public Documents folder.
 */
@RunWith(RobolectricTestRunner.class)
public class LogRowTest {

    @Test
    public void theLogRowShowsTheLogFileAndSaveCopiesIt() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        NavigationActivity navigation = AppFromStart.openNavigation();
        // A null intent means the row started no activity.
        assertNull("no log yet", AppFromStart.clickPersonalRow(navigation, R.string.title_log));
        assertEquals(navigation.getString(R.string.暂无日志文件), ShadowToast.getTextOfLatestToast());

        // what the USB-camera screen does on start
        Context context = RuntimeEnvironment.getApplication();
        // ALog is initialized before the first write, as the app does on start.
        ALog.initialize(context);
        ALog.i("Device", "station up");
        // One write yields exactly one log file.
        List<File> logs = ALog.logfileList(context);
        assertEquals(1, logs.size());
        // The file's bytes are the reference for both the shown text and the saved copy. Both
        // sides decode with the same default charset.
        String logged = new String(Files.readAllBytes(logs.get(0).toPath()));

        Intent intent = AppFromStart.clickPersonalRow(navigation, R.string.title_log);
        assertEquals(LogActivity.class.getName(), intent.getComponent().getClassName());
        // The row passes the File itself as the Serializable extra "LOG_FILE", equal to ALog's
        // file.
        assertEquals(logs.get(0), intent.getSerializableExtra("LOG_FILE"));
        LogActivity log = Robolectric.buildActivity(LogActivity.class, intent).setup().get();
        TextView text = log.findViewById(R.id.log_text_view);
        // LogActivity loads the text after setup, so this waits until the text view is non-empty.
        idleUntil("the log text", () -> text.getText().length() > 0);
        assertEquals(logged, text.getText().toString());
        // A line is written as level letter, tag and message, here "I/Device: station up".
        assertTrue(logged, logged.contains("I/Device: station up"));

        log.findViewById(R.id.log_save_btn).performClick();
        // Runs the save work before the copy is looked for.
        idle();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "TelvobexSEE_Log");
        // The toast is the LOG文件路径 prefix followed by the folder's absolute path.
        assertEquals(navigation.getString(R.string.LOG文件路径) + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        File[] copies = saved.listFiles();
        // The folder holds exactly one copy, with the same content as the log.
        assertEquals(1, copies.length);
        assertEquals(logged, new String(Files.readAllBytes(copies[0].toPath())));
    }
}
