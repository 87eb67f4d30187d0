/*
 * Shows each CarInfo of the given list as a row from item_my_car whose single TextView carries the
 * plate number; the holder looks that view up once per inflated row.
 */
package com.nornerel.jfwyapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.responsebean.MyCarListResponse;

import java.util.List;

/**
 * The user's cars (MyCarsFragment): one row per plate number.
 */
public class MyCarAdapter extends RecyclerView.Adapter<MyCarAdapter.ViewHolder> {

    /**
     * Kept by reference and only read; its size is the row count.
     */
    private List<MyCarListResponse.CarInfo> mCarList;

    public MyCarAdapter(List<MyCarListResponse.CarInfo> carList) {
        mCarList = carList;
    }

    @NonNull
    @Override
    public MyCarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent's context and not attached; RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_car, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCarAdapter.ViewHolder holder, int position) {
        // Bound on every reuse, so a recycled row always shows the plate of its current position.
        holder.plateNumberTv.setText(mCarList.get(position).getPlateNumber());
    }

    @Override
    public int getItemCount() {
        return mCarList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView plateNumberTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            plateNumberTv = (TextView) itemView.findViewById(R.id.plate_number);
        }
    }
}
