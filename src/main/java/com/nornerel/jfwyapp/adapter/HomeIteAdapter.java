/*
 * Adapts a list of HomeItem entries to a grid. Each cell is inflated once from item_home_grid, and
 * its icon and name views are cached in a ViewHolder kept as the view's tag. Recycled cells are
 * rebound with the item at their new position. The isService flag is fixed at construction and
 * only changes the icon size when a cell is first inflated.
 */
package com.nornerel.jfwyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.responsebean.HomeItem;

import java.util.List;

/**
 * Tiles of the home grid and of the service grid: each tile shows its icon over its name.
 */
public class HomeIteAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeItem> mItemList;
    /**
     * true for the service grid (larger icons), false for the home grid.
     */
    private boolean isService;

    public HomeIteAdapter(Context context, List<HomeItem> itemList, boolean isService) {
        mContext = context;
        // The list is kept by reference, so changes made by the caller appear once the adapter is
        // notified.
        mItemList = itemList;
        this.isService = isService;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_grid, parent, false);
            holder = new ViewHolder(convertView);
            // The layout's icon size is the home one; the service grid gets larger icons.
            if (isService) {
                // The same dimension is set as width and height, so service icons are square. The
                // resize runs only for freshly inflated cells; a reused cell already has it.
                int size = mContext.getResources().getDimensionPixelSize(R.dimen.service_grid_icon_size);
                ViewGroup.LayoutParams params = holder.iconIm.getLayoutParams();
                params.width = size;
                params.height = size;
                holder.iconIm.setLayoutParams(params);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeItem item = mItemList.get(position);
        holder.iconIm.setImageResource(item.getIcon());
        holder.nameTv.setText(item.getName());
        return convertView;
    }

    static class ViewHolder {
        ImageView iconIm;
        TextView nameTv;

        ViewHolder(View itemView) {
            iconIm = (ImageView) itemView.findViewById(R.id.item_icon);
            nameTv = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}
