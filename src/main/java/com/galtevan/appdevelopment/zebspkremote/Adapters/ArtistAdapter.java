/*
 * Shows artists as grid cells, keyed the same way as the album grid: the name list sets order and
 * count, and the map gives each artist's songs. Only each artist's first song is read, so every
 * listed name must map to a non-empty song list. A tap sends the row position back through the
 * listener.
 */
package com.galtevan.appdevelopment.zebspkremote.Adapters;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;
import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> {

    onArtistClickListener mClickListener;
    /**
     * Artist name to that artist's songs; the name list must hold the same keys.
     */
    HashMap<String, ArrayList<MusicFile>> mArtistList;
    Context mContext;
    ArrayList<String> mArtistNamesList;

    public interface onArtistClickListener {
        void onArtistClicked(int index);
    }

    public ArtistAdapter(Context context, HashMap<String, ArrayList<MusicFile>> artistList, ArrayList<String> artistNamesList, onArtistClickListener clickListener) {
        this.mContext = context;
        this.mArtistList = artistList;
        this.mArtistNamesList = artistNamesList;
        this.mClickListener = clickListener;
    }

    @NonNull
    @Override
    public ArtistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.artist_cell, parent, false);
        // The cast needs a GridLayoutManager on the RecyclerView, since the inflater builds the
        // params from that parent.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Half the parent's measured height makes two rows fill the visible area; for example, a
        // 900 px parent gives 450 px cells.
        lp.height = parent.getMeasuredHeight() / 2;
        view.setLayoutParams(lp);

        return new ArtistViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ArtistViewHolder holder, int position) {

        // the album art of the artist's first song stands in for an artist image
        final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        // The first song's album ID is appended to the art URI; for example, ID 7 gives
        // .../albumart/7.
        Uri songUri = ContentUris.withAppendedId(sArtworkUri, mArtistList.get(mArtistNamesList.get(position)).get(0).getAlbumID());
        Picasso.get()
                .load(songUri.toString())
                .placeholder(mContext.getDrawable(R.drawable.musicimage))
                .into(holder.artist_image);
        // The label comes from the key list itself, not from a song field.
        holder.artist_name_txtview.setText(mArtistNamesList.get(position));
    }

    @Override
    public int getItemCount() {
        return mArtistNamesList.size();
    }

    public class ArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView artist_image;
        TextView artist_name_txtview;

        public ArtistViewHolder(@NonNull View itemView) {
            super(itemView);
            artist_image = itemView.findViewById(R.id.artist_image);
            artist_name_txtview = itemView.findViewById(R.id.artist_name_txtview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener gets the row position, meant to index the artist name list.
            mClickListener.onArtistClicked(getAdapterPosition());
        }
    }
}
