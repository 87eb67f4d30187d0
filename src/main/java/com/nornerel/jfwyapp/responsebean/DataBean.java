/*
 * Wraps an image resource id from R.mipmap; getImageList builds a new list on each call.
 */
package com.nornerel.jfwyapp.responsebean;

import com.nornerel.jfwyapp.R;

import java.util.ArrayList;
import java.util.List;

public class DataBean {

    public int imageUrl;
    public DataBean(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns three entries in a fixed order: home_top_icon, banner1, banner2. Callers may change
     * the returned list without affecting later calls.
     */
    public static List<DataBean> getImageList(){
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(R.mipmap.home_top_icon));
        list.add(new DataBean(R.mipmap.banner1));
        list.add(new DataBean(R.mipmap.banner2));
        return list;
    }
}
