/*
 * Robolectric tests for the home screen and the application object, each starting the server
 * first. open builds MainActivity and finds its album list. openLoaded also waits until every page
 * has loaded. The tests cover the shared request queue, paging with ad rows, and the no-connection
 * layout and retry. They also cover a false status, search submission, drawer links and leaving
 * with a double back press.
 */
package telugu.songs.lyrics.digitald;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static telugu.songs.lyrics.digitald.TestSupport.*;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ListView albums;

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    /**
     * setup runs the lifecycle through to resumed; the first load has started but may not have
     * finished.
     */
    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        albums = activity.findViewById(R.id.listAlbums);
    }

    private void openLoaded() throws Exception {
        open();
        // All three must hold: the adapter is set, all 14 test albums are in, and the footer view
        // is hidden.
        idleUntil(() -> albums.getAdapter() != null && activity.albums.size() == 14
                && activity.footerView.getVisibility() == View.GONE);
    }

    @Test
    public void startsWithOneRequestQueueToolbarDrawerAndSearch() throws Exception {
        Lyrics app = (Lyrics) RuntimeEnvironment.getApplication();
        assertSame(app, Lyrics.getInstance());
        // Method 1 is POST in Volley; only the tag and timeout filled in by the queue are checked.
        StringRequest request = new StringRequest(1, "http://api.example/service/none", null, null);
        app.addToRequestQueue(request);
        // addToRequestQueue sets the DEFAULT tag and a 180000 ms timeout on the request it queues.
        assertEquals("DEFAULT", request.getTag());
        assertEquals(180000, request.getTimeoutMs());
        // Repeated calls return the same queue object.
        assertSame(app.getRequestQueue(), app.getRequestQueue());

        open();
        // Runs pending main-thread work before the toolbar and its menu are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.toolbar, activity.findViewById(R.id.toolbar));
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.navigationView.getMenu().findItem(R.id.albumListA_Z));
        assertTrue(activity.toolbar.getMenu().findItem(R.id.search_bar).getActionView() instanceof SearchView);
    }

    @Test
    public void homeListLoadsEveryPageWithPlaceholders() throws Exception {
        openLoaded();
        // currentPage ends at 3 once all 14 albums have loaded.
        assertEquals(3, activity.currentPage);
        assertEquals("Kotha Velugu", text(albums, 0, R.id.txt_albumName));
        // Only the presence of a drawable is checked, so a placeholder passes.
        assertNotNull(((ImageView) row(albums, 0).findViewById(R.id.img_album)).getDrawable());
        assertEquals("Gaali Pata", text(albums, 13, R.id.txt_albumName));
    }

    @Test
    public void adRowsCarryAnAdView() throws Exception {
        openLoaded();
        // Of the 14 rows, 2 and 12 carry an ad view while 1 and 13 do not.
        assertNull(row(albums, 1).findViewById(R.id.adView));
        assertNotNull(row(albums, 2).findViewById(R.id.adView));
        assertNotNull(row(albums, 12).findViewById(R.id.adView));
        assertNull(row(albums, 13).findViewById(R.id.adView));
    }

    @Test
    public void noConnectionShowsItsLayoutAndATapLoadsAgain() throws Exception {
        // The server is down before the activity opens, so the very first request fails with a
        // network error.
        serverDown();
        open();
        idleUntil(() -> activity.noInternetLayout != null && activity.noInternetLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, activity.albums.size());
        // The server is restarted before the tap so that the retry succeeds.
        startServer();
        activity.noInternetLayout.performClick();
        idleUntil(() -> activity.albums.size() > 0);
        // The tap hides the layout before reloading.
        assertEquals(View.GONE, activity.noInternetLayout.getVisibility());
    }

    @Test
    public void statusFalseShowsTheServersMessage() throws Exception {
        // Points the server at data whose responses carry a false status; finally clears the
        // property so later tests get the default data.
        System.setProperty("firebase.database.file", "src/test/resources/status-false-database.json");
        try {
            open();
            // The server's message appears as a toast and no album is added.
            idleUntil(() -> "Song not found".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, activity.albums.size());
        } finally {
            System.clearProperty("firebase.database.file");
        }
    }

    @Test
    public void searchOpensResultsAndRejectsABlankName() throws Exception {
        open();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) activity.toolbar.getMenu().findItem(R.id.search_bar).getActionView();
        // Submitting a query starts the search screen with the text as its filter extra.
        search.setQuery("Ravi", true);
        Intent intent = nextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ravi", intent.getStringExtra("filter"));

        // SearchView never submits a blank query itself, so the listener is called directly.
        Field field = SearchView.class.getDeclaredField("mOnQueryChangeListener");
        field.setAccessible(true);
        // For a blank query the listener returns true, shows a toast and starts no activity.
        assertTrue(((SearchView.OnQueryTextListener) field.get(search)).onQueryTextSubmit("   "));
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        assertNull(nextStartedActivity());
    }

    @Test
    public void drawerLinksOpenTheirPages() throws Exception {
        open();
        activity.navigationView.getMenu().performIdentifierAction(R.id.facebook, 0);
        // Without the social app installed the drawer opens its web page; once a package with that
        // name is installed it opens the app link instead.
        assertEquals("https://www.facebook.com/examplepage/", nextStartedActivity().getDataString());
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebookApp);
        activity.navigationView.getMenu().performIdentifierAction(R.id.facebook, 0);
        assertEquals("fb://page/000000000000000", nextStartedActivity().getDataString());
        // The separate page activity opens a view Intent and finishes itself at once.
        Facebook page = Robolectric.buildActivity(Facebook.class).setup().get();
        assertEquals(Intent.ACTION_VIEW, nextStartedActivity().getAction());
        assertTrue(page.isFinishing());

        activity.navigationView.getMenu().performIdentifierAction(R.id.rateApp, 0);
        Intent rate = nextStartedActivity();
        assertEquals(Rate.class.getName(), rate.getComponent().getClassName());
        Rate store = Robolectric.buildActivity(Rate.class, rate).setup().get();
        // The store address is built from the package name.
        assertEquals("https://play.google.com/store/apps/details?id=telugu.songs.lyrics.digitald",
                nextStartedActivity().getDataString());
        assertTrue(store.isFinishing());

        activity.navigationView.getMenu().performIdentifierAction(R.id.feedbackMail, 0);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@contact.example", email.getData().getSchemeSpecificPart());
        // checkActivities(true) makes startActivity fail when no activity handles the Intent, so
        // the second tap reaches the no-email toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.navigationView.getMenu().performIdentifierAction(R.id.feedbackMail, 0);
        assertEquals("No Email App Installed on your phone", ShadowToast.getTextOfLatestToast());

    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        open();
        // The first press only warns and leaves the activity open.
        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Advances the clock 2100 ms, past the two-second window, so the next press counts as a
        // first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A second press inside the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
