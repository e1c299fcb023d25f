/*
 * Shows the songs of one album below a collapsing toolbar that carries the album's name and cover.
 * onCreate copies the album id, name and image from the Intent, then calls setupViews. setupViews
 * uses the name and image for the header and starts the first load. loadSongs empties the shared
 * songs list and posts album_id. On a true status it appends one Detail per entry of the
 * response's data array, then notifies the adapter. A NetworkError reveals noInternetLayout, and
 * tapping it hides the layout and reloads.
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
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import telugu.songs.lyrics.digitald.adapter.SongAdapter;
import telugu.songs.lyrics.digitald.d.Detail;
import telugu.songs.lyrics.digitald.c.ToolbarUtils;

/**
 * Lists the songs of the album that AlbumAdapter passes; like the actor's songs, the endpoint is
 * fixed.
 */
public class SongListActivity extends AppCompatActivity {
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView coverImage;
    LinearLayout noInternetLayout;
    ProgressBar progressBar;

    ListView songListView;
    SongAdapter songAdapter;
    /**
     * Shared with songAdapter, which reads it directly, so it is cleared and refilled in place and
     * never replaced.
     */
    List<Detail> songs = new ArrayList<>();

    /**
     * Filled in onCreate from the albumID, albumName and albumImage extras; an extra that is
     * missing puts null in place of these empty defaults.
     */
    String albumId = "";
    String albumName = "";
    String albumImage = "";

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

    /**
     * Starts the first load as well, so it must run after the album fields are read and after
     * songAdapter exists, since loadSongs notifies it.
     */
    private void setupViews() {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        collapsingToolbar.setTitle(albumName);
        coverImage = (ImageView) findViewById(R.id.collapingImageView);
        // The cover address is a fixed file host followed by the album's image file name, for
        // example album12.jpg.
        Glide.with(getApplicationContext()).load("http://media.example/files/" + albumImage).placeholder(R.drawable.image_placeholder).centerCrop().crossFade().into(coverImage);

        noInternetLayout = (LinearLayout) findViewById(R.id.layout_nointernet);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        songListView = (ListView) findViewById(R.id.listView_songList);
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noInternetLayout.setVisibility(View.GONE);
                loadSongs();
            }
        });
        // Built once over the songs list and reused on every reload.
        songAdapter = new SongAdapter(songs, getApplicationContext());
        songListView.setAdapter(songAdapter);
        loadSongs();
    }

    /**
     * Clears and notifies first, so a reload starts from an empty list instead of adding to the
     * old rows.
     */
    private void loadSongs() {
        progressBar.setVisibility(View.VISIBLE);
        songs.clear();
        songAdapter.notifyDataSetChanged();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://media-backend.example/TeluguLyrics/LyricsMaster/App_Get_SongList_By_Album",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("status")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                // An empty data array leaves the list empty and shows no message.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    Detail detail = new Detail();
                                    detail.setId(object.getString("song_id"));
                                    detail.setTitle(object.getString("song_name"));
                                    detail.setAlbum(object.getString("album_name"));
                                    detail.setImage(object.getString("image"));
                                    detail.setArtist(object.getString("singer"));
                                    // If a later entry is missing a key, the rows added before it
                                    // stay and the rest are skipped.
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
                        // Runs after success, false status and parse failure alike, so the list
                        // shows whatever was added, including a partly filled list.
                        songAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                if (error instanceof NetworkError) {
                    // Only a NetworkError offers the retry layout; other failures show the generic
                    // error toast.
                    noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastHelper.showError(getApplicationContext());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // album_id is the only form field; albumId is read when Volley builds the body.
                Map<String, String> params = new HashMap<>();
                params.put("album_id", albumId);
                return params;
            }
        };
        Lyrics.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so the navigation arrow and the back key both close just this screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the toolbar and views are looked up, and the extras must
        // be read before setupViews uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        Intent intent = getIntent();
        albumId = intent.getStringExtra("albumID");
        albumName = intent.getStringExtra("albumName");
        albumImage = intent.getStringExtra("albumImage");
        setupToolbar();
        setupViews();
    }
}
