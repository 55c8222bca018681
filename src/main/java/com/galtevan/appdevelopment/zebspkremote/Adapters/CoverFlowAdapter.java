/*
 * Feeds a cover flow widget with one album art image per song, using the classic BaseAdapter
 * pattern. A view holder is stored in each view's tag, so a recycled view skips the findViewById
 * lookups. Each call to getView loads the song's art through Picasso and attaches a click listener
 * for that position.
 */
package com.galtevan.appdevelopment.zebspkremote.Adapters;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;
import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.ArrayList;

public class CoverFlowAdapter extends BaseAdapter {

    private ArrayList<MusicFile> data;
    private AppCompatActivity activity;
    private Context mContext;

    public CoverFlowAdapter(AppCompatActivity activity, ArrayList<MusicFile> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MusicFile getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID, so IDs are stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means nothing can be recycled, so a new view is built and its holder is
        // saved in the tag; otherwise the saved holder is reused.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the view gets its layout params from the widget that
            // adds it.
            view = inflater.inflate(R.layout.item_flow_simple_view, null, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        // Any exception while building the URI or starting the load leaves the stock music image
        // in place of the art.
        try {

            Uri songUri = ContentUris.withAppendedId(sArtworkUri, data.get(position).getAlbumID());
            Picasso.get()
                    .load(songUri.toString())
                    .placeholder(activity.getDrawable(R.drawable.musicimage))
                    .into(holder.gameImage);

        } catch (Exception e) {
            holder.gameImage.setImageDrawable(activity.getDrawable(R.drawable.musicimage));
        }

        // The listener is set again on every bind because a recycled view may now stand for a
        // different position.
        view.setOnClickListener(onClickListener(position));
        return view;
    }

    private View.OnClickListener onClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }

    private static class ViewHolder {

        private TextView gameName;
        private ImageView gameImage;

        public ViewHolder(View view) {
            gameImage = view.findViewById(R.id.image);
            gameName = view.findViewById(R.id.name);
        }

    }
}
