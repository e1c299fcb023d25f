/*
 * Shows albums from a list of Record items as rows with a cover image and a name, and opens
 * SongListActivity for the tapped album. For each position, getView chooses a plain or an
 * ad-bearing layout and loads the cover through Glide, with a placeholder shown while it arrives.
 * It then sets the name and attaches a click handler that passes the album's id, image and name
 * on. On ad rows it also loads a banner ad into the layout's AdView. All reads go to the one list
 * given to the constructor.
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
import telugu.songs.lyrics.digitald.SongListActivity;
import telugu.songs.lyrics.digitald.d.Record;

public class AlbumAdapter extends BaseAdapter {

    /**
     * Holds the list passed in, not a copy; the initial empty list never survives construction.
     */
    List<Record> albums = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public AlbumAdapter(List<Record> albumList, Context con) {
        albums = albumList;
        context = con;
        // con must be non-null. It is also kept for Glide and startActivity later.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and carry no link to the Record's own id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so every call inflates anew. Glide therefore starts a load,
        // and ad rows send an ad request, each time a row is bound.
        View vi;

        // Some rows use the layout with an ad banner
        if (position == 2) {
            // Ad rows sit at position 2 and at each nonzero multiple of 12. For 25 albums that is
            // rows 2, 12 and 24.
            vi = inflater.inflate(R.layout.list_albums2, parent, false);

            // Both album layouts must define img_album and txt_albumName; a missing id makes
            // findViewById return null and the next call on it throws.
            ImageView image = (ImageView) vi.findViewById(R.id.img_album);
            final TextView albumName = (TextView) vi.findViewById(R.id.txt_albumName);

            // getImage is appended to a fixed base address, so it must be a relative file name,
            // not a full address.
            Glide.with(context).load("http://media.example/files/" + albums.get(position).getImage()).placeholder(R.drawable.image_placeholder).centerCrop().crossFade().into(image);
            albumName.setText(albums.get(position).getName());

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, SongListActivity.class);

                    // CLEAR_TOP is set first and NEW_TASK added after it. Because setFlags
                    // overwrites, the other order would leave only CLEAR_TOP, and NEW_TASK is
                    // needed when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Three extras go out: the id as "albumID", the image as "albumImage" (the same
                    // relative name used for the row image), and the name as "albumName".
                    intent.putExtra("albumID", albums.get(position).getId());
                    intent.putExtra("albumImage", albums.get(position).getImage());
                    intent.putExtra("albumName", albums.get(position).getName());
                    // The handler reads albums.get(position) at tap time, so it sends the item
                    // that is at that index then.
                    context.startActivity(intent);

                }
            });

            // list_albums2 must include an AdView with id adView, or loadAd is called on null.
            AdView mAdView = (AdView) vi.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else if (position % 12 == 0 && position != 0) {
            // Reached for 12, 24, 36 and so on. position != 0 keeps row 0 plain, since 0 % 12 is 0
            // too.
            vi = inflater.inflate(R.layout.list_albums2, parent, false);

            ImageView image = (ImageView) vi.findViewById(R.id.img_album);
            final TextView albumName = (TextView) vi.findViewById(R.id.txt_albumName);

            // The placeholder stays until the download finishes, centerCrop fills the view while
            // keeping proportions, and crossFade fades the loaded image in.
            Glide.with(context).load("http://media.example/files/" + albums.get(position).getImage()).placeholder(R.drawable.image_placeholder).centerCrop().crossFade().into(image);
            albumName.setText(albums.get(position).getName());

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, SongListActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("albumID", albums.get(position).getId());
                    intent.putExtra("albumImage", albums.get(position).getImage());
                    intent.putExtra("albumName", albums.get(position).getName());
                    context.startActivity(intent);

                }
            });

            AdView mAdView = (AdView) vi.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else {
            // Rows outside the ad positions use list_albums, which has no AdView and so loads no
            // ad.
            vi = inflater.inflate(R.layout.list_albums, parent, false);

            ImageView image = (ImageView) vi.findViewById(R.id.img_album);
            final TextView albumName = (TextView) vi.findViewById(R.id.txt_albumName);

            Glide.with(context).load("http://media.example/files/" + albums.get(position).getImage()).placeholder(R.drawable.image_placeholder).centerCrop().crossFade().into(image);
            albumName.setText(albums.get(position).getName());


            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, SongListActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("albumID", albums.get(position).getId());
                    intent.putExtra("albumImage", albums.get(position).getImage());
                    intent.putExtra("albumName", albums.get(position).getName());
                    context.startActivity(intent);

                }
            });

        }

        return vi;
    }
}
