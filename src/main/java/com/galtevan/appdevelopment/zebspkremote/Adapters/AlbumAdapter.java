/*
 * Shows albums as grid cells, each filled from the first song in that album's song list. The name
 * list fixes row order and count, and each name is the key into the song map. So every name needs
 * a map entry with at least one song, or binding throws. A tap reports the row position to the
 * listener, which can use it as an index into the same name list.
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

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    onAlbumClickListener mClickListener;
    /**
     * Album name to its songs; only the song at index 0 of each list is read here.
     */
    HashMap<String, ArrayList<MusicFile>> mAlbumList;
    Context mContext;
    ArrayList<String> mAlbumNamesList;

    public interface onAlbumClickListener {
        void onAlbumClicked(int index);
    }

    public AlbumAdapter(Context context, HashMap<String, ArrayList<MusicFile>> albumList, ArrayList<String> albumNamesList, onAlbumClickListener clickListener) {
        this.mContext = context;
        this.mAlbumList = albumList;
        this.mAlbumNamesList = albumNamesList;
        this.mClickListener = clickListener;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.album_cell, parent, false);
        // The cast holds only when the RecyclerView uses a GridLayoutManager, whose layout params
        // the inflater attaches because the parent is passed in.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Each cell gets half the parent's measured height, so two rows fill the visible grid; for
        // example, a 1200 px parent gives 600 px cells.
        lp.height = parent.getMeasuredHeight() / 2;

        return new AlbumViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        Uri songUri = ContentUris.withAppendedId(sArtworkUri, mAlbumList.get(mAlbumNamesList.get(position)).get(0).getAlbumID());
        // Picasso loads the art off the main thread and shows the stock music image until it
        // arrives; a recycled holder's old request is replaced by the new one.
        Picasso.get()
                .load(songUri.toString())
                .placeholder(mContext.getDrawable(R.drawable.musicimage))
                .into(holder.albumImageView);
        // Both text views get the album name, read from the first song of the album.
        holder.album_name_txtview.setText((mAlbumList.get(mAlbumNamesList.get(position)).get(0).getAlbumMovieName()));
        holder.album_txtview.setText((mAlbumList.get(mAlbumNamesList.get(position)).get(0).getAlbumMovieName()));
    }

    @Override
    public int getItemCount() {
        return mAlbumNamesList.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView albumImageView;
        TextView album_name_txtview, album_txtview;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            albumImageView = itemView.findViewById(R.id.album_image);
            album_name_txtview = itemView.findViewById(R.id.album_name_txtview);
            album_txtview = itemView.findViewById(R.id.album_txtview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is the row's current place in the adapter, which equals the name list
            // index while that list is unchanged.
            mClickListener.onAlbumClicked(getAdapterPosition());
        }
    }
}
