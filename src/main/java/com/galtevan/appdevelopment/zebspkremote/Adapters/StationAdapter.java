/*
 * Shows the stations of one country and region as RecyclerView grid cells, each with a name and an
 * image. The image's drawable name is read from a nested station JSON object and turned into a
 * resource ID by reflection. The cell whose name equals the stored selected station gets a
 * highlight background. The owner changes that selection through setSelectedStation and gets taps
 * back as adapter positions.
 */
package com.galtevan.appdevelopment.zebspkremote.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galtevan.appdevelopment.zebspkremote.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationsViewHolder> {

    onStationClickListener mClickListener;
    ArrayList<String> mStationsNamesList;
    Context mContext;
    JSONObject totalStationList;
    String selectedCountry;
    String selectedRegion;
    /**
     * Compared by string equality with each row's name during bind. Changing it through the setter
     * redraws nothing until the affected rows are bound again.
     */
    String selectedStation;

    public String getSelectedStation() {
        return selectedStation;
    }

    public void setSelectedStation(String selectedStation) {
        this.selectedStation = selectedStation;
    }

    public StationAdapter(Context mContext, ArrayList<String> mStationsNamesList, onStationClickListener mOnStationclickListener, JSONObject totalStationList, String selectedRegion,String selectedCountry, String selectedStation) {
        this.mContext = mContext;
        this.mStationsNamesList = mStationsNamesList;
        this.mClickListener = mOnStationclickListener;
        this.totalStationList = totalStationList;
        this.selectedCountry = selectedCountry;
        this.selectedRegion = selectedRegion;
        this.selectedStation = selectedStation;
    }

    @NonNull
    @Override
    public StationsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View row = mInflater.inflate(R.layout.station_adapter_cell,parent,false);
        // The cast assumes the RecyclerView uses a GridLayoutManager, whose layout params this
        // inflate call attaches. Each row gets a third of the parent's measured height, so three
        // rows fill the visible height. A parent that has not been measured yet gives height 0.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) row.getLayoutParams();
        layoutParams.height = parent.getMeasuredHeight() / 3;
        row.setLayoutParams(layoutParams);
        return new StationsViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull StationsViewHolder holder, int position) {
        holder.stations_namelist.setText(mStationsNamesList.get(position));
        try {
            // The image name is read at totalStationList[selectedCountry][selectedRegion][station
            // name]["stationimage"] and resolved as a field of R.drawable. If any key is missing,
            // a JSONException is thrown and caught, so no image is loaded for that bind and the
            // cell is cleared of a recycled station's image.
            Picasso.get().load(getResId(totalStationList.getJSONObject(selectedCountry).getJSONObject(selectedRegion).getJSONObject(mStationsNamesList.get(position)).getString("stationimage"),R.drawable.class)).into(holder.station_images_list);
        } catch (JSONException e) {
            e.printStackTrace();
            Picasso.get().cancelRequest(holder.station_images_list);
            holder.station_images_list.setImageDrawable(null);
        }

        // Setting or clearing the background on every bind keeps a recycled cell from carrying the
        // highlight onto another station.
        if(mStationsNamesList.get(position).equals(selectedStation)){
            holder.contentView.setBackground(mContext.getDrawable(R.drawable.station_indicator));
        }
        else {
            holder.contentView.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return mStationsNamesList.size();
    }

    /**
     * Looks up a static field named resName on the given class (here R.drawable) and returns its
     * int value, so "foo" gives the ID of R.drawable.foo. Any lookup or access failure is printed
     * and -1 is returned instead.
     */
    public static int getResId(String resName, Class<?> c) {
        int id=-1;
        try {
            Field idField = c.getDeclaredField(resName);
            id = idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            id = -1;
        }
        return id;
    }

    public class StationsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView stations_namelist;
        ImageView station_images_list;
        LinearLayout contentView;

        public StationsViewHolder(@NonNull View itemView) {
            super(itemView);
            stations_namelist = itemView.findViewById(R.id.stations_namelist);
            station_images_list = itemView.findViewById(R.id.station_images_list);
            contentView = itemView.findViewById(R.id.relativeLayout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the adapter position. The owner resolves it against its own station names
            // list, which the adapter shares by reference.
            mClickListener.onStationClicked(getAdapterPosition());
        }
    }

    public interface onStationClickListener{
        void onStationClicked(int position);
    }
}
