/*
 * Shows the songs of one actor. onCreate reads the actorName and actorID extras from the launching
 * intent, sets the toolbar title to the name, then sets up the views and starts loadSongs at once.
 * loadSongs POSTs actore_id to a fixed backend endpoint through the shared Volley queue in Lyrics.
 * It turns each data entry into a Detail (id, song_name as title, the actor's name as artist) in
 * the list the adapter shows. On a network error it reveals a tap-to-retry layout.
 */
package telugu.songs.lyrics.digitald;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import telugu.songs.lyrics.digitald.adapter.ActorSongAdapter;
import telugu.songs.lyrics.digitald.d.Detail;
import telugu.songs.lyrics.digitald.c.ToolbarUtils;

public class ActorWiseSongListActivity extends AppCompatActivity
{
    Toolbar toolbar;
    LinearLayout noInternetLayout;
    ProgressBar progressBar;

    ListView listView;
    ActorSongAdapter adapter;
    List<Detail> songs = new ArrayList<>();

    /**
     * The empty defaults are replaced in onCreate. getStringExtra gives null for a missing extra,
     * and both values are then used as they are for the title and the request.
     */
    String actorName = "";
    String actorId = "";

    private void setupToolbar()
    {
        toolbar = ToolbarUtils.findToolbar(this);
        toolbar.setTitle(actorName);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onBackPressed();
                    }
                }
        );
    }

    private void setupViews()
    {
        // Views are found before loadSongs runs, because it uses progressBar and adapter at its
        // first steps.
        noInternetLayout = (LinearLayout) findViewById(R.id.layout_nointernet);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (ListView) findViewById(R.id.listSongs);

        noInternetLayout.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Hides the retry layout and reloads; onErrorResponse shows it again if
                        // the network still fails.
                        noInternetLayout.setVisibility(View.GONE);
                        loadSongs();
                    }
                }
        );

        adapter = new ActorSongAdapter(songs, getApplicationContext());
        listView.setAdapter(adapter);

        loadSongs();
    }

    private void loadSongs()
    {
        progressBar.setVisibility(View.VISIBLE);
        // Clearing and notifying first blanks the list while the request runs, so a retry never
        // shows stale rows.
        songs.clear();
        adapter.notifyDataSetChanged();

        StringRequest request = new StringRequest(Request.Method.POST, "http://media-backend.example/TeluguLyrics/LyricsMaster/App_Get_SongList_By_Actore",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s)
                    {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject json = new JSONObject(s);
                            // A false status means the backend's message is toasted and the list
                            // stays empty.
                            if (json.getBoolean("status")) {
                                JSONArray jsonArray = json.getJSONArray("data");
                                // Each song is added as it is parsed, so an entry missing id or
                                // song_name throws and keeps the songs before it. With five
                                // entries where the fourth lacks song_name, three rows show and an
                                // error toast appears.
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(index);

                                    Detail song = new Detail();
                                    song.setId(jsonObject.getString("id"));
                                    song.setTitle(jsonObject.getString("song_name"));
                                    // The artist comes from the screen's actor, not from the
                                    // response, so every row carries the same name.
                                    song.setArtist(actorName);
                                    songs.add(song);
                                }
                            } else {
                                ToastHelper.showMessage(getApplicationContext(), json.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            ToastHelper.showError(getApplicationContext());
                            Log.e("Exception", e.getMessage());
                        }
                        // Runs after both the parsed and the failed paths, so the adapter redraws
                        // whatever was added.
                        adapter.notifyDataSetChanged();
                    }}
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        progressBar.setVisibility(View.GONE);
                        // Only NetworkError and its subclasses reveal the retry layout; timeouts
                        // and server errors only toast.
                        if (error instanceof NetworkError) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastHelper.showError(getApplicationContext());
                        }
                }
        }) {
            @Override
            protected Map<String, String> getParams()
            {
                // The actor's id is the only form field, sent under the backend's key actore_id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("actore_id", actorId);
                return params;
            }
        };

        // The shared queue applies the tag and the three-minute, no-retry policy.
        Lyrics.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onBackPressed()
    {
        // Finishes directly, so Back and the up arrow both just close this screen.
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_wise_song_list);

        Intent intent = getIntent();
        actorName = intent.getStringExtra("actorName");
        actorId = intent.getStringExtra("actorID");

        // Extras are read first because setupToolbar uses actorName for the title and loadSongs
        // sends actorId.
        setupToolbar();
        setupViews();
    }
}
