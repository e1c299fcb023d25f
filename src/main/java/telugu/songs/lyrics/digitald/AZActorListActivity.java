/*
 * Android screen listing actors A to Z. onCreate sets up the toolbar, then reads a path string
 * once from the Firebase node auth/actorlist. Only when that read arrives does setupViews wire the
 * views and adapter and call loadActors. loadActors POSTs to the backend base URL plus that path
 * through the shared Volley queue in Lyrics. It parses the JSON data array into KeyValue entries
 * (id as key, actore_name as value) in the list the adapter shows, and on a network error it
 * reveals a tap-to-retry layout. The search menu sends a trimmed, non-empty query to
 * SearchActivity.
 */
package telugu.songs.lyrics.digitald;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

import telugu.songs.lyrics.digitald.adapter.ActorAdapter;
import telugu.songs.lyrics.digitald.d.KeyValue;
import telugu.songs.lyrics.digitald.c.ToolbarUtils;

public class AZActorListActivity extends AppCompatActivity
{
    Toolbar toolbar;
    LinearLayout noInternetLayout;
    ProgressBar progressBar;

    ListView listView;
    ActorAdapter adapter;
    /**
     * Passed to the adapter in setupViews; loadActors clears and refills it and then calls
     * notifyDataSetChanged so the rows follow.
     */
    List<KeyValue> actors = new ArrayList<>();
    /**
     * Path appended to the backend base URL. It is read from Firebase in onCreate, and setupViews,
     * and so every load, runs only after it is set.
     */
    String actorListPath;

    private void setupToolbar()
    {
        toolbar = ToolbarUtils.findToolbar(this);
        toolbar.setTitle("Actors (A-Z)");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow goes through onBackPressed, which in this class just finishes the activity.
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onBackPressed();
                    }
                }
        );
    }

    private void setupViews()
    {
        // Views are looked up only here, after the Firebase read, so these fields stay null until
        // that callback fires.
        noInternetLayout = (LinearLayout) findViewById(R.id.layout_nointernet);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (ListView)findViewById(R.id.listActors);

        noInternetLayout.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Hides the retry layout before reloading; onErrorResponse shows it again
                        // if the network still fails.
                        noInternetLayout.setVisibility(View.GONE);
                        loadActors();
                    }
                }
        );

        adapter = new ActorAdapter(actors, getApplicationContext());
        listView.setAdapter(adapter);

        loadActors();
    }

    private void loadActors()
    {
        progressBar.setVisibility(View.VISIBLE);
        // Empties the visible list while the request runs, so a reload never shows rows from the
        // previous response.
        actors.clear();
        adapter.notifyDataSetChanged();

        StringRequest request = new StringRequest(Request.Method.POST, "http://media-backend.example/TeluguLyrics/" + actorListPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s)
                    {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject json = new JSONObject(s);
                            // A false status carries a message to toast instead of data, and the
                            // list stays empty.
                            if (json.getBoolean("status")) {
                                JSONArray jsonArray = json.getJSONArray("data");
                                // Entries are added one at a time, so a bad entry throws mid-loop
                                // and keeps the earlier ones. With three entries where the third
                                // lacks actore_name, two rows show and an error toast appears.
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(index);

                                    KeyValue actor = new KeyValue();
                                    actor.setKey(jsonObject.getString("id"));
                                    actor.setValue(jsonObject.getString("actore_name"));
                                    actors.add(actor);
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
                        // Runs after both the parsed and the failed paths, so the list shows
                        // whatever was added before any exception.
                        adapter.notifyDataSetChanged();
                    }}
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        progressBar.setVisibility(View.GONE);
                        // Only a NetworkError or one of its subclasses reveals the tap-to-retry
                        // layout. Other Volley errors, such as timeouts or server errors, just
                        // show a generic toast.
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
                return new HashMap<String, String>();
            }
        };

        // The shared queue tags the request and gives it a three-minute timeout with no retries
        // before sending it.
        Lyrics.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onBackPressed()
    {
        // Calls finish directly, so Back and the toolbar arrow both simply close this screen.
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azactor_list);

        setupToolbar();

        // One-shot read of the path. If it is cancelled nothing happens, so the list, spinner and
        // retry layout are never set up.
        FirebaseDatabase.getInstance().getReference("auth").child("actorlist").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                actorListPath = dataSnapshot.getValue(String.class);
                setupViews();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) { }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager)getSystemService(SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search_bar);
        SearchView searchView = (SearchView)searchItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s)
            {
                // Trimmed first, so a query of only spaces counts as empty and is rejected with a
                // toast.
                s = s.trim();
                if (s.isEmpty()) {
                    ToastHelper.showMessage(getApplicationContext(), "Please enter name");
                } else {
                    Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                    // CLEAR_TOP removes the activities above an existing SearchActivity in the
                    // task instead of stacking another copy on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("filter", s);
                    startActivity(intent);
                }
                // Returning true marks the submit as handled, so the SearchView does not also fire
                // its own search intent.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s)
            {
                // Returning false leaves typing to the SearchView's default handling; nothing is
                // filtered as the user types.
                return false;
            }
        });
        return true;
    }
}
