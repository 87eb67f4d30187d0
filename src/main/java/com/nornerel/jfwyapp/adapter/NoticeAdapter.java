/*
 * Binds NoticeInfo entries to rows from item_notice, putting the title and the creation time
 * string as received into two TextViews that the holder looks up once per inflated row.
 */
package com.nornerel.jfwyapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.movetime.smartproprietor.responsebean.NoticeActivityResponse;
import com.nornerel.jfwyapp.R;

import java.util.List;

/**
 * Community notice rows of the home page: title and publish time. Rows have no click action; the
 * section's "更多" link opens the notice page.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {

    /**
     * Kept by reference and only read; it sets the row count.
     */
    private List<NoticeActivityResponse.NoticeInfo> mNoticeList;

    public NoticeAdapter(List<NoticeActivityResponse.NoticeInfo> noticeList) {
        mNoticeList = noticeList;
    }

    @NonNull
    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated from the parent's context without attaching, so layout params come from the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeAdapter.ViewHolder holder, int position) {
        NoticeActivityResponse.NoticeInfo noticeInfo = mNoticeList.get(position);
        holder.titleTv.setText(noticeInfo.getTitle());
        // Shown as received, with no date parsing or formatting.
        holder.createTimeTv.setText(noticeInfo.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return mNoticeList.size();
    }

    /**
     * Holds the two views so each bind skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView createTimeTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.notice_title);
            createTimeTv = (TextView) itemView.findViewById(R.id.notice_create_time);
        }
    }
}
