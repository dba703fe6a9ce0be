/*
 * Fetches a per-app JSON list of cross-promotion ads, keeps it in a shared singleton, and hands
 * out one ad at a time for each display format. getInstance starts a fetch until one stores a
 * list. The OkHttp callback parses "app_list" on a worker thread and swaps in the new list, which
 * the volatile field makes visible to callers. Each getter drops ads whose package is already
 * installed, keeps those carrying the media its format needs, and picks one at random in
 * proportion to its weight. Until a list has been stored, every getter returns null.
 */
package com.ixbevan.adsdk.cross;

import android.content.Context;
import android.text.TextUtils;

import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.utils.LogUtil;
import com.ixbevan.adsdk.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossAdMgr {

    private static String TAG = "CrossAdMgr";
    //广告数据配置文件路径
    private static String dir = "huawei/config/";

    /**
     * Created on the first getInstance call and held in a static field that nothing resets.
     */
    private static CrossAdMgr instance;

    private Context mContext;
    //广告列表
    private volatile List<CrossAd> crossAdList = new ArrayList<>();

    /**
     * Minimum gap between fetch attempts, 15 * 1000 = 15000 ms. With MAX_INIT_COUNT this allows at
     * most five tries, each at least 15 s after the previous one.
     */
    private final int INTERVAL = 15 * 1000;
    private final int MAX_INIT_COUNT = 5;
    private long initTime = 0;
    private int initCount = 0;
    /**
     * Static, and set only after a non-empty list parses. While it is false, every getInstance
     * call tries init again, subject to the throttle.
     */
    private static boolean isInit;

    /**
     * Replaces the stored context on every call, so the config URL and later installed-app checks
     * use the newest context passed in.
     */
    public static CrossAdMgr getInstance(Context mContext) {
        if (instance == null)
            instance = new CrossAdMgr();
        instance.mContext = mContext;
        if (!isInit)
            instance.init();
        return instance;
    }

    /**
     * Starts one asynchronous fetch unless five attempts were already made or the last one began
     * under 15000 ms ago. For example, calls at 0 s and 10 s send one request, and a call at 20 s
     * sends the second.
     */
    private void init() {

        if (initCount >= MAX_INIT_COUNT)
        {
            return;
        }
        long curTime = System.currentTimeMillis();
        if (curTime - initTime < INTERVAL) //间隔太短不进行初始化
        {
            LogUtil.d(TAG, "init time at interval");
            return;
        }
        // Time and count are recorded when the request starts, so failed attempts also use up the
        // five tries and a pending request blocks retries for the interval.
        initTime = curTime;
        initCount++;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // The URL is CROSS_CONFIG_HOST, then "huawei/config/", the app's package name and ".json",
        // so each app reads its own file.
        Request request = new Request.Builder()
                .url(AdConstant.CROSS_CONFIG_HOST + dir + mContext.getPackageName() + ".json")
                .get().build();
        Call call = client.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, not the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "init fail: request onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as a string before the status check, so it is consumed whatever
                // the status.
                String msg = response.body().string();
                if (response.isSuccessful()) {

                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONArray array = jsonObject.getJSONArray("app_list");
                        // An empty "app_list" leaves the previous list in place and leaves isInit
                        // false, so later getInstance calls can fetch again. The new list is built
                        // apart and replaces the old one only once it is complete.
                        if (array.length() > 0) {
                            List<CrossAd> ads = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.getJSONObject(i);
                                // getInt and getString throw JSONException when a key is missing,
                                // which stops parsing and keeps the previous list.
                                int appId = data.getInt("id");
                                String appName = data.getString("name");
                                String pkgName = data.getString("pkg_name");
                                String title = data.getString("title");
                                String desc = data.getString("desc");
                                String button = data.getString("button");
                                String icon = data.getString("icon");
                                String banner = data.getString("banner");
                                String v_img = data.getString("v_img");
                                String v_video = data.getString("v_video");
                                String n_img = data.getString("n_img");
                                String h_img = data.getString("h_img");
                                String h_video = data.getString("h_video");
                                int weight = data.getInt("weight");

                                CrossAd ad = new CrossAd(appId);
                                ad.setAppName(appName);
                                ad.setPkgName(pkgName);
                                ad.setTitle(title);
                                ad.setDesc(desc);
                                ad.setButton(button);
                                ad.setIcon(icon);
                                ad.setBanner(banner);
                                ad.setV_img(v_img);
                                ad.setV_video(v_video);
                                ad.setN_img(n_img);
                                ad.setH_img(h_img);
                                ad.setH_video(h_video);
                                ad.setWeight(weight);
                                //当前APP自身的广告不展示
                                if (!Utils.checkIsCurrentApp(instance.mContext, ad.getPkgName()))
                                    ads.add(ad);
                            }
                            // A single reference swap; readers holding the old list keep it, and
                            // later getUninstallAdList calls see the new one.
                            crossAdList = ads;
                            // Set even when every entry was filtered out as the current app, so
                            // fetching stops and every getter returns null.
                            isInit = true;
                            LogUtil.d(TAG, "init success");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "init fail: JSONException");
                    }
                } else {
                    LogUtil.e(TAG, "init fail: request response is not Successful");
                }
            }
        });
    }

    /**
     * 从广告列表中随机获取指定权重的广告数据
     */
    private CrossAd getAdFromList(List<CrossAd> ads) {
        // Returns null for a null or empty list, so a format with no matching ads yields null.
        if (ads == null || ads.size() <= 0)
            return null;

        int totalWeight = 0;
        for (CrossAd ad : ads)
            totalWeight += ad.getWeight(); //获取权重总和
        List<Double> probablyList = new ArrayList<>();
        double sumProbably = 0;
        for (int i = 0; i < ads.size(); i++) {
            double curProbably = ads.get(i).getWeight() / (double) totalWeight;
            sumProbably += curProbably;
            probablyList.add(i, sumProbably);
        }
        double curRand = Math.random();
        probablyList.add(curRand);
        Collections.sort(probablyList);
        // The draw is sorted in among the running weight totals, and its position is the chosen
        // index. With weights 1 and 3 the totals are 0.25 and 1.0. A draw of 0.6 sorts into [0.25,
        // 0.6, 1.0] at index 1, giving the second ad. A draw of 0.1 lands at index 0. Each ad's
        // chance is its weight divided by the sum.
        int index = probablyList.indexOf(curRand);

        return ads.get(index);
    }


    private List<CrossAd> getAdList() {
        return crossAdList;
    }

    /**
     * 获取未安装的广告列表
     */
    private List<CrossAd> getUninstallAdList() {
        // Checks every stored ad against installed packages on each call, so an app installed
        // after the fetch is no longer offered.
        List<CrossAd> ads = getAdList();
        List<CrossAd> uninstallAds = new ArrayList<>();
        for (CrossAd ad : ads) {
            if (!Utils.checkAppInstalled(mContext, ad.getPkgName()))
                uninstallAds.add(ad);
        }
        return uninstallAds;
    }

    /**
     * Keeps ads with an icon or a banner image, since CrossBanner can show either.
     */
    public CrossAd getBannerAd() {
        List<CrossAd> ads = getUninstallAdList();
        if (ads != null && ads.size() > 0) {

            List<CrossAd> bannerAds = new ArrayList<>();
            for (CrossAd ad : ads) {
                String icon = ad.getIcon();
                String banner = ad.getBanner();
                if (TextUtils.isEmpty(icon) && TextUtils.isEmpty(banner))
                    continue;
                bannerAds.add(ad);
            }
            return getAdFromList(bannerAds);
        }
        return null;
    }

    /**
     * Keeps ads with a vertical image or a vertical video; either one suffices.
     */
    public CrossAd getVerticalInterstitialAd() {
        List<CrossAd> ads = getUninstallAdList();
        if (ads != null && ads.size() > 0) {
            List<CrossAd> interAds = new ArrayList<>();
            for (CrossAd ad : ads) {
                String v_img = ad.getV_img();
                String v_video = ad.getV_video();
                if (TextUtils.isEmpty(v_img) && TextUtils.isEmpty(v_video))
                    continue;
                interAds.add(ad);
            }
            return getAdFromList(interAds);
        }
        return null;
    }

    /**
     * Same filter as the vertical case, using the horizontal image and video fields.
     */
    public CrossAd getHorizontalInterstitialAd() {
        List<CrossAd> ads = getUninstallAdList();
        if (ads != null && ads.size() > 0) {
            List<CrossAd> interAds = new ArrayList<>();
            for (CrossAd ad : ads) {
                String h_img = ad.getH_img();
                String h_video = ad.getH_video();
                if (TextUtils.isEmpty(h_img) && TextUtils.isEmpty(h_video))
                    continue;
                interAds.add(ad);
            }
            return getAdFromList(interAds);
        }
        return null;
    }

    /**
     * Only a non-empty native image qualifies an ad here.
     */
    public CrossAd getNativeAd() {
        List<CrossAd> ads = getUninstallAdList();
        if (ads != null && ads.size() > 0) {
            List<CrossAd> nativeAds = new ArrayList<>();
            for (CrossAd ad : ads) {
                String n_img = ad.getN_img();
                if (!TextUtils.isEmpty(n_img))
                    nativeAds.add(ad);
            }
            return getAdFromList(nativeAds);
        }
        return null;
    }

    /**
     * Keeps ads with a non-empty icon; CrossFloat draws from this list.
     */
    public CrossAd getIconAd() {
        List<CrossAd> ads = getUninstallAdList();
        if (ads != null && ads.size() > 0) {
            List<CrossAd> iconAds = new ArrayList<>();
            for (CrossAd ad : ads) {
                String icon = ad.getIcon();
                if (!TextUtils.isEmpty(icon))
                    iconAds.add(ad);
            }
            return getAdFromList(iconAds);
        }
        return null;
    }
}
