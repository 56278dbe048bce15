/*
 * Plain holder of string fields for one promoted app, filled through setters. Every value is kept
 * as a string, the rating included. appDownload and categoryName have setters but no getters, so
 * only this class can read them back.
 */
package com.pellemex.inc.blend.me.photo.editor.ads;

/**
 * One promoted app as the app list endpoint describes it.
 */
public class AppInfo {
    private String appName;
    private String packageName;
    /**
     * AppListAdapter hands this value to Glide to load the row icon.
     */
    private String appIcon;
    private String appBanner;
    /**
     * The list row shows this text exactly as stored.
     */
    private String appRate;
    private String appDownload;
    private String categoryName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppBanner() {
        return appBanner;
    }

    public void setAppBanner(String appBanner) {
        this.appBanner = appBanner;
    }

    public String getAppRate() {
        return appRate;
    }

    public void setAppRate(String appRate) {
        this.appRate = appRate;
    }

    public void setAppDownload(String appDownload) {
        this.appDownload = appDownload;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
