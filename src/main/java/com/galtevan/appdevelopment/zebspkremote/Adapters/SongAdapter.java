/*
 * Binds a list of songs to RecyclerView rows. Each row shows album art that Picasso loads from the
 * media store, plus the song title, album, artist and a minutes:seconds duration. Taps reach the
 * owner's listener as the row's adapter position, which indexes the same list the adapter was
 * given.
 */
package com.galtevan.appdevelopment.zebspkremote.Adapters;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;
import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    Context mContext;
    /**
     * Held by reference, so positions reported on click index this same list. Changes to it appear
     * only after the owner rebinds.
     */
    ArrayList<MusicFile> mSongList;
    onSongClickListener mOnSongclickListener;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SongAdapter(Context mContext, ArrayList<MusicFile> mSongList, onSongClickListener mOnSongclickListener) {
        this.mContext = mContext;
        this.mSongList = mSongList;
        this.mOnSongclickListener = mOnSongclickListener;
        pref = mContext.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View row = mInflater.inflate(R.layout.song_cell, parent, false);
        return new SongViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, final int position) {
        // Restores full opacity on every bind, since a recycled row may arrive with whatever alpha
        // was last set on its image view.
        holder.songImageView.setAlpha(1f);
//Set albumArt
        Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
        // The album-art URI is the media-store base plus the song's album ID. The musicimage
        // drawable shows while Picasso loads it.
        Uri albumArtUri = ContentUris.withAppendedId(artworkUri, mSongList.get(position).getAlbumID());
        Picasso.get().load(String.valueOf(albumArtUri)).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(holder.songImageView);

        double duration = mSongList.get(position).getSongDuration();
        // The cast applies to duration before the multiply. The value is truncated to a whole
        // number, scaled by 0.001 and truncated again to whole seconds. Example: 215000 becomes
        // 215.0, then d = 215, shown as 3:35.
        int d = Double.valueOf((int) duration * 0.001).intValue();
        // Seconds are zero-padded to two digits, so 65 seconds shows as 1:05. Minutes are not
        // padded and not capped at an hour.
        holder.songDurationTextView.setText((d/60) + ":" + String.format("%02d", d%60));

        holder.songNameTextView.setText(mSongList.get(position).getAlbumSongName());
        holder.songAlbumNameTextView.setText(mSongList.get(position).getAlbumMovieName());
        holder.songArtistNameTextView.setText(mSongList.get(position).getAlbumArtist());
    }

    @Override
    public int getItemCount() {
        return mSongList.size();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView songImageView;
        TextView songNameTextView,songAlbumNameTextView,songArtistNameTextView,songDurationTextView;
        ImageButton songOptionsButton;
        AVLoadingIndicatorView selectedSongIndicatorView;

        public SongViewHolder(@NonNull View itemView) {
            super(itemView);
            songImageView = itemView.findViewById(R.id.song_image);
            songArtistNameTextView = itemView.findViewById(R.id.song_artist_txtview);
            songAlbumNameTextView = itemView.findViewById(R.id.song_album_txtview);
            songNameTextView = itemView.findViewById(R.id.song_name_txtview);
            songDurationTextView = itemView.findViewById(R.id.song_duration_txtview);
            songOptionsButton = itemView.findViewById(R.id.song_option_btn);
            selectedSongIndicatorView = itemView.findViewById(R.id.selected_song_indicator);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Forwards the current adapter position, which is -1 (NO_POSITION) if the row is no
            // longer bound.
            mOnSongclickListener.onSongClicked(getAdapterPosition());
        }
    }

    public interface onSongClickListener{
        public void onSongClicked(int i);
    }
}
