/*
 * Shows one song's lyrics and details under a collapsing toolbar. onCreate reads the offline flag
 * first, because setupViews and showSong both depend on it. It then either shows the Song carried
 * in the Intent or calls loadSong. loadSong posts the song id and, on a true status, builds the
 * song field from the response's data object and calls showSong. That song field is what the save
 * button writes to savedLyricsStore. A network failure reveals noInternetLayout, and tapping it
 * hides the layout and sends the same request again.
 */
package telugu.songs.lyrics.digitald;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import telugu.songs.lyrics.digitald.b.SongDatabase;
import telugu.songs.lyrics.digitald.c.ToolbarUtils;
import telugu.songs.lyrics.digitald.d.Song;

/**
 * Shows one song's lyrics: loaded by "songID" from the fixed endpoint, or, with "offline" true,
 * the saved "songDetail" at once. A song loaded from the server can be saved to SongDatabase.
 */
public class SongDetailActivity extends AppCompatActivity {
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView coverImage;
    TextView songName;
    TextView albumName;
    TextView singerName;
    TextView lyricsText;
    Button saveButton;
    LinearLayout noInternetLayout;
    ProgressBar progressBar;

    /**
     * Opened in onCreate before the views are bound, so it exists by the time the save button can
     * be tapped.
     */
    SongDatabase savedLyricsStore;
    /**
     * Null until the Intent supplies it or a load succeeds; showSong and the save button both read
     * it.
     */
    Song song;
    /**
     * Sent as the song_id form field; stays empty in offline mode, where no request is made.
     */
    String songId = "";
    /**
     * Read from the Intent before setupViews and showSong, because showSong uses it to decide
     * whether the save button appears.
     */
    boolean offline = false;

    /**
     * Blanks the plain toolbar title so only the collapsing toolbar's title, set in showSong, is
     * visible, and routes the navigation arrow to onBackPressed.
     */
    private void setupToolbar() {
        toolbar = ToolbarUtils.findToolbar(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar above; before it getSupportActionBar has no bar to
        // return.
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
     * Binds views and listeners only; the first load is started by onCreate, not here.
     */
    private void setupViews() {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        coverImage = (ImageView) findViewById(R.id.collapingImageView);
        songName = (TextView) findViewById(R.id.txt_songName);
        albumName = (TextView) findViewById(R.id.txt_albumName);
        singerName = (TextView) findViewById(R.id.txt_singer);
        lyricsText = (TextView) findViewById(R.id.txt_lyrics);
        saveButton = (Button) findViewById(R.id.btn_save);
        noInternetLayout = (LinearLayout) findViewById(R.id.layout_nointernet);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noInternetLayout.setVisibility(View.GONE);
                // Repeats the request with the current songId; if the network fails again, the
                // error listener shows the layout again.
                loadSong();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes whatever song currently holds; a song with an id already saved replaces
                // the stored copy.
                savedLyricsStore.saveSong(song);
                ToastHelper.show(getApplicationContext(), "\"" + song.getName() + "\" saved");
            }
        });
    }

    /**
     * Fills every text view from song and loads the cover with Glide from a fixed file host
     * followed by the song's image file name, with a placeholder meanwhile.
     */
    private void showSong() {
        collapsingToolbar.setTitle(song.getName());
        songName.setText(song.getName());
        albumName.setText(song.getAlbum());
        singerName.setText(song.getSinger());
        lyricsText.setText(song.getLyrics());
        Glide.with(getApplicationContext()).load("http://media.example/files/" + song.getImage()).placeholder(R.drawable.image_placeholder).centerCrop().crossFade().into(coverImage);
        // A song opened offline is already saved.
        saveButton.setVisibility(offline ? View.GONE : View.VISIBLE);
    }

    /**
     * The progress bar stays visible from here until one of three outcomes. A true status replaces
     * song and shows it. A false status shows the server's message as a long toast. JSON that
     * cannot be parsed, or a missing key, lands in the catch and shows the generic error toast.
     */
    private void loadSong() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://media-backend.example/TeluguLyrics/LyricsMaster/App_Get_Song_Detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws when status is absent, which the catch turns into
                            // the generic error.
                            if (jsonObject.getBoolean("status")) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                song = new Song();
                                song.setId(object.getString("song_id"));
                                song.setName(object.getString("song_name"));
                                song.setAlbum(object.getString("album_name"));
                                song.setSinger(object.getString("singer"));
                                song.setImage(object.getString("image"));
                                // Any missing key throws before showSong is reached, so the screen
                                // keeps its previous contents.
                                song.setLyrics(object.getString("lyrics"));
                                showSong();
                            } else {
                                ToastHelper.showMessage(getApplicationContext(), jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            ToastHelper.showError(getApplicationContext());
                            Log.e("Exception", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Only a NetworkError, such as having no connection, offers the retry layout;
                // timeouts and server errors get a toast instead.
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
                params.put("song_id", songId);
                return params;
            }
        };
        // Goes through the application's single shared Volley queue.
        Lyrics.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so both the back key and the navigation arrow close just this screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupToolbar and setupViews look views up by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_detail);
        savedLyricsStore = new SongDatabase(getApplicationContext());
        Intent intent = getIntent();
        offline = intent.getBooleanExtra("offline", false);
        setupToolbar();
        setupViews();
        if (offline) {
            // The saved Song arrives serialized in the Intent, so no request is made and songId
            // stays empty.
            song = (Song) intent.getSerializableExtra("songDetail");
            showSong();
        } else {
            songId = intent.getStringExtra("songID");
            loadSong();
        }
    }
}
