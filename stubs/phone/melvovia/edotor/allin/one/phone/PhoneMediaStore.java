/*
 * Stands in for the phone's media store keeping its collections apart: Robolectric's own media
 * provider (authority "media") holds every row, and its video, images and audio collections each
 * list every row; this provider passes each call to it and limits a query of a collection to
 * that collection's kind of media, as on a phone. Phone installs it when it puts media on.
 */
package melvovia.edotor.allin.one.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;

final class PhoneMediaStore extends ContentProvider {

    private static final String SELECTION = "android:query-arg-sql-selection";

    private final ContentProvider store;

    private PhoneMediaStore(ContentProvider store) {
        this.store = store;
    }

    /** Puts this provider in front of the media provider of the running test, once. */
    static void install() {
        ContentProvider current = ShadowContentResolver.getProvider(MediaStore.Files.getContentUri("external"));
        if (current != null && !(current instanceof PhoneMediaStore)) {
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhoneMediaStore(current));
        }
    }

    /** The selection limited to the collection's kind, e.g. video/... for .../video/media. */
    private static String limit(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !segments.get(2).equals("media")) {
            return selection;
        }
        String kind;
        switch (segments.get(1)) {
            case "video":
                kind = "video/%";
                break;
            case "images":
                kind = "image/%";
                break;
            case "audio":
                kind = "audio/%";
                break;
            default:
                return selection;
        }
        String own = "mime_type LIKE '" + kind + "'";
        return selection == null || selection.trim().isEmpty() ? own : own + " AND (" + selection + ")";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return store.query(uri, projection, limit(uri, selection), selectionArgs, sortOrder);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                        CancellationSignal cancellationSignal) {
        return store.query(uri, projection, limit(uri, selection), selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        Bundle args = queryArgs == null ? new Bundle() : new Bundle(queryArgs);
        args.putString(SELECTION, limit(uri, args.getString(SELECTION)));
        return store.query(uri, projection, args, cancellationSignal);
    }

    @Override
    public String getType(Uri uri) {
        return store.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return store.insert(uri, values);
    }

    /**
     * Unlike on a phone, where a delete or update on the video, images or audio collection touches
     * only rows of that kind, these two pass the selection on unlimited, so they can reach every
     * row of the store.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return store.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return store.update(uri, values, selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return store.openFile(uri, mode);
    }
}
