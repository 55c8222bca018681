/*
 * Lists what can be played next in one of three modes, fixed when the adapter is built: local
 * songs, numbered tracks, or scanned FM stations. The mode picks the cell layout, which views the
 * holder looks up, what is bound, how many rows exist, and which listener callback a tap calls. In
 * music mode the rows start just after the current song, so row positions are offset into the song
 * list both when binding and on click. Track count and station list are read from shared singleton
 * managers each time they are needed.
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
import com.galtevan.appdevelopment.zebspkremote.Models.FMManager;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Models.UniversalManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;
import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.ArrayList;

public class BannerSongsAdapter extends RecyclerView.Adapter<BannerSongsAdapter.BannerSongsViewHolder> {

    Context mContext;
    ArrayList<MusicFile> mSongList;
    onSongClickListener mOnSongclickListener;
    /**
     * Stored as the caller's index plus one, so it is the list index of the first song shown.
     */
    int currentSongIndex;
    /**
     * Read once in the constructor; if the app's mode changes later, this adapter keeps the old
     * mode, so a new adapter is needed to show the new one.
     */
    int universalMode;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public interface onSongClickListener {
        void onSongClicked(int index);

        void onTrackClicked(int index);

        void onStationClicked(int index);
    }

    public BannerSongsAdapter(Context context, ArrayList<MusicFile> songList, onSongClickListener onSongClicklistener, int currentSongIndex) {
        this.mContext = context;
        mSongList = songList;
        this.mOnSongclickListener = onSongClicklistener;
        // For example, a current index of 3 stores 4, so row 0 shows song 4 and the current song
        // itself is never listed.
        this.currentSongIndex = currentSongIndex + 1;
        pref = mContext.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        universalMode = UniversalManager.getInstance().getCurrentUniversalMode();
        editor = pref.edit();
    }

    @NonNull
    @Override
    public BannerSongsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // mode 0: music, 1: FM, 2: BT tracks
        if (universalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC) {
            view = inflater.inflate(R.layout.banner_song_cell, parent, false);
        } else {
            view = inflater.inflate(R.layout.banner_tracks_stations, parent, false);
        }

        return new BannerSongsViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull BannerSongsViewHolder holder, int position) {

        // The three branches match the three layouts chosen in onCreateViewHolder; the holder
        // fields of the other layout stay null.
        if (universalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC) {
            // Offsets the row into the song list; with currentSongIndex 4, row 2 binds song 6.
            int songPosition = position + currentSongIndex;
            holder.songImageView.setAlpha(1.0f);
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri songUri = ContentUris.withAppendedId(sArtworkUri, mSongList.get(songPosition).getAlbumID());

            Picasso.get()
                    .load(songUri.toString())
                    .placeholder(mContext.getDrawable(R.drawable.musicimage))
                    .into(holder.songImageView);

            holder.songImageView.setBackground(mContext.getDrawable(R.drawable.banner_imageview_corner));
            int songDuration = (int) mSongList.get(songPosition).getSongDuration();
            // Duration is in milliseconds; for example, 245300 becomes 245 seconds and shows as
            // 4:05, since %02d pads the seconds.
            songDuration = Double.valueOf(songDuration * 0.001).intValue(); //converting to seconds
            int minutes = songDuration / 60;
            int newSeconds = songDuration % 60;
            String songDurationString = minutes + ":" + String.format("%02d", newSeconds);
            holder.songDurationTextView.setText(songDurationString);
            holder.songNameTextView.setText(mSongList.get(songPosition).getAlbumSongName());
            holder.songAlbumNameTextView.setText(mSongList.get(songPosition).getAlbumMovieName());
            holder.songArtistNameTextView.setText(mSongList.get(songPosition).getAlbumArtist());
        } else if (universalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_USB) {
            holder.trackStationsImageView.setImageDrawable(mContext.getDrawable(R.drawable.tracksimage));
            // Track labels are 1-based, so row 0 reads Track 1.
            holder.trackStationsTextView.setText("Track " + (position + 1));
        } else if (universalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_FM) {
            holder.trackStationsImageView.setImageDrawable(mContext.getDrawable(R.drawable.fmautoscanlisticon));
            // Scan results hold frequencies in tenths as strings; for example, "985" gives 98 and
            // 5 and shows as 98.5.
            int value = Integer.valueOf(FMManager.getInstance().getAutoScanResultsArray().get(position));
            String frequency = String.valueOf(value / 10) + "." + String.valueOf(value % 10);
            holder.trackStationsTextView.setText(frequency);
        }
    }

    @Override
    public int getItemCount() {
        if (universalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC) {
            // Counts only the songs after the current one; with 10 songs and a stored index of 4,
            // six rows show.
            return mSongList.size()-currentSongIndex;
        } else if (universalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_USB) {
            // Track rows come from the manager's total, not from the song list passed in.
            return MusicManager.getInstance().getTotalTrackNumber();
        } else if (universalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_FM) {
            // No scan results yet gives zero rows instead of a null dereference; any other mode
            // also falls through to zero.
            if (FMManager.getInstance().getAutoScanResultsArray() != null)
                return FMManager.getInstance().getAutoScanResultsArray().size();
        }
        return 0;
    }

    public class BannerSongsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView songImageView, trackStationsImageView;
        TextView songArtistNameTextView, songAlbumNameTextView, songNameTextView, songDurationTextView, trackStationsTextView;
        AVLoadingIndicatorView selectedSongIndicatorView;
        ImageButton songOptionsButton;

        public BannerSongsViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up only the views that exist in the layout inflated for the current mode.
            if (universalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC) {
                songImageView = itemView.findViewById(R.id.song_image);
                songArtistNameTextView = itemView.findViewById(R.id.song_artist_txtview);
                songAlbumNameTextView = itemView.findViewById(R.id.song_album_txtview);
                songNameTextView = itemView.findViewById(R.id.song_name_txtview);
                songDurationTextView = itemView.findViewById(R.id.song_duration_txtview);
                songOptionsButton = itemView.findViewById(R.id.song_option_btn);
                selectedSongIndicatorView = itemView.findViewById(R.id.selected_song_indicator);
            } else {
                trackStationsImageView = itemView.findViewById(R.id.track_station_image_view);
                trackStationsTextView = itemView.findViewById(R.id.track_station_txt_view);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Music clicks convert back to a song list index, track clicks to a 1-based track
            // number, and station clicks pass the row index into the scan results.
            if (universalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC)
                mOnSongclickListener.onSongClicked(getAdapterPosition() + currentSongIndex);
            else if (universalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_USB)
                mOnSongclickListener.onTrackClicked(getAdapterPosition()+1);
            else if (universalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_FM)
                mOnSongclickListener.onStationClicked(getAdapterPosition());
        }
    }
}
