package com.cyronex.andybain.cineeyeversion1.CineEye3Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import com.telvobex.uvctransmission.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/** Where a recording goes and how it is found again (the unfinished-file check at start-up). */
@RunWith(RobolectricTestRunner.class)
public class MediaStorageUtilTest {
    /**
     * Eight digits, underscore, six digits, underscore, three digits, then .mp4.
     */
    private static final String NAME = "\\d{8}_\\d{6}_\\d{3}\\.mp4";
    private final Context context = RuntimeEnvironment.getApplication();
    private MediaStoreStandIn mediaStore;

    @Before
    public void setUp() {
        // A fresh provider is set up before each test, so rows start empty and the first insert
        // gets id 1.
        mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /**
     * With completedOnly false, pending rows are found as well. The tests pass name either as a
     * display name or as a stored Uri string.
     */
    private ArrayList<MediaFileInfo> find(boolean completedOnly, String name) {
        return MediaStorageUtil.findMediaFileByUri(context, MediaStorageUtil.MediaFileType.VideoMedia, completedOnly, name);
    }

    @Test
    public void recordingIsNamedPendingAndFound() throws IOException {
        // A one-slot array that the util fills as an out parameter.
        MediaFileInfo[] info = new MediaFileInfo[1];
        FileDescriptor fd = MediaStorageUtil.createMp4NamedTimestamp(context, info);
        assertNotNull(fd);
        assertTrue(info[0].displayName, info[0].displayName.matches(NAME));
        long id = ContentUris.parseId(info[0].contentUri);
        ContentValues row = mediaStore.rows.get(id);
        assertEquals(Environment.DIRECTORY_MOVIES + "/" + context.getString(R.string.app_name),
                row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // IS_PENDING is 1 while the recording is still being written.
        assertEquals(1, (int) row.getAsInteger(MediaStore.MediaColumns.IS_PENDING));

        try (FileOutputStream out = new FileOutputStream(fd)) {
            out.write(new byte[]{1, 2, 3});
        }
        // unfinished: found by its stored Uri only when pending files are asked for
        String stored = info[0].contentUri.toString();
        // When nothing matches, find returns null rather than an empty list.
        assertNull(find(true, stored));
        assertEquals(info[0].contentUri, find(false, stored).get(0).contentUri);

        MediaStorageUtil.updateMediaFile(context, info[0]);
        assertEquals(0, (int) row.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        // The three bytes written above.
        assertEquals(3, Files.size(mediaStore.fileOf(id).toPath()));
        assertEquals(info[0].contentUri, find(true, info[0].displayName).get(0).contentUri);

        MediaStorageUtil.deleteMediaFile(context, info[0]);
        // After the delete, even a pending-inclusive lookup by Uri finds nothing.
        assertNull(find(false, stored));
    }

    @Test
    public void plainFileFallbackIsNamedInThePublicMoviesFolder() {
        String[] name = new String[1];
        // Fills name[0] and returns an absolute path in the app-name folder under the public
        // Movies directory, which it creates.
        String path = MediaStorageUtil.createMp4NamedTimestampV1(context, name);
        assertTrue(name[0], name[0].matches(NAME));
        File expected = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                context.getString(R.string.app_name)), name[0]);
        assertEquals(expected.getAbsolutePath(), path);
        assertTrue(expected.getParentFile().isDirectory());
        assertEquals(path, MediaStorageUtil.getFilePathFromName(context, name[0]));
        // A content Uri string is not taken as a file name, so no path comes back.
        assertNull(MediaStorageUtil.getFilePathFromName(context, "content://media/external/video/media/7"));
    }
}
