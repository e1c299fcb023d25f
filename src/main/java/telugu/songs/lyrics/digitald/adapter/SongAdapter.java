/*
 * Builds list rows from Detail items and inserts an ad-bearing layout at fixed positions. getView
 * chooses the layout from the position, loads the cover through Glide and sets the title and
 * album-artist line. It attaches a click handler that reads the item at that position when tapped
 * and starts SongDetailActivity. Ad rows also load a banner into their AdView. Every lookup reads
 * the list the constructor received, so that list is the only source for counts, items and taps.
 */
package telugu.songs.lyrics.digitald.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import telugu.songs.lyrics.digitald.R;
import telugu.songs.lyrics.digitald.SongDetailActivity;
import telugu.songs.lyrics.digitald.d.Detail;

/**
 * List adapter for songs from Detail items. Each row shows an image, title and a joined subtitle;
 * a tap opens SongDetailActivity by id.
 */
public class SongAdapter extends BaseAdapter {

    /**
     * The caller's list by reference; the empty initial value is replaced in the constructor
     * before any use.
     */
    List<Detail> songs = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public SongAdapter(List<Detail> songList, Context con) {
        songs = songList;
        context = con;
        // con must be non-null here. It is also kept for Glide and startActivity later.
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
        // The id is the position, so it holds no link to the Detail's own id and shifts if items
        // move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so image loads and ad
        // requests start again each time a row is bound.
        View vi;

        // Some rows use the layout with an ad banner
        if (position == 1) {

            // Ad rows are position 1 and each nonzero multiple of 12. For 30 songs that is rows 1,
            // 12 and 24.
            vi = inflater.inflate(R.layout.list_songs2, parent, false);

            // Both song layouts must define img_album, txt_albumName and txt_songName; a missing
            // id makes findViewById return null and the following call throws.
            final ImageView image = (ImageView) vi.findViewById(R.id.img_album);
            final TextView albumName = (TextView) vi.findViewById(R.id.txt_albumName);
            TextView songName = (TextView) vi.findViewById(R.id.txt_songName);

            // getImage is appended to a fixed base address, so it must be a relative file
            // name.
            Glide.with(context).load("http://media.example/files/" + songs.get(position).getImage()).placeholder(R.drawable.image_placeholder).centerCrop().crossFade().into(image);
            songName.setText(songs.get(position).getTitle());
            // Album and artist are joined with ". ". A null part shows as the text "null".
            albumName.setText(songs.get(position).getAlbum() + ". " + songs.get(position).getArtist());

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, SongDetailActivity.class);

                    // setFlags clears all earlier flags and addFlags adds to them, so this order
                    // keeps both CLEAR_TOP and NEW_TASK. NEW_TASK is needed when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Only the id is passed, under "songID". The detail screen has to load
                    // everything else itself.
                    intent.putExtra("songID", songs.get(position).getId());
                    // songs and position are read when the tap happens, so the id sent belongs to
                    // the item at this index at that moment.
                    context.startActivity(intent);
                }
            });

            // list_songs2 must contain an AdView with id adView. A fresh AdRequest is sent
            // whenever this row is inflated.
            AdView mAdView = (AdView) vi.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else if (position % 12 == 0 && position != 0) {
            // Reached for 12, 24, 36 and so on. Without position != 0, row 0 would also match,
            // since 0 % 12 is 0, and get the ad layout.
            vi = inflater.inflate(R.layout.list_songs2, parent, false);

            final ImageView image = (ImageView) vi.findViewById(R.id.img_album);
            final TextView albumName = (TextView) vi.findViewById(R.id.txt_albumName);
            TextView songName = (TextView) vi.findViewById(R.id.txt_songName);

            // The placeholder shows until the image arrives; centerCrop fills the view and
            // crossFade fades the result in.
            Glide.with(context).load("http://media.example/files/" + songs.get(position).getImage()).placeholder(R.drawable.image_placeholder).centerCrop().crossFade().into(image);
            songName.setText(songs.get(position).getTitle());
            albumName.setText(songs.get(position).getAlbum() + ". " + songs.get(position).getArtist());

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
            // Remaining rows use list_songs, which has no AdView, so no ad is requested for them.
            vi = inflater.inflate(R.layout.list_songs, parent, false);

            final ImageView image = (ImageView) vi.findViewById(R.id.img_album);
            final TextView albumName = (TextView) vi.findViewById(R.id.txt_albumName);
            TextView songName = (TextView) vi.findViewById(R.id.txt_songName);

            Glide.with(context).load("http://media.example/files/" + songs.get(position).getImage()).placeholder(R.drawable.image_placeholder).centerCrop().crossFade().into(image);
            songName.setText(songs.get(position).getTitle());
            albumName.setText(songs.get(position).getAlbum() + ". " + songs.get(position).getArtist());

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
