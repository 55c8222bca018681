/*
 * Feeds a RecyclerView of playlist cells. Row 0 is a fixed "Recents" cell built from one song
 * list, and every later row is a named playlist looked up in a name-to-songs map. Each cell shows
 * a title and four album-art images that Picasso loads asynchronously from media-store album-art
 * content URIs. The order of named playlists is the iteration order of the name set, so a click
 * position only makes sense against that same order. Taps go to the listener the owner supplies,
 * as raw adapter positions.
 */
package com.galtevan.appdevelopment.zebspkremote.Adapters;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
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
import java.util.Set;

/**
 * Holds the caller's collections by reference, since the constructor assigns them directly. Edits
 * made to them appear only when the owner rebinds rows, for example through a notify call.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlayListViewHolder> {

    onPlayListClickListener mClickListener;
    Context mContext;
    /**
     * Maps a playlist name to its songs. Every name in playListNames needs an entry here, because
     * onBindViewHolder calls size() on the looked-up list without a null check.
     */
    HashMap<String,ArrayList<MusicFile>> mPlayList;
    /**
     * Supplies both the row count and the order of named playlists: row n (n >= 1) shows the n-th
     * name this set's iterator yields.
     */
    Set<String> playListNames;
    /**
     * Songs for the Recents cell at row 0. Only its first four entries are ever read, and only for
     * artwork.
     */
    ArrayList<MusicFile> mRecentsList;

    public PlaylistAdapter(Context mContext, HashMap<String, ArrayList<MusicFile>> mPlayList,ArrayList<MusicFile> mRecentsList , Set<String> playListNames, onPlayListClickListener mClickListener) {
        this.mContext = mContext;
        this.mPlayList = mPlayList;
        this.mRecentsList = mRecentsList;
        this.mClickListener = mClickListener;
        this.playListNames = playListNames;
    }

    @NonNull
    @Override
    public PlayListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View row = mInflater.inflate(R.layout.play_list_cell, parent, false);
        return new PlayListViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayListViewHolder holder, int position) {
        // Row 0 is always Recents, whatever the name set holds, which is why getItemCount adds
        // one.
        if(position == 0){
            holder.playListNameTextView.setText("Recents");
            Uri artworkUri = Uri.parse("content://media/external/audio/albumart");

            // The four branches fill all four image slots from up to the first four songs,
            // repeating the last available artwork in any remaining slots. Example: with 2 recent
            // songs the size() > 1 branch runs, slots 1 and 2 get songs 0 and 1, and slots 3 and 4
            // both get song 1's art again.
            if(mRecentsList.size()>3){
                Uri albumArtUri1 = ContentUris.withAppendedId(artworkUri, mRecentsList.get(0).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView1);

                Uri albumArtUri2 = ContentUris.withAppendedId(artworkUri, mRecentsList.get(1).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri2)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView2);

                Uri albumArtUri3 = ContentUris.withAppendedId(artworkUri, mRecentsList.get(2).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri3)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView3);

                Uri albumArtUri4 = ContentUris.withAppendedId(artworkUri, mRecentsList.get(3).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri4)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView4);
            }
            else if(mRecentsList.size()>2){
                Uri albumArtUri1 = ContentUris.withAppendedId(artworkUri, mRecentsList.get(0).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView1);

                Uri albumArtUri2 = ContentUris.withAppendedId(artworkUri, mRecentsList.get(1).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri2)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView2);

                Uri albumArtUri3 = ContentUris.withAppendedId(artworkUri, mRecentsList.get(2).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri3)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView3);

                Picasso.get().load(String.valueOf(albumArtUri3)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView4);
            }
            else if(mRecentsList.size()>1){
                Uri albumArtUri1 = ContentUris.withAppendedId(artworkUri, mRecentsList.get(0).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView1);

                Uri albumArtUri2 = ContentUris.withAppendedId(artworkUri, mRecentsList.get(1).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri2)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView2);

                Picasso.get().load(String.valueOf(albumArtUri2)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView3);

                Picasso.get().load(String.valueOf(albumArtUri2)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView4);
            }
            else if(mRecentsList.size()>0){
                Uri albumArtUri1 = ContentUris.withAppendedId(artworkUri, mRecentsList.get(0).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView1);

                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView2);

                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView3);

                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView4);
            }

        }
        else {
            Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
            // Linear scan that turns the adapter position into a playlist name. count starts at 1
            // because row 0 is Recents, so position 3 stops on the third name the set yields. If
            // the position runs past the set, name keeps "Unknown" and that string is used as the
            // map key below.
            int count = 1;
            String name = "Unknown";
            for (String playListName : playListNames) {
                if (count == position) {
                    name = playListName;
                    break;
                }
                    count++;
            }

            holder.playListNameTextView.setText(name);
            // Same fill rule as the Recents branch, applied to the chosen playlist's songs: up to
            // four distinct arts, with the last one repeated to fill the rest.
            if (mPlayList.get(name).size() > 3) {
                Uri albumArtUri1 = ContentUris.withAppendedId(artworkUri, mPlayList.get(name).get(0).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView1);

                Uri albumArtUri2 = ContentUris.withAppendedId(artworkUri, mPlayList.get(name).get(1).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri2)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView2);

                Uri albumArtUri3 = ContentUris.withAppendedId(artworkUri, mPlayList.get(name).get(2).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri3)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView3);

                Uri albumArtUri4 = ContentUris.withAppendedId(artworkUri, mPlayList.get(name).get(3).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri4)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView4);
            } else if(mPlayList.get(name).size() > 2) {
                Uri albumArtUri1 = ContentUris.withAppendedId(artworkUri, mPlayList.get(name).get(0).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView1);

                Uri albumArtUri2 = ContentUris.withAppendedId(artworkUri, mPlayList.get(name).get(1).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri2)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView2);

                Uri albumArtUri3 = ContentUris.withAppendedId(artworkUri, mPlayList.get(name).get(2).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri3)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView3);

                Picasso.get().load(String.valueOf(albumArtUri3)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView4);
            }
            else if(mPlayList.get(name).size() > 1) {
                Uri albumArtUri1 = ContentUris.withAppendedId(artworkUri, mPlayList.get(name).get(0).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView1);

                Uri albumArtUri2 = ContentUris.withAppendedId(artworkUri, mPlayList.get(name).get(1).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri2)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView2);

                Picasso.get().load(String.valueOf(albumArtUri2)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView3);

                Picasso.get().load(String.valueOf(albumArtUri2)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView4);
            }
            else if(mPlayList.get(name).size() > 0) {
                Uri albumArtUri1 = ContentUris.withAppendedId(artworkUri, mPlayList.get(name).get(0).getAlbumID());
                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView1);

                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView2);

                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView3);

                Picasso.get().load(String.valueOf(albumArtUri1)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.playListImageView4);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty name set still gives one row, the Recents cell.
        return playListNames.size()+1; // Recents + UserPlaylists
    }

    /**
     * Caches the four artwork views and the title view of a play_list_cell row and makes the whole
     * row clickable.
     */
    public class PlayListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView playListImageView1,playListImageView2,playListImageView3,playListImageView4;
        TextView playListNameTextView;

        public PlayListViewHolder(@NonNull View itemView) {
            super(itemView);
            playListImageView1 = itemView.findViewById(R.id.playlist_image_1);
            playListImageView2 = itemView.findViewById(R.id.playlist_image_2);
            playListImageView3 = itemView.findViewById(R.id.playlist_image_3);
            playListImageView4 = itemView.findViewById(R.id.playlist_image_4);
            playListNameTextView = itemView.findViewById(R.id.play_list_name_text_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the row's current adapter position: 0 means Recents and n >= 1 means the
            // n-th name in playListNames' iteration order. getAdapterPosition returns -1
            // (NO_POSITION) if the row is no longer bound.
            mClickListener.onPlayListClicked(getAdapterPosition());
        }
    }

    /**
     * Implemented by the owner to react to a tapped playlist. It receives only the position, so
     * the owner needs the same Recents-first, set-ordered layout to resolve it.
     */
    public interface onPlayListClickListener{
        public void onPlayListClicked(int i);
    }
}
