/*
 * Robolectric tests drive SongListActivity, SongDetailActivity and SavedLyricsActivity against the
 * local lyrics server, and check saved songs through a SongDatabase built on the test application.
 * setUp runs before each test. It starts the server if needed and points the proxy at it again.
 * Screens that load over the network are awaited with idleUntil, which drains the main looper
 * while the loads finish. Activities the app starts are read from the application's shadow instead
 * of being launched. The asserted counts assume each test starts with no saved songs.
 */
package telugu.songs.lyrics.digitald;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static telugu.songs.lyrics.digitald.TestSupport.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telugu.songs.lyrics.digitald.b.SongDatabase;
import telugu.songs.lyrics.digitald.d.Song;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {
    /**
     * Opened on the same application context as the activities, so songs saved through the UI show
     * up here, and songs saved here show up in SavedLyricsActivity.
     */
    private SongDatabase database;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so a proxy port that serverDown changed in one test is reset for
        // the next.
        startServer();
        database = new SongDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a song whose album, singer, image and lyrics are fixed, so only id and name differ.
     * It is either put into an Intent as a Serializable extra or saved straight into the database.
     */
    private static Song song(String id, String name) {
        Song song = new Song();
        song.setId(id);
        song.setName(name);
        song.setAlbum("Nela Vanka");
        song.setSinger("Mano Kumar");
        song.setImage("album3.jpg");
        song.setLyrics("Ningi taaralu");
        return song;
    }

    @Test
    public void anAlbumsSongsOpenTheirLyrics() throws Exception {
        SongListActivity activity = Robolectric.buildActivity(SongListActivity.class, new Intent()
                .putExtra("albumID", "3").putExtra("albumName", "Nela Vanka").putExtra("albumImage", "album3.jpg"))
                .setup().get();
        // The album extras fill the header at once, but the song rows come over the network, so
        // the test waits until both songs have arrived before reading any row.
        idleUntil(() -> activity.songs.size() == 2);
        assertEquals("Nela Vanka", activity.collapsingToolbar.getTitle().toString());
        assertNotNull(activity.coverImage.getDrawable());
        ListView list = activity.findViewById(R.id.listView_songList);
        // text() builds the row through the adapter, so this checks the adapter's binding. The
        // album line joins the album name and the singer with ". ".
        assertEquals("Sandadi Nela", text(list, 1, R.id.txt_songName));
        assertEquals("Nela Vanka. Sunitha Devi", text(list, 1, R.id.txt_albumName));
        // Clicking the second row must start SongDetailActivity with only that song's id ("6"),
        // not the song itself.
        row(list, 1).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(SongDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6", intent.getStringExtra("songID"));
    }

    @Test
    public void aSongLoadedByIdIsSavedOnceAndListedInSavedLyrics() throws Exception {
        SongDetailActivity activity = Robolectric.buildActivity(SongDetailActivity.class,
                new Intent().putExtra("songID", "5")).setup().get();
        // The song is fetched by id, and the song field stays null until the answer has been
        // handled on the main thread.
        idleUntil(() -> activity.song != null);
        assertEquals("Ningi Taaralu", activity.songName.getText().toString());
        assertEquals("Nela Vanka", activity.albumName.getText().toString());
        assertEquals("Chitra Rao", activity.singerName.getText().toString());
        assertTrue(activity.lyricsText.getText().toString().startsWith("Ningi taaralu, nela vanka\n"));
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
        // Clicking twice checks that a repeated save still leaves a single stored song; the saved
        // list below must count 1.
        activity.saveButton.performClick();
        activity.saveButton.performClick();
        assertEquals("\"Ningi Taaralu\" saved", ShadowToast.getTextOfLatestToast());

        SavedLyricsActivity saved = Robolectric.buildActivity(SavedLyricsActivity.class).setup().get();
        assertEquals(1, saved.songListView.getAdapter().getCount());
        assertEquals("Nela Vanka. Chitra Rao", text(saved.songListView, 0, R.id.txt_albumName));
        // The stored lyrics keep their line breaks: the first line matches the text the detail
        // screen began with.
        assertEquals("Ningi taaralu, nela vanka", database.getAllSongs().get(0).getLyrics().split("\n")[0]);
    }

    @Test
    public void aSavedSongShowsOfflineWithoutARequest() throws Exception {
        // Requests now fail, so the screen can only be filled from the Song passed in the extras.
        serverDown();
        SongDetailActivity activity = Robolectric.buildActivity(SongDetailActivity.class, new Intent()
                .putExtra("songDetail", song("5", "Ningi Taaralu")).putExtra("offline", true)).setup().get();
        assertEquals("Ningi taaralu", activity.lyricsText.getText().toString());
        assertEquals("Ningi Taaralu", activity.collapsingToolbar.getTitle().toString());
        // In offline mode there is nothing to save or load, so both the save button and the
        // progress bar stay hidden.
        assertEquals(View.GONE, activity.saveButton.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void anUnknownSongShowsTheServersMessage() throws Exception {
        SongDetailActivity activity = Robolectric.buildActivity(SongDetailActivity.class,
                new Intent().putExtra("songID", "999")).setup().get();
        // For an unknown id the server answers with a failure message, which the activity shows as
        // a toast; the test waits for that toast instead of a song.
        idleUntil(() -> "Song not found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(activity.song);
        assertEquals(View.GONE, activity.saveButton.getVisibility());
    }

    @Test
    public void savedLyricsOpenOfflineAndDeleteOnlyOnYes() throws Exception {
        // Saved in this order; the checks below rely on the list showing Alalu at position 0 and
        // Baata at position 1.
        database.saveSong(song("1", "Alalu"));
        database.saveSong(song("2", "Baata"));
        SavedLyricsActivity activity = Robolectric.buildActivity(SavedLyricsActivity.class).setup().get();
        ListView list = activity.songListView;
        assertEquals(2, list.getAdapter().getCount());

        // A short click opens the detail screen offline and passes the whole Song instead of an
        // id.
        row(list, 1).performClick();
        Intent intent = nextStartedActivity();
        assertTrue(intent.getBooleanExtra("offline", false));
        assertEquals("Baata", ((Song) intent.getSerializableExtra("songDetail")).getName());

        // Uses the row attached to the list, not a fresh one from row(), because the long press
        // has to go through the list's own touch handling.
        longPress(list.getChildAt(0));
        assertNull("a long press opens no lyrics", nextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted before counting; after No, both songs must remain.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, database.getAllSongs().size());

        longPress(list.getChildAt(0));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete Song Item ?", shadowTitle(dialog));
        // Yes deletes the row that was pressed, Alalu at position 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\"Alalu\" deleted", ShadowToast.getTextOfLatestToast());
        // The same adapter now has one row, so the activity must update its list after a delete
        // and not only the database.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Baata", text(list, 0, R.id.txt_songName));
    }

    /** Holds a finger on the row past the long-press timeout, then lifts it. */
    private static void longPress(View row) {
        // Both events share this down time; the up event takes its time after the wait, so the
        // press lasts past the timeout.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper's clock lets the posted long-press check fire before the
        // finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shadowTitle(AlertDialog dialog) {
        // Reads the title from the view in which the support library's dialog layout shows it.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }
}
