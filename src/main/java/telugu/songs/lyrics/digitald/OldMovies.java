/*
 * Shows the list of old-movie albums, fetched in a single request rather than page by page.
 * onCreate sets up the toolbar and reads the endpoint path from the database node auth/oldmovies;
 * its callback calls setupAlbumList, which builds the list and calls loadAlbums. Each load empties
 * the list first and posts no parameters. The up arrow and back button both close the screen, and
 * the search box opens SearchActivity.
 */
package telugu.songs.lyrics.digitald;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

public class OldMovies extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout noInternetLayout;
    ProgressBar progressBar;
    String albumPath;
    AlbumAdapter albumAdapter;
    ListView albumListView;
    /**
     * Shared with albumAdapter by reference, so it is cleared and refilled in place, never
     * reassigned.
     */
    List<Record> albums = new ArrayList<>();

    private void setupToolbar() {
        toolbar = ToolbarUtils.findToolbar(this);
        toolbar.setTitle("Old Movies");
        setSupportActionBar(toolbar);
        // Shows the up arrow; its click is routed to onBackPressed, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Called only from the database callback, once albumPath holds the endpoint suffix.
     */
    private void setupAlbumList() {
        noInternetLayout = (LinearLayout) findViewById(R.id.layout_nointernet);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        albumListView = (ListView) findViewById(R.id.listAlbums);
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the no-connection notice hides it and repeats the whole request.
                noInternetLayout.setVisibility(View.GONE);
                loadAlbums();
            }
        });
        albumAdapter = new AlbumAdapter(albums, getApplicationContext());
        albumListView.setAdapter(albumAdapter);
        loadAlbums();
    }

    /**
     * Every call starts from an empty list, so a retry replaces the rows instead of duplicating
     * them.
     */
    private void loadAlbums() {
        progressBar.setVisibility(View.VISIBLE);
        albums.clear();
        // The adapter is told right away, so the old rows vanish while the request is pending.
        albumAdapter.notifyDataSetChanged();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/service/" + albumPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(response);
                    // A false status adds nothing and shows the server's message.
                    if (object.getBoolean("status")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            Record record = new Record();
                            record.setId(obj.getString("id"));
                            record.setName(obj.getString("album_name"));
                            record.setImage(obj.getString("album_image"));
                            albums.add(record);
                        }
                    } else {
                        ToastHelper.showMessage(getApplicationContext(), object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    ToastHelper.showError(getApplicationContext());
                    Log.e("Exception", e.getMessage());
                }
                // Called after both branches so whatever was parsed is shown.
                albumAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Only a NetworkError shows the retry notice; other failures just toast.
                if (error instanceof NetworkError) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastHelper.showError(getApplicationContext());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No form fields are sent, so the POST body is empty.
                return new HashMap<>();
            }
        };
        Lyrics.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_movies);
        setupToolbar();
        // Read once; when cancelled only a toast appears and the list is never built.
        FirebaseDatabase.getInstance().getReference("auth").child("oldmovies").addListenerForSingleValueEvent(new ValueEventListener() {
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
