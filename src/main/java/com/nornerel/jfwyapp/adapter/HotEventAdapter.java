/*
 * Binds each HotEvent of a list to a row inflated from item_hot_event. The holder caches four
 * TextViews once per row, and onBindViewHolder fills them with the name, address, start time and a
 * sign-up text built from the person count and an optional limit.
 */
package com.nornerel.jfwyapp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.responsebean.HotActivityResponse;

import java.util.List;

/**
 * Hot activity rows of the home page: name, place, start time and sign-up count. Rows have no
 * click action; the section's "更多" link opens the activity tab.
 */
public class HotEventAdapter extends RecyclerView.Adapter<HotEventAdapter.ViewHolder> {

    /**
     * Held by reference and never copied or changed here, so the caller must notify the adapter
     * after editing it.
     */
    private List<HotActivityResponse.HotEvent> mHotEventList;

    public HotEventAdapter(List<HotActivityResponse.HotEvent> hotEventList) {
        mHotEventList = hotEventList;
    }

    @NonNull
    @Override
    public HotEventAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets RecyclerView layout
        // params and RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotEventAdapter.ViewHolder holder, int position) {
        HotActivityResponse.HotEvent hotEvent = mHotEventList.get(position);
        holder.nameTv.setText(hotEvent.getName());
        holder.addressTv.setText(hotEvent.getAddress());
        holder.beginTimeTv.setText(hotEvent.getBeginTime());
        // "已报名 3/20人"; without a limit only the count of persons is shown.
        String persons = "已报名 " + hotEvent.getPersons();
        // TextUtils.isEmpty also treats null as empty. With persons 5 and no limit the text is 已报名
        // 5人, and with a limit of 30 it becomes 已报名 5/30人.
        if (!TextUtils.isEmpty(hotEvent.getLimitCount())) {
            persons += "/" + hotEvent.getLimitCount();
        }
        holder.personsTv.setText(persons + "人");
    }

    @Override
    public int getItemCount() {
        return mHotEventList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView addressTv;
        TextView beginTimeTv;
        TextView personsTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.event_name);
            addressTv = (TextView) itemView.findViewById(R.id.event_address);
            beginTimeTv = (TextView) itemView.findViewById(R.id.event_begin_time);
            personsTv = (TextView) itemView.findViewById(R.id.event_persons);
        }
    }
}
