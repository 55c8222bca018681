package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the phone's music library, not the platform's media provider: a MediaStore audio
 * provider over a small in-memory table of songs, answering queries on the external audio media
 * with SQL (so selections and sort orders work), and media info for Robolectric's MediaPlayer so
 * each song's file prepares and plays for its length.
 */
public class MusicLibrary extends ContentProvider {
    private SQLiteDatabase db;

    /**
     * Registers the library as the "media" provider with a handful of songs, given out of title
     * order, and one ringtone that is not music.
     */
    public static MusicLibrary install() {
        MusicLibrary library = Robolectric.setupContentProvider(MusicLibrary.class, MediaStore.AUTHORITY);
        library.addSong("Monsoon Drive", "Asha Rao", "Coastline", 11, 215000, true);
        library.addSong("Blue Harbour", "Asha Rao", "Coastline", 11, 187000, true);
        library.addSong("Night Market", "Vikram Iyer", "City Lights", 12, 243000, true);
        library.addSong("Evening Raga", "Vikram Iyer", "Ragas", 13, 301000, true);
        library.addSong("Copper Sky", "Lena Das", "Copper Sky", 14, 198000, true);
        library.addSong("Alarm Bell", "Phone", "Ringtones", 15, 4000, false);
        return library;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
                + " album_id INTEGER, _data TEXT, duration INTEGER, is_music INTEGER)");
        return true;
    }

    public void addSong(String title, String artist, String album, int albumId, int durationMs, boolean isMusic) {
        String path = "/storage/emulated/0/Music/" + title + ".mp3";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic ? 1 : 0);
        db.insert("audio", null, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) return null;
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
