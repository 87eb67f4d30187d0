/*
 * Shows each question entry as a card with its name and an image loaded by Glide. Tapping a card
 * first requires a stored user token, opening LoginActivity when there is none, then stops if
 * CommonUtils.showCertificationToast returns true. Otherwise it builds a page address inside the
 * bundled web assets from the entry's type and id plus the token and community code, and opens it
 * in CommonWebViewActivity.
 */
package com.nornerel.jfwyapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.responsebean.QuestionResponse;
import com.nornerel.jfwyapp.ui.CommonWebViewActivity;
import com.nornerel.jfwyapp.ui.LoginActivity;
import com.nornerel.jfwyapp.utils.CommonUtils;

import java.util.List;

public class VoteAdapter extends RecyclerView.Adapter<VoteAdapter.ViewHolder> {

    /**
     * Held by reference as passed in; it must not be null, because getItemCount calls size on it.
     */
    private List<QuestionResponse.QuestionInfo> mQuestionInfoList;

    public VoteAdapter(List<QuestionResponse.QuestionInfo> questionInfoList) {
        mQuestionInfoList = questionInfoList;
    }
    @NonNull
    @Override
    public VoteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VoteAdapter.ViewHolder holder, final int position) {
        final QuestionResponse.QuestionInfo questionInfo = mQuestionInfoList.get(position);
        // Null entries are skipped, and nothing on the recycled holder is reset for them.
        if (questionInfo == null) {
            return;
        }
        holder.titleTv.setText(questionInfo.getName());

        // If the image fails to load, the error drawable is shown instead.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_error_default);
        Glide.with(holder.topImg).load(questionInfo.getImageUrl())
                .apply(options)
                .into(holder.topImg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats a null token the same as an empty one, so either case
                // goes to login.
                if (TextUtils.isEmpty(CommonUtils.getUserToken(v.getContext()))) {
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    v.getContext().startActivity(intent);
                    return;
                }
                if (CommonUtils.showCertificationToast(v.getContext())){
                    return;
                }
                Context context = v.getContext();
                String url = "file:///android_asset/dist/index.html#/" + (questionInfo.getType() == 1 ? "questionnaire" : "question") + "/info?id=" + questionInfo.getId() +
                        "&token=" + CommonUtils.getUserToken(context) +
                        "&communityCode=" + CommonUtils.getCommunityCode(context);
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                // The extra key matches Constant.KEY_URL.
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mQuestionInfoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView topImg;
        TextView titleTv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            topImg = (ImageView) itemView.findViewById(R.id.top_img);
            titleTv = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
