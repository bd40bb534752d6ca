/*
 * Plain holder of device and SIM details, with one unchecked getter and setter per field and every
 * field starting null. TelephoneHelper.getMobileInfo returns one, filling model and brand from
 * Build and the IMEI and IMSI from the phone's device and subscriber ids.
 */
package com.tmall.base.vo;

/**
 * @Description: 手机信息
 */
public class MobileInfo {

    private String board;
    private String manufacturer;
    private String brand;
    private String model;
    /**
     * The IMEI and IMSI are only filled once READ_PHONE_STATE has been granted; without it
     * getMobileInfo returns null instead.
     */
    private String imei;
    private String imsi;
    //API级别
    private String version;
    private String versionRelease;

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionRelease() {
        return versionRelease;
    }

    public void setVersionRelease(String versionRelease) {
        this.versionRelease = versionRelease;
    }
}
