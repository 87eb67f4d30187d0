package com.nornerel.jfwyapp.adapter;

import com.youth.banner.adapter.BannerImageAdapter;

import java.util.List;

/**
 * Image adapter of the home banner. Each page is a plain ImageView (BannerImageHolder); how an
 * entry is loaded into it is left to onBindView in the subclass (see HomeFragment.setBanner).
 */
public abstract class MyBannerImagerAdapter<T> extends BannerImageAdapter<T> {

    /**
     * The banner keeps this list as its data; Banner.setDatas replaces it.
     */
    public MyBannerImagerAdapter(List<T> datas) {
        // The list goes straight to the banner's base adapter. T is whatever the subclass's
        // onBindView knows how to load.
        super(datas);
    }
}
