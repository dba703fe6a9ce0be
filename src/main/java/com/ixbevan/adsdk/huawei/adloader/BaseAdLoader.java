package com.ixbevan.adsdk.huawei.adloader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A loader keeps its loaded ads in adList until AdLoaderMgr hands them out.
 */
public abstract class BaseAdLoader {

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    protected List<Object> adList = new ArrayList<>();

    public void init(Context context) {
        mContext = context;
    }

    public abstract void loadAd();

    /**
     * Removes and returns the oldest cached ad, or null when none is cached.
     */
    public Object getAd() {
        return adList.isEmpty() ? null : adList.remove(0);
    }

    public boolean isAdLoaded() {
        return !adList.isEmpty();
    }
}
