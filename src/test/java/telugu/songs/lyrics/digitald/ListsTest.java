/*
 * Robolectric tests for the list screens, each run after startServer has prepared the server's
 * test data. A test builds an activity and waits with idleUntil for the expected rows. It then
 * checks row texts and ad views, taps a row and checks the Intent that would start the next
 * screen. The expected counts, names and ids all come from that test data.
 */
package telugu.songs.lyrics.digitald;

import static org.junit.Assert.*;
import static telugu.songs.lyrics.digitald.TestSupport.*;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Before
    public void setUp() throws Exception {
        startServer();
    }

    /**
     * Clicks the row, then returns the Intent recorded for the next activity the app asked to
     * start.
     */
    private static Intent tap(ListView list, int position) {
        row(list, position).performClick();
        return nextStartedActivity();
    }

    @Test
    public void searchListsSongsWithTheMatchingActor() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("filter", "sita")).setup().get();
        // Waits for any result rather than a fixed count.
        idleUntil(() -> activity.songs.size() > 0);
        assertEquals("Search: sita", activity.collapsingToolbar.getTitle().toString());
        ListView list = activity.findViewById(R.id.listView_songList);
        assertEquals("Alalu Kotha", text(list, 0, R.id.txt_songName));
        // The song also has Lakshmi Priya; the row names the actor that matched.
        assertEquals("Kotha Velugu. Sita Devi", text(list, 0, R.id.txt_albumName));
        assertEquals("2", tap(list, 0).getStringExtra("songID"));
    }

    @Test
    public void searchWithNoMatchShowsTheServersMessage() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("filter", "nobody")).setup().get();
        // A false status adds no rows, so the test waits for the toast instead.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No songs found for \"nobody\"", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.songs.size());
    }

    @Test
    public void albumsAToZOpenAnAlbumsSongs() throws Exception {
        AZAlbumListActivity activity = Robolectric.buildActivity(AZAlbumListActivity.class).setup().get();
        // Waits for all 14 albums, then checks the first and last rows, which are in A to Z order.
        idleUntil(() -> activity.albums.size() == 14);
        assertEquals("Albums (A-Z)", activity.toolbar.getTitle().toString());
        assertEquals("Alala Paata", text(activity.listView, 0, R.id.txt_albumName));
        assertEquals("Velugu Needa", text(activity.listView, 13, R.id.txt_albumName));
        Intent intent = tap(activity.listView, 0);
        assertEquals(SongListActivity.class.getName(), intent.getComponent().getClassName());
        // The row passes the id, name and image file name, the three extras SongListActivity reads
        // in onCreate.
        assertEquals("12", intent.getStringExtra("albumID"));
        assertEquals("Alala Paata", intent.getStringExtra("albumName"));
        assertEquals("album12.jpg", intent.getStringExtra("albumImage"));
    }

    @Test
    public void actorsAToZOpenAnActorsSongs() throws Exception {
        AZActorListActivity activity = Robolectric.buildActivity(AZActorListActivity.class).setup().get();
        idleUntil(() -> activity.actors.size() == 8);
        assertEquals("Anand Rao", text(activity.listView, 0, R.id.txt_albumName));
        // Row 5 holds an ad view, yet tapping it still opens an actor.
        assertNotNull(row(activity.listView, 5).findViewById(R.id.adView));
        Intent intent = tap(activity.listView, 5);
        assertEquals(ActorWiseSongListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("actorID"));
        assertEquals("Ravi Kumar", intent.getStringExtra("actorName"));
    }

    @Test
    public void anActorsSongsOpenTheirLyrics() throws Exception {
        ActorWiseSongListActivity activity = Robolectric.buildActivity(ActorWiseSongListActivity.class,
                new Intent().putExtra("actorID", "1").putExtra("actorName", "Ravi Kumar")).setup().get();
        // Waits for all 14 of the actor's songs before reading any row.
        idleUntil(() -> activity.songs.size() == 14);
        assertEquals("Ravi Kumar", activity.toolbar.getTitle().toString());
        assertEquals("Chandamama Vennela", text(activity.listView, 0, R.id.txt_songName));
        assertEquals("Ravi Kumar", text(activity.listView, 0, R.id.txt_albumName));
        // Row 3 carries an ad view alongside its song.
        assertNotNull(row(activity.listView, 3).findViewById(R.id.adView));
        Intent intent = tap(activity.listView, 1);
        assertEquals(SongDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("songID"));
    }

    @Test
    public void oldMoviesOpenFromTheDrawerAndListOnlyOldAlbums() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // performIdentifierAction fires the drawer item as if it were chosen, without opening the
        // drawer.
        main.navigationView.getMenu().performIdentifierAction(R.id.oldMovies, 0);
        Intent opened = nextStartedActivity();
        assertEquals(OldMovies.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records the Intent, so the test builds the next activity from it.
        OldMovies activity = Robolectric.buildActivity(OldMovies.class, opened).setup().get();
        idleUntil(() -> activity.albums.size() == 4);
        assertEquals("Kondapalli Bommalu", text(activity.albumListView, 0, R.id.txt_albumName));
        assertEquals("Sandhya Raagam", text(activity.albumListView, 3, R.id.txt_albumName));
        // Tapping the first old album passes its own id.
        assertEquals("13", tap(activity.albumListView, 0).getStringExtra("albumID"));
    }
}
