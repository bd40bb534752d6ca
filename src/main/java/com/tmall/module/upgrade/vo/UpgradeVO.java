/*
 * Mutable holder of one release's details from the upgrade check. HttpJsonTaskTest shows the
 * parsed form: JSON versionCode 10 becomes the int 10, isForce 1 reads as true, and a literal
 * backslash-n in the description becomes a newline.
 */
package com.tmall.module.upgrade.vo;

/**
 * @Description: 升级信息
 */
public class UpgradeVO {

    private int versionCode;
    private String versionName;
    private String description;
    private String downloadUrl;
    //是否强制升级
    private boolean force;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
