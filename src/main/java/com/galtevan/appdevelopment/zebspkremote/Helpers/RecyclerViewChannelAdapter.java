package com.galtevan.appdevelopment.zebspkremote.Helpers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.List;

public class RecyclerViewChannelAdapter extends RecyclerView.Adapter<RecyclerViewChannelAdapter.ViewHolder> {

    private List<String> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;
    deletechannelFileClickListener mdeleteClickListener;
    // data is passed into the constructor
    public RecyclerViewChannelAdapter(Context context, List<String> data, int[] imagesID, ItemClickListener mClickListener, deletechannelFileClickListener deleteListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mClickListener = mClickListener;
        this.mdeleteClickListener = deleteListener;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycler_listview_channels, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row; frequencies are stored in tenths of MHz
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int freq = Integer.valueOf(mData.get(position));
        String freqValue = String.valueOf(freq/10) +"."+ String.valueOf(freq%10);
        holder.myTextView.setText(freqValue);

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // makes the view holder class that provides a reference to each view in each data item
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        ImageView modeImageView;
        ImageButton channel_delete;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.channel_list);
            channel_delete = itemView.findViewById(R.id.channel_delete);
            channel_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mdeleteClickListener.onFileRemoveButtonClicked(getAdapterPosition());
                }
            });

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    String getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface deletechannelFileClickListener {
        void onFileRemoveButtonClicked(int position);
    }

}
