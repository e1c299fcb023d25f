/*
 * Turns a list of Detail records into list rows for one actor's songs and places a banner-ad
 * layout at fixed positions among them. getView decides the layout from the position alone, fills
 * the two text fields and wires a tap that starts SongDetailActivity. On ad rows it also loads a
 * new ad. The list handed to the constructor is the only data source: getCount, getItem and the
 * click handlers all read from it by position.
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

import telugu.songs.lyrics.digitald.R;
import telugu.songs.lyrics.digitald.SongDetailActivity;
import telugu.songs.lyrics.digitald.d.Detail;

/**
 * List adapter for one actor's songs. Each row shows a Detail's title and artist; a tap opens
 * SongDetailActivity by the song's id.
 */
public class ActorSongAdapter extends BaseAdapter {

    /**
     * The caller's list, kept by reference; the empty initial value is always replaced in the
     * constructor.
     */
    List<Detail> songs = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public ActorSongAdapter(List<Detail> songList, Context con) {
        songs = songList;
        context = con;
        // Throws NullPointerException if con is null, since the inflater is fetched through it
        // right away.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids are not stable if the list is reordered and say nothing
        // about the song's own id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row and ignores convertView, so nothing from a previous row
        // needs clearing.
        View vi;

        // Some rows use the layout with an ad banner
        if (position == 3) {

            // Ad rows are position 3 and each nonzero multiple of 12. With 30 songs that is rows
            // 3, 12 and 24.
            vi = inflater.inflate(R.layout.list_songs_actor2, parent, false);

            final TextView actorName = (TextView) vi.findViewById(R.id.txt_albumName);
            TextView songName = (TextView) vi.findViewById(R.id.txt_songName);

            // Both layouts must provide txt_songName and txt_albumName. The title fills the first
            // and the artist the second.
            songName.setText(songs.get(position).getTitle());
            actorName.setText(songs.get(position).getArtist());

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, SongDetailActivity.class);

                    // setFlags must come before addFlags. setFlags overwrites every flag, so the
                    // reverse order would drop FLAG_ACTIVITY_NEW_TASK, which starting from a
                    // non-Activity context requires.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Only the id is passed, under "songID"; the detail screen gets nothing else
                    // from this row.
                    intent.putExtra("songID", songs.get(position).getId());
                    // The handler reads songs.get(position) at tap time, not when the row was
                    // built, so it uses whatever the list holds at that index then.
                    context.startActivity(intent);
                }
            });

            // list_songs_actor2 must contain an AdView with id adView, or findViewById returns
            // null and loadAd throws. A fresh request goes out on every inflation of this row.
            AdView mAdView = (AdView) vi.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else if (position % 12 == 0 && position != 0) {
            // Reached for 12, 24, 36 and so on. The position != 0 guard keeps row 0, whose
            // remainder is also 0, on the plain layout.
            vi = inflater.inflate(R.layout.list_songs_actor2, parent, false);

            final TextView actorName = (TextView) vi.findViewById(R.id.txt_albumName);
            TextView songName = (TextView) vi.findViewById(R.id.txt_songName);

            songName.setText(songs.get(position).getTitle());
            actorName.setText(songs.get(position).getArtist());

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, SongDetailActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("songID", songs.get(position).getId());
                    context.startActivity(intent);
                }
            });

            AdView mAdView = (AdView) vi.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else {
            // Every other row uses list_songs_actor, which needs no AdView and loads no ad.
            vi = inflater.inflate(R.layout.list_songs_actor, parent, false);

            final TextView actorName = (TextView) vi.findViewById(R.id.txt_albumName);
            TextView songName = (TextView) vi.findViewById(R.id.txt_songName);

            songName.setText(songs.get(position).getTitle());
            actorName.setText(songs.get(position).getArtist());

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, SongDetailActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("songID", songs.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }

        return vi;
    }
}
