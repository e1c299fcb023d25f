/*
 * Main screen: a navigation drawer, a search box in the toolbar and an album list that is fetched
 * page by page from a web endpoint. onCreate wires the toolbar and drawer, then reads the endpoint
 * path from the realtime database node auth/album; only when that read returns does setupAlbumList
 * build the list and call loadAlbums(true). Each response appends records to the shared albums
 * list, advances currentPage and requests the next page while pages remain, so every page is
 * fetched in sequence. Leaving the app takes two back presses within two seconds.
 */
package telugu.songs.lyrics.digitald;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import telugu.songs.lyrics.digitald.adapter.AlbumAdapter;
import telugu.songs.lyrics.digitald.d.Record;
import telugu.songs.lyrics.digitald.c.ToolbarUtils;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Returns an ACTION_VIEW intent either way: getPackageInfo throws when the named package is
     * not installed, and any exception switches from the in-app page URI to the web address.
     */
    public static Intent getFacebookIntent(Context context) {
        Intent intent;
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/"));
        }
        return intent;
    }

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    NavigationView navigationView;
    View navHeaderView;
    View footerView;

    LinearLayout noInternetLayout;
    ProgressBar progressBar;
    AlbumAdapter albumAdapter;
    ListView albumListView;

    /**
     * Endpoint suffix read from the database and appended to the base URL by loadAlbums; it is
     * null until onDataChange runs, which is why setupAlbumList is only called from that callback.
     */
    String albumPath;
    /**
     * Backing list handed to albumAdapter by reference, so it is only cleared and appended to,
     * never replaced, or the adapter would stop seeing new rows.
     */
    List<Record> albums = new ArrayList<>();
    /**
     * Starts at 1 so the first request goes out, and is overwritten by total_page from each
     * successful response. Example with total_page 3: page 1 loads and currentPage becomes 2, 2 <=
     * 3 asks for page 2, then page 3, then currentPage is 4 and the chain stops.
     */
    int totalPages = 1;
    /**
     * Page number sent with the next request; it is raised on every response but not on a Volley
     * error, so a retry asks for the same page again.
     */
    int currentPage = 1;
    boolean loading = false;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable.
     */
    boolean exitPressed=false;


    /**
     * firstRequest only chooses which spinner appears: the full-screen progress bar for the first
     * page, the list footer for later pages.
     */
    private void loadAlbums(final boolean firstRequest) {
        if (firstRequest) {
            progressBar.setVisibility(View.VISIBLE);
        }else{
            footerView.setVisibility(View.VISIBLE);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/service/" + albumPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both spinners are hidden whichever one this request showed.
                        progressBar.setVisibility(View.GONE);
                        footerView.setVisibility(View.GONE);
                        // Advanced before parsing, so the next chained request asks for the
                        // following page even if this one could not be read.
                        currentPage++;
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getBoolean("status")) {
                                JSONArray jsonArray = object.getJSONArray("data");
                                // Page count comes only from a response whose status is true;
                                // otherwise the previous value stays.
                                totalPages=object.getInt("total_page");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    Record record = new Record();
                                    record.setId(obj.getString("id"));
                                    record.setName(obj.getString("album_name"));
                                    record.setImage(obj.getString("album_image"));
                                    albums.add(record);
                                }
                            } else {
                                // When status is false no records are added and the server's
                                // message is shown instead.
                                ToastHelper.showMessage(getApplicationContext(), object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            footerView.setVisibility(View.GONE);
                            ToastHelper.showError(getApplicationContext());
                            Log.e("Exception", e.getMessage());
                        }
                        // Runs after both branches so rows appended by this page appear.
                        albumAdapter.notifyDataSetChanged();
                        // Keep requesting pages until the last one has been loaded.
                        if(currentPage<=totalPages){
                            loadAlbums(false);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NetworkError shows the retry layout, whose click restarts with loadAlbums(true);
                // any other failure only toasts, and the page chain stops.
                progressBar.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                if (error instanceof NetworkError) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastHelper.showError(getApplicationContext());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("page", String.valueOf(currentPage));
                return params;
            }
        };
        // Queued on the app-wide queue held by the Lyrics singleton; Volley delivers the listeners
        // on the main thread, so they may touch views.
        Lyrics.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Binds the toolbar, drawer and navigation view; this activity is the item listener, so taps
     * arrive in onNavigationItemSelected.
     */
    private void setupToolbar() {
        toolbar = ToolbarUtils.findToolbar(this);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        navigationView = (NavigationView) findViewById(R.id.navigation);
        navHeaderView = getLayoutInflater().inflate(R.layout.navigation_header_view, null);
        navigationView.setNavigationItemSelectedListener(this);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Asks for the options menu to be rebuilt each time the drawer finishes opening or
                // closing.
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar while the drawer is less than 60% open; at offset 0.4 the
                // alpha is 0.6, and past 0.6 it keeps the last value set.
                if (slideOffset < 0.6) {
                    toolbar.setAlpha(1 - slideOffset);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so it runs after the drawer has restored its state, keeping the
        // toggle icon in step.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    /**
     * Runs once, from the database callback, after albumPath is known.
     */
    private void setupAlbumList() {
        noInternetLayout = (LinearLayout) findViewById(R.id.layout_nointernet);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        albumListView = (ListView) findViewById(R.id.listAlbums);
        footerView=getLayoutInflater().inflate(R.layout.layout_laoding_footer,null);
        footerView.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older ListView versions require.
        albumListView.addFooterView(footerView);
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry hides the notice and starts again as a first request, so the full-screen
                // spinner is used.
                noInternetLayout.setVisibility(View.GONE);
                loadAlbums(true);
            }
        });
        albumAdapter = new AlbumAdapter(albums, getApplicationContext());
        albumListView.setAdapter(albumAdapter);
        // Clears the list and refreshes before the first request, so loading always starts from an
        // empty list.
        albums.clear();
        albumAdapter.notifyDataSetChanged();
        loadAlbums(true);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent;
        int id = menuItem.getItemId();
        // The drawer is closed before any screen is launched, so it is shut when the user returns.
        drawerLayout.closeDrawer(Gravity.START);
        switch (id) {
            case R.id.menu_savedLyrics:
                intent = new Intent(getApplicationContext(), SavedLyricsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.albumListA_Z:
                intent = new Intent(getApplicationContext(), AZAlbumListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.actorListA_Z:
                intent = new Intent(getApplicationContext(), AZActorListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.oldMovies:
                intent = new Intent(getApplicationContext(), OldMovies.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.facebook:
                intent = getFacebookIntent(getApplicationContext());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.rateApp:
                intent = new Intent(getApplicationContext(), Rate.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.feedbackMail:
                // ACTION_SENDTO with a mailto URI limits the chooser to mail apps;
                // ActivityNotFoundException is caught when none is installed.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","feedback@contact.example", null));
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(Intent.createChooser(email, "Feedback..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "No Email App Installed on your phone", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Returning true marks the item as handled for every id, including ones no case matches.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Exit needs a second press while exitPressed is still set: presses at 0 s and 1.5 s leave
        // the app, presses at 0 s and 2.5 s just show the toast again.
        if(exitPressed){
            moveTaskToBack(true);
            finish();
        }else {
            exitPressed = true;
            ToastHelper.showMessage(getApplicationContext(),"Press again to exit");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressed=false;
                }
            }, 2000);
        }
    }

    private FirebaseAnalytics analytics;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar();

        // The album endpoint path is read from the database before the list is loaded.
        FirebaseDatabase.getInstance().getReference("auth").child("album").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                albumPath = dataSnapshot.getValue(String.class);
                setupAlbumList();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                ToastHelper.showError(getApplicationContext());
            }
        });

        analytics = FirebaseAnalytics.getInstance(this);
        // An interstitial ad is requested while the screen is created.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView search = (SearchView) menu.findItem(R.id.search_bar).getActionView();
        search.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                query = query.trim();
                if (query.isEmpty()) {
                    ToastHelper.showMessage(getApplicationContext(), "Please enter name");
                } else {
                    Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("filter", query);
                    startActivity(intent);
                }
                // Returning true marks the submit as handled, so the SearchView does not launch
                // its own search intent as well.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }

        });
        return true;
    }
}
