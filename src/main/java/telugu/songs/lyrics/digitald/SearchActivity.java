/*
 * Shows songs that match a filter string passed in by the launching screen. onCreate reads the
 * "filter" and "withSearch" extras, then reads the endpoint path from the database node
 * auth/search; its callback calls setupViews, which builds the list and calls loadSongs. loadSongs
 * posts the filter as "filtername" and rebuilds the shared songs list from the response. For each
 * song it picks an actor name that contains the filter as the song's artist.
 */
package telugu.songs.lyrics.digitald;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

import telugu.songs.lyrics.digitald.adapter.SongAdapter;
import telugu.songs.lyrics.digitald.d.Detail;
import telugu.songs.lyrics.digitald.c.ToolbarUtils;

public class SearchActivity extends AppCompatActivity {

    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView coverImage;

    /**
     * Endpoint suffix from the database; null until onDataChange, so setupViews runs only from
     * that callback.
     */
    String searchPath;

    ProgressBar progressBar;
    LinearLayout noInternetLayout;
    ListView songListView;
    SongAdapter songAdapter;

    /**
     * Backing list shared with songAdapter by reference and refilled in place on each response.
     */
    List<Detail> songs = new ArrayList<>();
    /**
     * Chooses the collapsing title: true adds a "Search: " prefix, false shows the filter alone.
     * It defaults to true when the extra is missing.
     */
    boolean isSearch = true;
    String filter = "";

    private void setupToolbar() {
        toolbar = ToolbarUtils.findToolbar(this);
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

    private void setupViews() {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        // Example: filter "abc" gives the title "Search: abc" when isSearch is true and "abc"
        // otherwise.
        if (isSearch) {
            collapsingToolbar.setTitle("Search: " + filter);
        } else {
            collapsingToolbar.setTitle(filter);
        }
        coverImage = (ImageView) findViewById(R.id.collapingImageView);

        noInternetLayout = (LinearLayout) findViewById(R.id.layout_nointernet);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        songListView = (ListView) findViewById(R.id.listView_songList);
        songAdapter = new SongAdapter(songs, getApplicationContext());
        songListView.setAdapter(songAdapter);
        // The request starts only after the adapter is attached, so parsed rows appear as soon as
        // it is notified.
        loadSongs();
    }

    private void loadSongs() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/service/" + searchPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // Cleared on response rather than before the request, so earlier rows stay
                        // visible while loading.
                        songs.clear();
                        Log.e("json", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A false status shows the server's message and leaves the list empty.
                            if (jsonObject.getBoolean("status")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    Detail detail = new Detail();
                                    detail.setId(object.getString("song_id"));
                                    detail.setTitle(object.getString("song_name"));
                                    detail.setAlbum(object.getString("album_name"));
                                    detail.setImage(object.getString("image"));
                                    // Keep the actor whose name matches the search filter.
                                    JSONArray actoreArray = object.getJSONArray("actore_name");
                                    for (int j = 0; j < actoreArray.length(); j++) {
                                        // Each array element wraps the actor under an "Actore" key
                                        // that holds its "name".
                                        JSONObject actoreObj = actoreArray.getJSONObject(j).getJSONObject("Actore");
                                        if (actoreObj.getString("name").toLowerCase().contains(filter.toLowerCase())) {
                                            detail.setArtist(actoreObj.getString("name"));
                                        }
                                    }
                                    songs.add(detail);
                                }
                            } else {
                                ToastHelper.showMessage(getApplicationContext(), jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            ToastHelper.showError(getApplicationContext());
                            Log.e("Exception", e.getMessage());
                        }
                        // Runs after both branches so the rebuilt list is shown.
                        songAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Only a NetworkError shows the no-connection layout; other failures toast.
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
                // The filter is sent as the "filtername" form field, and the server decides which
                // songs match.
                params.put("filtername", filter);
                return params;
            }
        };
        Lyrics.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Intent intent = getIntent();
        // Both extras are read before setupToolbar and the database read, so setupViews can build
        // the title from them.
        isSearch = intent.getBooleanExtra("withSearch", true);
        filter = intent.getStringExtra("filter");
        setupToolbar();

        FirebaseDatabase.getInstance().getReference("auth").child("search").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot datasnapshot) {
                searchPath = datasnapshot.getValue(String.class);
                setupViews();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
