/*
 * Keeps the app's music lists and favourite radio channel frequencies in a local SQLite database
 * through SQLiteOpenHelper. onCreate builds four tables: one holds frequency strings, and three
 * share the same song columns, with the playlist table adding a playlist name. The store and add
 * methods copy MusicFile fields into ContentValues rows. The read methods walk a SELECT * cursor
 * and rebuild MusicFile objects by column position, so those positions depend on the column order
 * in the CREATE statements. The current and recents lists can be replaced as a whole, while
 * playlist, recents and favourite rows can also be added one at a time.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "bluetoothSpeaker";

    //TABLES OF DATABASE
    private static final String TABLE_FAVOURITES = "favourites";
    private static final String TABLE_RECENTS = "recents";
    private static final String TABLE_PLAYLIST = "playlist";
    private static final String TABLE_CURRENT_PLAYLIST = "current_play_list";

    //Columns of TABLE FAVOURITES
    private static final String KEY_ID = "id";
    private static final String KEY_CHANNEL_FREQUENCY = "channel_frequency";

    // RECENTS COLUMNS
    private static final String ALBUM_ID = "album_id";
    /**
     * This name is the integer primary key column in the recents, playlist and current playlist
     * tables. None of the inserts set it, so SQLite assigns the row id itself.
     */
    private static final String RECENTS_KEY_ID = "id";
    private static final String ALBUM_NAME = "album_name";
    private static final String ARTIST_NAME = "artist_name";
    private static final String SONG_NAME = "song_name";
    private static final String SONG_PATH = "song_path";
    private static final String SONG_IMAGE_PATH = "song_image_path";
    private static final String SONG_DURATION = "song_duration";

    //PLAYLIST TABLE COLUMNS
    private static final String PLAYLIST_NAME = "play_list_name";

    /**
     * The constructor opens nothing. The database file is created or opened on the first
     * getReadableDatabase or getWritableDatabase call, and onCreate runs at that point only if the
     * file is new.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_FAVOURITES = "CREATE TABLE " + TABLE_FAVOURITES +
                "(" +
                KEY_ID + " INTEGER PRIMARY KEY," +
                KEY_CHANNEL_FREQUENCY + " TEXT" +
                ")";

        // The column order here fixes the cursor indexes the readers use: id 0, album_id 1,
        // album_name 2, artist_name 3, song_name 4, song_path 5, song_image_path 6, song_duration
        // 7. Changing the order would shift every getInt and getString call below.
        String CREATE_TABLE_RECENTS = "CREATE TABLE " + TABLE_RECENTS + "(" + RECENTS_KEY_ID + " INTEGER PRIMARY KEY," +
                ALBUM_ID + " INTEGER," + ALBUM_NAME + " TEXT," + ARTIST_NAME + " TEXT,"
                + SONG_NAME + " TEXT," + SONG_PATH + " TEXT," + SONG_IMAGE_PATH + " TEXT," + SONG_DURATION + " TEXT" +
                ")";

        // The playlist table has the same eight columns as recents, so the same indexes apply,
        // plus play_list_name at index 8.
        String CREATE_TABLE_PLAYLIST = "CREATE TABLE " + TABLE_PLAYLIST + "(" + RECENTS_KEY_ID + " INTEGER PRIMARY KEY," +
                ALBUM_ID + " INTEGER," + ALBUM_NAME + " TEXT," + ARTIST_NAME + " TEXT,"
                + SONG_NAME + " TEXT," + SONG_PATH + " TEXT," + SONG_IMAGE_PATH + " TEXT," + SONG_DURATION + " TEXT," + PLAYLIST_NAME + " TEXT" +
                ")";

        String CREATE_CURRENT_PLAYLIST = "CREATE TABLE " + TABLE_CURRENT_PLAYLIST + "(" + RECENTS_KEY_ID + " INTEGER PRIMARY KEY," +
                ALBUM_ID + " INTEGER," + ALBUM_NAME + " TEXT," + ARTIST_NAME + " TEXT,"
                + SONG_NAME + " TEXT," + SONG_PATH + " TEXT," + SONG_IMAGE_PATH + " TEXT," + SONG_DURATION + " TEXT" +
                ")";

        db.execSQL(CREATE_TABLE_FAVOURITES);
        db.execSQL(CREATE_TABLE_RECENTS);
        db.execSQL(CREATE_TABLE_PLAYLIST);
        db.execSQL(CREATE_CURRENT_PLAYLIST);
    }

    /**
     * The upgrade reruns the same CREATE TABLE statements from onCreate against the existing
     * database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Returns an empty list when the table has no rows, because moveToFirst returns false and the
     * loop is skipped.
     */
    public ArrayList<MusicFile> getCurrentPlayList() {
        ArrayList<MusicFile> contacts = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_CURRENT_PLAYLIST;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MusicFile musicFile = new MusicFile();
                musicFile.setAlbumID(cursor.getInt(1));
                musicFile.setAlbumMovieName(cursor.getString(2));
                musicFile.setAlbumArtist(cursor.getString(3));
                musicFile.setAlbumSongName(cursor.getString(4));
                musicFile.setSongPath(cursor.getString(5));
                musicFile.setSongImagePath(cursor.getString(6));
                // The duration is stored as TEXT, written with String.valueOf on the long. For
                // example, 215000 is stored as "215000" and parsed back to 215000L here, so any
                // row holding non-numeric text would make parseLong throw.
                musicFile.setSongDuration(Long.parseLong(cursor.getString(7)));
                contacts.add(musicFile);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return contacts;
    }

    /**
     * Replaces the whole recents table with the given list. Rows are inserted in list order, and
     * an empty list leaves the table empty.
     */
    public void storeRecentsPlayList(ArrayList<MusicFile> musicFileArrayList){
        SQLiteDatabase contentValues = this.getWritableDatabase();
        // All old rows are removed before the inserts, so the table ends up holding exactly this
        // list and not a merge with earlier contents.
        contentValues.execSQL("delete from "+ TABLE_RECENTS);
        for (MusicFile musicFile : musicFileArrayList){
            ContentValues values = new ContentValues();
            values.put(ALBUM_ID, musicFile.getAlbumID());
            values.put(SONG_PATH, musicFile.getSongPath());
            values.put(SONG_IMAGE_PATH, musicFile.getSongImagePath());
            values.put(SONG_NAME,musicFile.getAlbumSongName());
            values.put(ARTIST_NAME,musicFile.getAlbumArtist());
            values.put(ALBUM_NAME,musicFile.getAlbumMovieName());
            values.put(SONG_DURATION,String.valueOf(musicFile.getSongDuration()));
            try{
                contentValues.insert(TABLE_RECENTS, null, values);
            }catch (Exception e){
                Log.e("","");
            }

        }
        contentValues.close();
    }

    /**
     * Does the same wholesale replacement as storeRecentsPlayList, but for the current playlist
     * table that getCurrentPlayList reads.
     */
    public void storeCurrentPlayList(ArrayList<MusicFile> musicFileArrayList){
        SQLiteDatabase contentValues = this.getWritableDatabase();
        contentValues.execSQL("delete from "+ TABLE_CURRENT_PLAYLIST);
        for (MusicFile musicFile : musicFileArrayList){
            ContentValues values = new ContentValues();
            values.put(ALBUM_ID, musicFile.getAlbumID());
            values.put(SONG_PATH, musicFile.getSongPath());
            values.put(SONG_IMAGE_PATH, musicFile.getSongImagePath());
            values.put(SONG_NAME,musicFile.getAlbumSongName());
            values.put(ARTIST_NAME,musicFile.getAlbumArtist());
            values.put(ALBUM_NAME,musicFile.getAlbumMovieName());
            values.put(SONG_DURATION,String.valueOf(musicFile.getSongDuration()));
            try{
                contentValues.insert(TABLE_CURRENT_PLAYLIST, null, values);
            }catch (Exception e){
                Log.e("","");
            }
        }
        contentValues.close();
    }

    /**
     * Groups every playlist row under its play_list_name. For example, rows named Road, Gym, Road
     * give {Road: [row1, row3], Gym: [row2]}. Songs keep the cursor's row order within each list,
     * but the HashMap gives no order across playlist names.
     */
    public HashMap<String,ArrayList<MusicFile>> getPlayList(){
        HashMap<String,ArrayList<MusicFile>> playList = new HashMap<>();
        String selectQuery = "SELECT * FROM " + TABLE_PLAYLIST;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // When the name is already a key, the song is appended to the list stored in the
                // map. Putting that same list back under the same key leaves the map unchanged.
                if(playList.containsKey(cursor.getString(8))){
                    ArrayList<MusicFile> tempMusicFiles = playList.get(cursor.getString(8));
                    MusicFile musicFile = new MusicFile();
                    musicFile.setAlbumID(cursor.getInt(1));
                    musicFile.setAlbumMovieName(cursor.getString(2));
                    musicFile.setAlbumArtist(cursor.getString(3));
                    musicFile.setAlbumSongName(cursor.getString(4));
                    musicFile.setSongPath(cursor.getString(5));
                    musicFile.setSongImagePath(cursor.getString(6));
                    musicFile.setSongDuration(Long.parseLong(cursor.getString(7)));
                    tempMusicFiles.add(musicFile);
                    playList.put(cursor.getString(8),tempMusicFiles);
                }
                else{
                    // The first row seen for a playlist name starts a new one-element list for
                    // that name.
                    ArrayList<MusicFile> tempMusicFiles = new ArrayList<>();
                    MusicFile musicFile = new MusicFile();
                    musicFile.setAlbumID(cursor.getInt(1));
                    musicFile.setAlbumMovieName(cursor.getString(2));
                    musicFile.setAlbumArtist(cursor.getString(3));
                    musicFile.setAlbumSongName(cursor.getString(4));
                    musicFile.setSongPath(cursor.getString(5));
                    musicFile.setSongImagePath(cursor.getString(6));
                    musicFile.setSongDuration(Long.parseLong(cursor.getString(7)));
                    tempMusicFiles.add(musicFile);
                    playList.put(cursor.getString(8),tempMusicFiles);
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        return playList;
    }

    /**
     * Adds one row tagged with playlistName. Nothing checks for an existing copy, so adding the
     * same song twice to a playlist stores two rows, and getPlayList returns both.
     */
    public void addMusicToThePlayList(MusicFile musicFile,String playlistName){
        SQLiteDatabase contentValues = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ALBUM_ID, musicFile.getAlbumID());
        values.put(SONG_PATH, musicFile.getSongPath());
        values.put(SONG_IMAGE_PATH, musicFile.getSongImagePath());
        values.put(SONG_NAME,musicFile.getAlbumSongName());
        values.put(ARTIST_NAME,musicFile.getAlbumArtist());
        values.put(ALBUM_NAME,musicFile.getAlbumMovieName());
        values.put(SONG_DURATION,String.valueOf(musicFile.getSongDuration()));
        values.put(PLAYLIST_NAME,playlistName);
        try{
            contentValues.insert(TABLE_PLAYLIST, null, values);
        }catch (Exception e){
            Log.e("","");
        }
        contentValues.close();
    }

    /**
     * Reads the recents table with the same column positions as getCurrentPlayList and returns an
     * empty list when there are no rows.
     */
    public ArrayList<MusicFile> getRecentsMusicList(){
        ArrayList<MusicFile> contacts = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_RECENTS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MusicFile musicFile = new MusicFile();
                musicFile.setAlbumID(cursor.getInt(1));
                musicFile.setAlbumMovieName(cursor.getString(2));
                musicFile.setAlbumArtist(cursor.getString(3));
                musicFile.setAlbumSongName(cursor.getString(4));
                musicFile.setSongPath(cursor.getString(5));
                musicFile.setSongImagePath(cursor.getString(6));
                musicFile.setSongDuration(Long.parseLong(cursor.getString(7)));

                contacts.add(musicFile);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return contacts;
    }

    /**
     * Deletes every recents row whose song name equals the given file's song name, so a later
     * addMusicToRecents for that song leaves only one row by that name. The match is on the name
     * alone, so a different song with the same name is removed as well.
     */
    public void checkAndRemovePreviousMusic(MusicFile musicFile) {
        SQLiteDatabase database = this.getReadableDatabase();
        String whereClause = SONG_NAME+" = ?";
        String[] selectionArgs = new String[]{musicFile.getAlbumSongName()};
        String[] columns = new String[]{ALBUM_NAME,ALBUM_ID,ARTIST_NAME,SONG_NAME,SONG_IMAGE_PATH,SONG_PATH};
        Cursor cursor = database.query(TABLE_RECENTS,columns,whereClause,selectionArgs,null,null,null);
        // The cursor is used only for its row count to decide whether delete runs. The selected
        // columns play no part in the result.
        if(cursor.getCount()>0){
            database.delete(TABLE_RECENTS,whereClause,selectionArgs);
            cursor.close();
        }
        else{
            cursor.close();
        }
    }

    /**
     * Inserts a single recents row without removing older entries, so duplicates are avoided only
     * if checkAndRemovePreviousMusic runs first.
     */
    public void addMusicToRecents(MusicFile musicFile){
        SQLiteDatabase contentValues = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ALBUM_ID, musicFile.getAlbumID());
        values.put(SONG_PATH, musicFile.getSongPath());
        values.put(SONG_IMAGE_PATH, musicFile.getSongImagePath());
        values.put(SONG_NAME,musicFile.getAlbumSongName());
        values.put(ARTIST_NAME,musicFile.getAlbumArtist());
        values.put(ALBUM_NAME,musicFile.getAlbumMovieName());
        values.put(SONG_DURATION,String.valueOf(musicFile.getSongDuration()));
        try{
            contentValues.insert(TABLE_RECENTS, null, values);
        }catch (Exception e){
            Log.e("","");
        }
        contentValues.close();
    }

    /**
     * Stores the frequency as text with no existence check. Callers can use
     * checkIfChannelExistInFavourites first to avoid duplicate rows.
     */
    public void addChannelToFavourite(String channelFrequency){
        SQLiteDatabase values = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_CHANNEL_FREQUENCY,channelFrequency);
        values.insert(TABLE_FAVOURITES,null,contentValues);
        values.close();
    }

    /**
     * Returns the channel_frequency column (index 1) of every favourites row, in cursor order. The
     * favouritesArray argument is not read.
     */
    public ArrayList<String> getFavouritesList(ArrayList<String>favouritesArray){
        ArrayList<String > favourites = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_FAVOURITES;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                favourites.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favourites;
    }

    /**
     * Removes all rows whose frequency text matches exactly, so any duplicates are deleted
     * together.
     */
    public void removeFavourite(String channelFrequency){
        SQLiteDatabase database = this.getWritableDatabase();
        String whereClause = KEY_CHANNEL_FREQUENCY+" = ?";
        String[] selectionArgs = new String[]{channelFrequency};
        database.delete(TABLE_FAVOURITES,whereClause,selectionArgs);
        database.close();
    }

    /**
     * The frequency is bound as a selection argument and compared as text against the TEXT column.
     * For example, "98.5" does not match a stored "98.50".
     */
    public Boolean checkIfChannelExistInFavourites(String channelFrequency){
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "Select * from "+TABLE_FAVOURITES+" where "+KEY_CHANNEL_FREQUENCY+" = "+channelFrequency;
        String whereClause = KEY_CHANNEL_FREQUENCY+" = ?";
        String[] selectionArgs = new String[]{channelFrequency};
        String[] columns = new String[]{KEY_CHANNEL_FREQUENCY};
        Cursor cursor = database.query(TABLE_FAVOURITES,columns,whereClause,selectionArgs,null,null,null);
        // Any matching row, one or several, gives true. The cursor is closed on both paths before
        // returning.
        if(cursor.getCount()>0){
            cursor.close();
            return true;
        }
        else{
            cursor.close();
            return false;
        }
    }

    public void getRecentsList(){

    }

}
