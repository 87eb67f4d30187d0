/*
 * Binds each HouseInfo to a row from item_my_house, inflated with the Context given at
 * construction. The holder caches three TextViews, and binding sets the address, the house code
 * and the type badge, hiding the badge when the type text is empty.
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
import com.nornerel.jfwyapp.responsebean.MyHouseInfoResponse;

import java.util.List;

/**
 * The user's houses (MyHouseActivity): address, house code and resident type label.
 */
public class MyHouseAdapter extends RecyclerView.Adapter<MyHouseAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference and only read here.
     */
    private List<MyHouseInfoResponse.HouseInfo> mHouseList;

    public MyHouseAdapter(Context context, List<MyHouseInfoResponse.HouseInfo> houseList) {
        mContext = context;
        mHouseList = houseList;
    }

    @NonNull
    @Override
    public MyHouseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the stored Context rather than the parent's, so that Context's theme applies to the
        // rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_house, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHouseAdapter.ViewHolder holder, int position) {
        MyHouseInfoResponse.HouseInfo houseInfo = mHouseList.get(position);
        holder.addressTv.setText(houseInfo.getAddress());
        holder.houseCodeTv.setText(houseInfo.getHouseCode());
        // getType gives the label (业主/租户/家庭成员), or "" for an unknown code; no badge then.
        String type = houseInfo.getType();
        holder.typeTv.setText(type);
        // Visibility is set both ways because holders are reused: a row that showed a badge and is
        // rebound to a house with an empty type would otherwise keep showing the old one.
        holder.typeTv.setVisibility(type.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mHouseList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView addressTv;
        TextView houseCodeTv;
        TextView typeTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            addressTv = (TextView) itemView.findViewById(R.id.house_address);
            houseCodeTv = (TextView) itemView.findViewById(R.id.house_code);
            typeTv = (TextView) itemView.findViewById(R.id.house_type);
        }
    }
}
