/*
 * Serves test documents to the screens' content resolver under a fixed authority, standing in for
 * the system picker's source. put writes the bytes to a temporary file, files it by display name
 * in a static map, and returns a content URI ending in that name. query and openFile look the last
 * path segment up in that map. install empties the map and registers the provider with
 * Robolectric. Because the map is static, a file stays readable across screens until the next
 * install, which tests use to make a picked file vanish.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The documents provider the system's picker hands files from: each file the test puts here has a
 * content URI, a display name and its bytes.
 */
public class PickedDocuments extends ContentProvider {
    public static final String AUTHORITY = "com.telvobex.test.documents";
    /**
     * Keyed by display name; putting the same name again replaces the earlier file.
     */
    private static final Map<String, File> FILES = new HashMap<>();

    public static void install() {
        // After clearing, URIs handed out earlier no longer resolve. Their temporary files stay on
        // disk until the JVM exits.
        FILES.clear();
        Robolectric.setupContentProvider(PickedDocuments.class, AUTHORITY);
    }

    public static Uri put(String name, byte[] content) throws IOException {
        // The display name is the temp file's suffix, so the file on disk ends with it, extension
        // included.
        File file = File.createTempFile("picked", name);
        file.deleteOnExit();
        Files.write(file.toPath(), content);
        FILES.put(name, file);
        return Uri.parse("content://" + AUTHORITY + "/document/" + name);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The projection is ignored: the cursor always has the display name and size columns. An
        // unknown name yields a cursor with no rows, not null.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        File file = FILES.get(uri.getLastPathSegment());
        if (file != null) {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), file.length()});
        }
        return cursor;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // Any mode is served read-only; an unknown name fails with FileNotFoundException.
        File file = FILES.get(uri.getLastPathSegment());
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is given, and insert, delete and update change nothing; only reading is
        // served.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
