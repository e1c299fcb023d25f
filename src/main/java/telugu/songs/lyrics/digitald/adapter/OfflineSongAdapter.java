/*
 * Lists lyrics saved on the device from a list of Song items and lets the user open or delete each
 * one. getView picks a plain or ad-bearing layout by position, loads the cover image and wires two
 * handlers. A tap starts SongDetailActivity with the whole Song and an offline flag. A long press
 * asks for confirmation and, on YES, deletes through SongDatabase, reloads the list from it and
 * refreshes the rows. The Context inflates, loads images, starts screens and shows toasts; the
 * Activity only hosts the dialog.
 */
package telugu.songs.lyrics.digitald.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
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
import telugu.songs.lyrics.digitald.ToastHelper;
import telugu.songs.lyrics.digitald.b.SongDatabase;
import telugu.songs.lyrics.digitald.d.Song;

public class OfflineSongAdapter extends BaseAdapter {

    /**
     * Starts as the caller's list. A confirmed delete replaces it with the list returned by
     * database.getAllSongs(), so after that the caller's list no longer drives the rows.
     */
    List<Song> songs = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    /**
     * One SongDatabase per adapter, made in the constructor and used only by the delete handler.
     */
    SongDatabase database;
    /**
     * Used only as the base for AlertDialog.Builder, since a dialog needs an Activity's window
     * rather than a plain Context.
     */
    Activity activity;

    public OfflineSongAdapter(List<Song> songList, Context con, Activity activity) {
        songs = songList;
        context = con;
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // con must be non-null; it is used both for the inflater and to open the database.
        database = new SongDatabase(con);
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
        // Ids are positions, so after a delete every later row's id shifts down by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row and convertView is never used, so the handlers below are
        // attached anew every time.
        View vi;

        // Some rows use the layout with an ad banner
        if (position == 1) {

            // Ad rows are position 1 and each nonzero multiple of 12. With 26 saved songs they are
            // rows 1, 12 and 24.
            vi = inflater.inflate(R.layout.list_songs2, parent, false);

            final ImageView image = (ImageView) vi.findViewById(R.id.img_album);
            final TextView albumName = (TextView) vi.findViewById(R.id.txt_albumName);
            TextView songName = (TextView) vi.findViewById(R.id.txt_songName);

            // The cover is loaded from a fixed remote base address plus the song's image name, not
            // from the database.
            Glide.with(context).load("http://media.example/files/" + songs.get(position).getImage()).placeholder(R.drawable.image_placeholder).centerCrop().crossFade().into(image);
            songName.setText(songs.get(position).getName());
            // Album and singer are joined by ". ". Java concatenation turns a null part into
            // "null", so album "Hits" with a null singer shows "Hits. null".
            albumName.setText(songs.get(position).getAlbum() + ". " + songs.get(position).getSinger());

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, SongDetailActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The whole Song goes in the extra, so Song must be Serializable or Parcelable
                    // for this putExtra overload. The "offline" flag set to true goes with it.
                    intent.putExtra("songDetail", songs.get(position));
                    intent.putExtra("offline", true);
                    context.startActivity(intent);
                }
            });

            // Returning true below consumes the long press, so the click handler does not also
            // fire.
            vi.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Delete Song Item ?");
                    // The name is read when the dialog opens, before any delete, so the toast
                    // after YES still shows the removed song's name.
                    final String name = songs.get(position).getName();
                    builder.setMessage("Are you sure you want to delete \"" + name + "\" Lyrics?");

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The id is read when YES is pressed, from whatever song is then at
                            // this position.
                            final String id = songs.get(position).getId();

                            // Delete, reload and notify must stay in this order. Reloading first
                            // would keep the deleted song, and without notifyDataSetChanged the
                            // list view would keep its old count and rows.
                            database.deleteSong(id);
                            songs = database.getAllSongs();
                            notifyDataSetChanged();

                            ToastHelper.show(context, "\"" + name + "\" deleted");

                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Cancel only closes the dialog; nothing is deleted and the list is
                            // untouched.
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    return true;
                }
            });

            // list_songs2 must hold an AdView with id adView. An ad request goes out each time
            // this row is inflated.
            AdView mAdView = (AdView) vi.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else if (position % 12 == 0 && position != 0) {
            // Reached for 12, 24, 36 and so on. position != 0 keeps row 0, which also has
            // remainder 0, on the plain layout. The handlers below match those of the first
            // branch.
            vi = inflater.inflate(R.layout.list_songs2, parent, false);

            final ImageView image = (ImageView) vi.findViewById(R.id.img_album);
            final TextView albumName = (TextView) vi.findViewById(R.id.txt_albumName);
            TextView songName = (TextView) vi.findViewById(R.id.txt_songName);

            Glide.with(context).load("http://media.example/files/" + songs.get(position).getImage()).placeholder(R.drawable.image_placeholder).centerCrop().crossFade().into(image);
            songName.setText(songs.get(position).getName());
            albumName.setText(songs.get(position).getAlbum() + ". " + songs.get(position).getSinger());

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, SongDetailActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("songDetail", songs.get(position));
                    intent.putExtra("offline", true);
                    context.startActivity(intent);
                }
            });

            vi.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Delete Song Item ?");
                    final String name = songs.get(position).getName();
                    builder.setMessage("Are you sure you want to delete \"" + name + "\" Lyrics?");

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            final String id = songs.get(position).getId();

                            database.deleteSong(id);
                            songs = database.getAllSongs();
                            notifyDataSetChanged();

                            ToastHelper.show(context, "\"" + name + "\" deleted");

                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    return true;
                }
            });

            AdView mAdView = (AdView) vi.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else {
            // All other rows use list_songs with no ad, but get the same tap and long-press
            // handlers.
            vi = inflater.inflate(R.layout.list_songs, parent, false);

            final ImageView image = (ImageView) vi.findViewById(R.id.img_album);
            final TextView albumName = (TextView) vi.findViewById(R.id.txt_albumName);
            TextView songName = (TextView) vi.findViewById(R.id.txt_songName);

            Glide.with(context).load("http://media.example/files/" + songs.get(position).getImage()).placeholder(R.drawable.image_placeholder).centerCrop().crossFade().into(image);
            songName.setText(songs.get(position).getName());
            albumName.setText(songs.get(position).getAlbum() + ". " + songs.get(position).getSinger());

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    intent = new Intent(context, SongDetailActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("songDetail", songs.get(position));
                    intent.putExtra("offline", true);
                    context.startActivity(intent);
                }
            });

            vi.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Delete Song Item ?");
                    final String name = songs.get(position).getName();
                    builder.setMessage("Are you sure you want to delete \"" + name + "\" Lyrics?");

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            final String id = songs.get(position).getId();

                            database.deleteSong(id);
                            songs = database.getAllSongs();
                            notifyDataSetChanged();

                            ToastHelper.show(context, "\"" + name + "\" deleted");

                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    return true;
                }
            });
        }

        return vi;
    }
}
