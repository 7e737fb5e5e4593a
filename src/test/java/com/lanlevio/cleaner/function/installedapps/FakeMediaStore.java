package com.lanlevio.cleaner.function.installedapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/** MediaStore rows (_ID, _DATA, SIZE) as a device would report them, served under "media". */
public class FakeMediaStore extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE};
    static Object[][] rows = {};

    /** Registers the provider with one row per file, reporting the given sizes. */
    public static void install(File[] files, long[] sizes) {
        rows = new Object[files.length][];
        for (int i = 0; i < files.length; i++) rows[i] = new Object[]{i + 1, files[i].getAbsolutePath(), sizes[i]};
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rows) cursor.addRow(row);
        return cursor;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
