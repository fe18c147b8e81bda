/*
 * Backs each row with a ContentValues entry keyed by a numeric id and with one file in the cache
 * directory. Insert creates both, update merges values into the stored row in place, delete
 * removes both, and openFile opens the file in the mode given. Both query forms go through select.
 * select filters by the Uri's id, a DISPLAY_NAME selection and the pending flag, then fills each
 * column from the key, the stored values or the file length. Tests read rows and fileOf directly
 * to check what the code under test stored.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3Client;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Test stand-in for the system's MediaStore provider (authority "media"), which the Android host
 * here lacks: rows keep the values they are inserted and updated with, each row's content is a
 * file, pending rows are found only when the query asks for them (MediaStore.QUERY_ARG_MATCH_PENDING).
 */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * Public so tests can read a row's stored values. The sorted concurrent map gives query rows
     * in id order and lets a recording thread write while a test reads.
     */
    public final Map<Long, ContentValues> rows = new ConcurrentSkipListMap<>();
    private File dir;
    /**
     * Ids start at 1 and only go up, so a deleted id is not handed out again.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        // Each row's content lives in media-store/<id>.bin under the cache directory.
        dir = new File(getContext().getCacheDir(), "media-store");
        dir.mkdirs();
        return true;
    }

    public File fileOf(long id) {
        return new File(dir, id + ".bin");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The id comes back to the caller as the last segment of the returned Uri.
        long id = nextId++;
        // Room to spare, so that an update made on a recording thread rewrites values in place
        // while a test reads the row, instead of moving them to larger arrays.
        ContentValues row = new ContentValues(values.size() + 8);
        row.putAll(values);
        rows.put(id, row);
        try {
            // An empty backing file exists from insert on, so openFile can open it before anything
            // is written.
            fileOf(id).createNewFile();
        } catch (IOException e) {
            return null;
        }
        return ContentUris.withAppendedId(uri, id);
    }

    private static Long idOf(Uri uri) {
        // Only an all-digit last segment counts as an id. For example, ".../video/media/7" gives
        // 7, while a collection Uri ending in "media" gives null, which means no id filter.
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        // Newer resolvers pass arguments in a Bundle. When QUERY_ARG_MATCH_PENDING is missing,
        // getInt returns 0, which is compared with MATCH_INCLUDE.
        String selection = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION);
        String[] selectionArgs = args == null ? null : args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS);
        boolean includePending = args != null
                && args.getInt(MediaStore.QUERY_ARG_MATCH_PENDING) == MediaStore.MATCH_INCLUDE;
        return select(uri, projection, selection, selectionArgs, includePending);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The legacy form cannot ask for pending rows, so they are left out here; sortOrder is
        // ignored.
        return select(uri, projection, selection, selectionArgs, false);
    }

    private Cursor select(Uri uri, String[] projection, String selection, String[] selectionArgs, boolean includePending) {
        Long onlyId = idOf(uri);
        String name = null;
        if (selection != null) {
            // The only selection understood is an equality on DISPLAY_NAME; any other selection
            // throws.
            if (!selection.equals(MediaStore.MediaColumns.DISPLAY_NAME + "=?")) {
                throw new IllegalArgumentException("stand-in knows no selection " + selection);
            }
            name = selectionArgs[0];
        }
        if (projection == null) {
            // Every column, as the system's provider answers a query without a projection.
            Set<String> columns = new LinkedHashSet<>(List.of(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.SIZE));
            // _ID and SIZE come first, then every key any row holds, in first-seen order, with
            // duplicates collapsed by the set.
            rows.values().forEach(v -> columns.addAll(v.keySet()));
            projection = columns.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map.Entry<Long, ContentValues> row : rows.entrySet()) {
            ContentValues v = row.getValue();
            // A row without IS_PENDING has getAsInteger null and counts as not pending.
            boolean pending = v.getAsInteger(MediaStore.MediaColumns.IS_PENDING) != null
                    && v.getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 1;
            // A row is skipped when the Uri names another id, when its display name differs, or
            // when it is pending and pending rows were not asked for.
            if ((onlyId != null && !onlyId.equals(row.getKey()))
                    || (name != null && !name.equals(v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)))
                    || (pending && !includePending)) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // _ID comes from the map key. SIZE, unless the row stores it, is the backing
                // file's current length, so it grows as a recording is written. Any other column
                // is the stored value, or null if the row lacks it.
                values[i] = projection[i].equals(MediaStore.MediaColumns._ID) ? row.getKey()
                        : projection[i].equals(MediaStore.MediaColumns.SIZE) && !v.containsKey(projection[i])
                        ? fileOf(row.getKey()).length() : v.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Selection is ignored. The update targets only the row whose id is the Uri's last
        // segment.
        ContentValues row = rows.get(idOf(uri));
        if (row == null) {
            return 0;
        }
        // The values are merged into the stored object in place, so anyone holding that
        // ContentValues sees the change.
        row.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Long id = idOf(uri);
        // An unknown id gives 0 rows deleted and leaves the files alone.
        if (id == null || rows.remove(id) == null) {
            return 0;
        }
        // Once the row is gone, openFile on this id throws FileNotFoundException.
        fileOf(id).delete();
        return 1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Long id = idOf(uri);
        // A non-numeric or unknown id throws FileNotFoundException, which ContentResolver callers
        // handle as a missing file.
        if (id == null || !rows.containsKey(id)) {
            throw new FileNotFoundException(uri.toString());
        }
        // A mode string such as "w" or "rw" is turned into ParcelFileDescriptor flags.
        return ParcelFileDescriptor.open(fileOf(id), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports the mp4 video type.
        return "video/mp4";
    }
}
