/*
 * Keeps saved songs in a local SQLite table through SQLiteOpenHelper, which creates the table on
 * first open. saveSong writes a row by id, deleteSong removes the row for one id, and getAllSongs
 * reads every row back into Song objects.
 */
package telugu.songs.lyrics.digitald.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import telugu.songs.lyrics.digitald.d.Song;

/**
 * The lyrics saved on the device, one row a song, keyed by the song's id.
 */
public class SongDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "saved_lyrics.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which does nothing, so the existing
     * table is left as it is.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_SONGS = "songs";

    public SongDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With id as the primary key, a second row for the same id is a conflict, which saveSong
        // settles by replacement.
        db.execSQL("CREATE TABLE " + TABLE_SONGS + " (id TEXT PRIMARY KEY, name TEXT, album TEXT,"
                + " singer TEXT, image TEXT, lyrics TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * Saving a song that is already saved replaces it, so each song is kept once.
     */
    public void saveSong(Song song) {
        ContentValues values = new ContentValues();
        values.put("id", song.getId());
        values.put("name", song.getName());
        values.put("album", song.getAlbum());
        values.put("singer", song.getSinger());
        values.put("image", song.getImage());
        values.put("lyrics", song.getLyrics());
        getWritableDatabase().insertWithOnConflict(TABLE_SONGS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteSong(String id) {
        // Deleting an id that was never saved removes nothing and raises no error.
        getWritableDatabase().delete(TABLE_SONGS, "id = ?", new String[]{id});
    }

    public List<Song> getAllSongs() {
        List<Song> songs = new ArrayList<>();
        // Reads all columns with no filter, ordered by the name column; an empty table gives an
        // empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_SONGS, null, null, null, null, null, "name");
        while (cursor.moveToNext()) {
            Song song = new Song();
            // getColumnIndexOrThrow throws if a column is missing, instead of returning -1 and
            // reading a bad index.
            song.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            song.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            song.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow("album")));
            song.setSinger(cursor.getString(cursor.getColumnIndexOrThrow("singer")));
            song.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
            song.setLyrics(cursor.getString(cursor.getColumnIndexOrThrow("lyrics")));
            songs.add(song);
        }
        cursor.close();
        return songs;
    }
}
