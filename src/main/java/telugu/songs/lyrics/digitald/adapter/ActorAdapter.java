/*
 * Feeds a list view with actor names taken from KeyValue pairs: each pair's value is the text
 * shown and its key is the actor id. getView picks one of two row layouts by position, the second
 * carrying a banner ad that is loaded whenever that row is built. It also attaches a click handler
 * that opens ActorWiseSongListActivity with the pair's key and value. getCount, getItem and
 * getView all index the same list the constructor received, so that list decides both the rows and
 * what a tap sends.
 */
package telugu.songs.lyrics.digitald.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import telugu.songs.lyrics.digitald.ActorWiseSongListActivity;
import telugu.songs.lyrics.digitald.R;
import telugu.songs.lyrics.digitald.d.KeyValue;

public class ActorAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, and the empty initial list is replaced in the
     * constructor. Edits the owner makes to that list reach the rows once notifyDataSetChanged is
     * called.
     */
    List<KeyValue> actors = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public ActorAdapter(List<KeyValue> actorList, Context con) {
        actors = actorList;
        context = con;
        // The context must not be null, since it is used here at once to fetch the inflater and
        // later to start the activity.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return actors.size();
    }

    @Override
    public Object getItem(int position) {
        return actors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift and has no link to the
        // pair's key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not used, so each row's
        // listener and ad belong to that row alone.
        View vi;

        // Some rows use the layout with an ad banner
        if (position == 5) {

            // Ad rows are position 5 and every nonzero multiple of 20. For 45 actors that gives
            // rows 5, 20 and 40.
            vi = inflater.inflate(R.layout.list_actors2, parent, false);

            // Both list_actors2 and list_actors must contain txt_albumName, or findViewById
            // returns null and setText throws.
            final TextView actorName = (TextView) vi.findViewById(R.id.txt_albumName);

            actorName.setText(actors.get(position).getValue());

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, ActorWiseSongListActivity.class);

                    // setFlags replaces all flags and addFlags ORs one in, so this order keeps
                    // both; swapped, NEW_TASK would be wiped. NEW_TASK is needed when context is
                    // not an Activity, and CLEAR_TOP drops any activities above an existing
                    // instance of the target.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The handler reads actors.get(position) when tapped, not when the row was
                    // built. Key and value go out under "actorID" and "actorName", so renaming
                    // either changes what the opened screen receives.
                    intent.putExtra("actorID", actors.get(position).getKey());
                    intent.putExtra("actorName", actors.get(position).getValue());
                    context.startActivity(intent);
                }
            });

            // list_actors2 must hold an AdView with id adView; a new request is built and sent
            // each time this row is inflated.
            AdView mAdView = (AdView) vi.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else if (position % 20 == 0 && position != 0) {
            // Reached for 20, 40, 60 and so on. The position != 0 test keeps row 0, where 0 % 20
            // is also 0, on the plain layout.
            vi = inflater.inflate(R.layout.list_actors2, parent, false);

            final TextView actorName = (TextView) vi.findViewById(R.id.txt_albumName);

            actorName.setText(actors.get(position).getValue());

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, ActorWiseSongListActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("actorID", actors.get(position).getKey());
                    intent.putExtra("actorName", actors.get(position).getValue());
                    context.startActivity(intent);
                }
            });

            AdView mAdView = (AdView) vi.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else {
            // All other rows use the plain layout, which has no AdView, so no ad is requested for
            // them.
            vi = inflater.inflate(R.layout.list_actors, parent, false);

            final TextView actorName = (TextView) vi.findViewById(R.id.txt_albumName);

            actorName.setText(actors.get(position).getValue());


            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, ActorWiseSongListActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("actorID", actors.get(position).getKey());
                    intent.putExtra("actorName", actors.get(position).getValue());
                    context.startActivity(intent);
                }
            });

        }

        return vi;
    }
}
