package com.ixbevan.adsdk.huawei;

import android.view.View;

import com.huawei.hms.ads.AppDownloadButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps download buttons whose ad view is gone, so the download they started goes on.
 */
public class AdDownloadMgr {

    private static AdDownloadMgr instance = new AdDownloadMgr();

    private List<AppDownloadButton> buttons = new ArrayList<>();

    public static AdDownloadMgr getInstance() {
        return instance;
    }

    public void process(AppDownloadButton button, View.OnClickListener event) {
        button.setOnClickListener(event);
        buttons.add(button);
    }
}
