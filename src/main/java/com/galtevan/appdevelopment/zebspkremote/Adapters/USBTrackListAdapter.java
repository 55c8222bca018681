/*
 * Lists a fixed number of USB tracks as RecyclerView rows, labelled by number only. The row whose
 * number matches the play number held by the MusicManager singleton gets a highlight colour and
 * the rest get R.color.WhiteColor. Taps reach the listener as 1-based track numbers.
 */
package com.galtevan.appdevelopment.zebspkremote.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.List;

public class USBTrackListAdapter extends RecyclerView.Adapter<USBTrackListAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mData;
    private LayoutInflater mInflater;
    private  int[] imagesID;
    private ItemClickListener mClickListener;
    /**
     * Number of rows. It is fixed at construction, so a different track count needs a new adapter.
     */
    int mCount;
    public ItemClickListener getmClickListener() {
        return mClickListener;
    }

    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public USBTrackListAdapter(Context context, int count) {
         mContext = context;
        mInflater = LayoutInflater.from(context);
        mCount = count;
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(R.layout.usb_tracklist_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.myTextView.setText("Track " + (position+1));

        // The colour is set in both branches so a recycled row never keeps the highlight. The play
        // number is read at bind time, so a change shows only after rows are rebound.
        if(position+1 == MusicManager.getInstance().getUSBPlayNumber())
            holder.myTextView.setTextColor(mContext.getColor(R.color.GaltevanYellow));
        else holder.myTextView.setTextColor(mContext.getColor(R.color.WhiteColor));
    }


    @Override
    public int getItemCount() {
        return mCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView modeImageView;
        TextView myTextView;

        ViewHolder(View itemView) {
            super(itemView);

            myTextView = itemView.findViewById(R.id.usbtrack_list);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Adds one so the listener gets the track number that matches the labels, where
            // position 0 is "Track 1". Taps before a listener is set are dropped. A row no longer
            // bound reports position -1, which arrives as 0.
            if (mClickListener != null) mClickListener.itemClickListener(view, getAdapterPosition()+1);
        }


    }


    String getItem(int id) {
        return mData.get(id);
    }


    /**
     * Writes the same field as setmClickListener, so either setter can be used.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void itemClickListener(View view, int position);
    }
}
