package com.galtevan.appdevelopment.zebspkremote.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.List;

/**
 * Lists scan results held as strings of whole numbers in tenths. A tap reports the row position to
 * the listener.
 */
public class AutoScanAdapter extends RecyclerView.Adapter<AutoScanAdapter.ViewHolder> {

    private List<String> mData;
    private int[] imagesID;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;

    public ItemClickListener getmClickListener() {
        return mClickListener;
    }

    /**
     * setmClickListener and setClickListener write the same field, so whichever is called last
     * wins.
     */
    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    // data is passed into the constructor
    public AutoScanAdapter(Context context, List<String> data, int[] imagesID) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.imagesID = imagesID;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.autoscan_list_cell, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each entry must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException. The value is in tenths, so "985" is shown as "98.5".
        final int value = Integer.valueOf(mData.get(position));
        String frequency = String.valueOf(value / 10) + "." + String.valueOf(value % 10);
        holder.myTextView.setText(frequency);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        ImageView modeImageView;


        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.autoscan_text_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until a listener is set. The position can be NO_POSITION (-1) while
            // the row is being removed.
            if (mClickListener != null) mClickListener.onScanItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    String getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for taps on a scan result
    public interface ItemClickListener {
        void onScanItemClick(View view, int position);
    }

}
