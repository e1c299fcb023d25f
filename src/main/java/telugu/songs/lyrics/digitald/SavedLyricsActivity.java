/*
 * Lists song lyrics stored on the device through SongDatabase, with no network request. onCreate
 * creates the store before setupSongList, since that method reads every stored song into the
 * adapter at once. The list is filled only when the screen is created. The toolbar's up arrow and
 * back button close the screen, and the search box opens SearchActivity.
 */
package telugu.songs.lyrics.digitald;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import telugu.songs.lyrics.digitald.adapter.OfflineSongAdapter;
import telugu.songs.lyrics.digitald.b.SongDatabase;
import telugu.songs.lyrics.digitald.d.Song;
import telugu.songs.lyrics.digitald.c.ToolbarUtils;

public class SavedLyricsActivity extends AppCompatActivity {
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    OfflineSongAdapter songAdapter;
    ListView songListView;
    SongDatabase savedLyricsStore;
    /**
     * Replaced by the list that getAllSongs returns; the initial empty list is only a default.
     */
    List<Song> savedSongs = new ArrayList<>();

    private void setupSongList() {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        collapsingToolbar.setTitle("Saved Lyrics");
        songListView = (ListView) findViewById(R.id.listView_songList);
        // Reads all stored songs in one call on the calling thread.
        savedSongs = savedLyricsStore.getAllSongs();
        Log.e("Song List Size", "->" + savedSongs.size());
        // The adapter gets this activity as well as the application context.
        songAdapter = new OfflineSongAdapter(savedSongs, getApplicationContext(), this);
        songListView.setAdapter(songAdapter);
    }

    private void setupToolbar() {
        toolbar = ToolbarUtils.findToolbar(this);
        // Title is left blank on the toolbar and set on the collapsing toolbar instead.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_lyrics);

        // Must be created before setupSongList, which reads from it.
        savedLyricsStore = new SongDatabase(getApplicationContext());

        setupToolbar();
        setupSongList();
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
