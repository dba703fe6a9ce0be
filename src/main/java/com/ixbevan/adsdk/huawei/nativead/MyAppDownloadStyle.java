package com.ixbevan.adsdk.huawei.nativead;

import android.content.Context;

import com.huawei.hms.ads.AppDownloadButtonStyle;

public class MyAppDownloadStyle extends AppDownloadButtonStyle {

    public MyAppDownloadStyle(Context context, String bgShapeName, int textColor) {
        super(context);

        int currRes = context.getResources().getIdentifier(bgShapeName, "drawable", context.getPackageName());

        normalStyle.setTextColor(textColor);
        normalStyle.setBackground(context.getResources().getDrawable(currRes));

        processingStyle.setTextColor(textColor);
        processingStyle.setBackground(context.getResources().getDrawable(currRes));

        installingStyle.setTextColor(textColor);
        installingStyle.setBackground(context.getResources().getDrawable(currRes));
    }
}
