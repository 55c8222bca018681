/*
 * Shows a list of names with a marker next to the selected one, used for either countries or
 * regions as set by adapterType. Binding compares each name with the selected country or region
 * and shows or hides the marker. A tap sends the row position back, for the caller to use as an
 * index into the same name list.
 */
package com.galtevan.appdevelopment.zebspkremote.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.ArrayList;

public class IndiaAdapter extends RecyclerView.Adapter<IndiaAdapter.IndiaViewHolder> {

    onRegionClickListener mClickListener;
    ArrayList<String> mRegionsNamesList;
    Context mContext;
    ArrayList<String> mCountryNamesList;
    String selectedCountry, selectedRegion;
    int adapterType;//0->Country, 1-> Region

    /**
     * The setters only store the new selection; rows already on screen change only after they are
     * rebound, for example through notifyDataSetChanged.
     */
    public void setSelectedRegion(String selectedRegion) {

        this.selectedRegion = selectedRegion;
    }

    public void setSelectedCountry(String selectedCountry) {

        this.selectedCountry = selectedCountry;
    }

    public interface onRegionClickListener {
        void onRegionClicked(int index);
    }

    public IndiaAdapter(
            Context context, ArrayList<String> countryNamesList, onRegionClickListener clickListener, String selectedRegion, String selectedCountry, int adapterType) {
        this.mContext = context;
        this.mCountryNamesList = countryNamesList;
        this.mClickListener = clickListener;
        this.selectedCountry = selectedCountry;
        this.selectedRegion = selectedRegion;
        this.adapterType = adapterType;
    }

    @NonNull
    @Override
    public IndiaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.india_adapter_cell, parent, false);

        return new IndiaViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull IndiaViewHolder holder, int position) {
        // Both branches set visibility either way, because a recycled row may still show the
        // marker from a previous name; an adapterType other than 0 or 1 leaves the marker as it
        // was.
        if (adapterType == 0) {
            if (mCountryNamesList.get(position).equals(selectedCountry)) {
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else
                holder.indicatorView.setVisibility(View.INVISIBLE);
        } else if (adapterType == 1) {
            if (mCountryNamesList.get(position).equals(selectedRegion)) {
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else
                holder.indicatorView.setVisibility(View.INVISIBLE);
        }

        // The name comes from the single list passed in, whichever kind the adapter shows.
        holder.country_name_txtview.setText(mCountryNamesList.get(position));

    }

    @Override
    public int getItemCount() {
        return mCountryNamesList.size();
    }

    public class IndiaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView country_name_txtview;
        View indicatorView;

        public IndiaViewHolder(@NonNull View itemView) {
            super(itemView);
            country_name_txtview = itemView.findViewById(R.id.country_name_txtview);
            indicatorView = itemView.findViewById(R.id.indicator_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position matches the index in the name list while that list is unchanged.
            mClickListener.onRegionClicked(getAdapterPosition());
        }
    }
}
