/*
 * Plain data holder for one cross-promotion entry. The app id is fixed at construction and every
 * other field is filled through setters, so until set, each string stays null and the weight stays
 * 0. No method checks or derives values: each getter returns exactly what was stored.
 */
package com.ixbevan.adsdk.cross;

/**
 * One cross-promotion entry of the fetched config.
 */
public class CrossAd {

    /**
     * Assigned only in the constructor, since there is no setter, so it stays the entry's fixed
     * identity.
     */
    private int appId;
    private String appName;
    private String pkgName;
    private String title;
    private String desc;
    private String button;
    private String icon;
    private String banner;
    private String v_img;
    private String v_video;
    private String n_img;
    private String h_img;
    private String h_video;
    /**
     * Stays 0 unless setWeight is called; nothing in this class reads or interprets it.
     */
    private int weight;

    /**
     * Only the app id is taken here, and the caller fills the rest through setters before use.
     */
    public CrossAd(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getV_img() {
        return v_img;
    }

    public void setV_img(String v_img) {
        this.v_img = v_img;
    }

    public String getV_video() {
        return v_video;
    }

    public void setV_video(String v_video) {
        this.v_video = v_video;
    }

    public String getN_img() {
        return n_img;
    }

    public void setN_img(String n_img) {
        this.n_img = n_img;
    }

    public String getH_img() {
        return h_img;
    }

    public void setH_img(String h_img) {
        this.h_img = h_img;
    }

    public String getH_video() {
        return h_video;
    }

    public void setH_video(String h_video) {
        this.h_video = h_video;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
