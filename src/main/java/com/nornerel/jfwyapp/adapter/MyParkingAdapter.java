/*
 * Fills rows inflated from item_my_parking with the fields of each ParkingInfo in the list: name,
 * partition name, lot name, end date and type, each in its own TextView cached by the holder. Text
 * is copied as given, with no formatting, hiding or click handling here.
 */
package com.nornerel.jfwyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.responsebean.MyParkingInfoResponse;

import java.util.List;

/**
 * The user's parking places (MyParkingPlaceFragment): name, area and lot, end date and the
 * parking type label.
 */
public class MyParkingAdapter extends RecyclerView.Adapter<MyParkingAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference; the row count and the bound items come straight from it.
     */
    private List<MyParkingInfoResponse.ParkingInfo> mParkingList;

    public MyParkingAdapter(Context context, List<MyParkingInfoResponse.ParkingInfo> parkingList) {
        mContext = context;
        mParkingList = parkingList;
    }

    @NonNull
    @Override
    public MyParkingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the constructor's Context and not attached to the parent; RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_parking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyParkingAdapter.ViewHolder holder, int position) {
        // All five views are set on every bind, so a reused holder never keeps text from its
        // previous row.
        MyParkingInfoResponse.ParkingInfo parkingInfo = mParkingList.get(position);
        holder.nameTv.setText(parkingInfo.getName());
        holder.partitionNameTv.setText(parkingInfo.getPartitionName());
        holder.lotNameTv.setText(parkingInfo.getLotName());
        holder.endDateTv.setText(parkingInfo.getEndDate());
        // The type is shown as its string; an empty one leaves the view blank rather than hiding
        // it.
        holder.typeTv.setText(parkingInfo.getType());
    }

    @Override
    public int getItemCount() {
        return mParkingList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView partitionNameTv;
        TextView lotNameTv;
        TextView endDateTv;
        TextView typeTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.parking_name);
            partitionNameTv = (TextView) itemView.findViewById(R.id.parking_partition_name);
            lotNameTv = (TextView) itemView.findViewById(R.id.parking_lot_name);
            endDateTv = (TextView) itemView.findViewById(R.id.parking_end_date);
            typeTv = (TextView) itemView.findViewById(R.id.parking_type);
        }
    }
}
