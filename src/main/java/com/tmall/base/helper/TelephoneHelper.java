/*
 * Wraps the system TelephonyManager in a lazily created singleton that reports cell location,
 * signal strength, network type and class, SIM carrier, device identifiers and the app's own
 * version. init must run first: it stores the Context, gets the TelephonyManager and registers a
 * listener whose callbacks overwrite the cached SignalStrength. The instance methods read those
 * fields and pass live readings to static overloads. The static overloads do the pure conversions
 * (cell IDs, dBm, type names, carrier names), so they also work on values obtained elsewhere.
 */
package com.tmall.base.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.tmall.base.vo.MobileInfo;

import rx.functions.Action1;

public class TelephoneHelper {

    private TelephoneHelper() {
    }


    //载波类型
    public static final String CARRIER_NAME_CHINAMOBILE = "中国移动";
    /**
     * Names returned by getCarrierNameByType; CARRIER_NAME_OTHER covers every type code not listed
     * below.
     */
    public static final String CARRIER_NAME_CHINAUNICOM = "中国联通";
    public static final String CARRIER_NAME_CHINATELECOM = "中国电信";
    public static final String CARRIER_NAME_OTHER = "未知运营商";


    /**
     * Codes produced by getCarrierType; 0 means the SIM operator string was empty or matched none
     * of the known codes.
     */
    public static final int CARRIER_TYPE_OTHER=0;
    public static final int CARRIER_TYPE_CHINAMOBILE=1;
    public static final int CARRIER_TYPE_CHINAUNICOM=2;
    public static final int CARRIER_TYPE_CHINATELECOM=3;
    //网络类型
    private static final String NETWORK_CLASS_NAME_UNKNOWN = "UNKNOWN";
    /**
     * Labels returned by getNetworkClassName for the class codes below.
     */
    private static final String NETWORK_CLASS_NAME_2_G = "2G";
    private static final String NETWORK_CLASS_NAME_3_G = "3G";
    private static final String NETWORK_CLASS_NAME_4_G = "4G";


    /**
     * Codes produced by getNetworkClass; any network type it does not list maps to 0.
     */
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_2_G = 1;
    public static final int NETWORK_CLASS_3_G = 2;
    public static final int NETWORK_CLASS_4_G = 3;




    /**
     * Set by init and used for the permission request, the Toast and the package lookups, so those
     * calls also need init first.
     */
    private Context context;

    public static TelephoneHelper getInstance() {

        // SingletonHolder is loaded on the first call, so the single instance is created lazily,
        // exactly once, by JVM class initialization.
        return SingletonHolder.instance;
    }

    //初始化构建
    public void init(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //监听信号强度，保存最新值
        telephonyManager.listen(new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength strength) {
                // Each callback replaces the cached reading, so getSignalStrength sees the latest
                // one delivered.
                signalStrength = strength;
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * 单例持有类
     */
    static class SingletonHolder {

        static TelephoneHelper instance = new TelephoneHelper();

    }


    /**
     * Null until init runs; instance methods that read it throw NullPointerException before then.
     */
    private TelephonyManager telephonyManager = null;
    /**
     * Null until the first signal-strength callback, and getSignalStrength returns {-1, -1} until
     * then.
     */
    private SignalStrength signalStrength;

    public int[] getlocation() {

        // Passes the current CellLocation to the static overload; a null location or an unknown
        // subtype gives {-1, -1}.
        return getlocation(telephonyManager.getCellLocation());
    }

    /**
     * 根据CellLocation类型(GSM或CDMA)获取位置区与小区信息
     *
     * @return 0：lac或networkId  1：cid 或 baseStationId
     */
    public static int[] getlocation(CellLocation location) {

        // -1 means "not available" and is returned unchanged when location is null or is neither
        // GSM nor CDMA, since instanceof is false for null.
        int mLac = -1;
        int mCid = -1;
        if (location instanceof GsmCellLocation) {

            GsmCellLocation gsm = (GsmCellLocation) location;

            // GSM: slot 0 gets the location area code and slot 1 the cell ID as reduced by getCid.
            mLac = gsm.getLac();
            //cid要处理下
            mCid = getCid(gsm.getCid());
        } else if (location instanceof CdmaCellLocation) {
            // CDMA: the network ID and the base-station ID fill the same two slots that GSM's LAC
            // and CID use.
            CdmaCellLocation cdma = (CdmaCellLocation) location;
            mLac = cdma.getNetworkId();
            mCid = cdma.getBaseStationId();
        }

        return new int[] { mLac, mCid };
    }

    /**
     * Keeps only the low 16 bits when the value needs more than 16 binary digits. Example: 74565
     * is binary 10010001101000101 (17 digits), and its last 16 digits give 9029. A negative cid
     * such as -1 has a 32-digit two's-complement string and becomes 65535. Values from 0 to 65535
     * pass through unchanged.
     */
    private static int getCid(int cid) {

        String b = Integer.toBinaryString(cid);
        //超过16位时只取低16位
        if (b.length() > 16) {
            cid = Integer.valueOf(b.substring(b.length() - 16), 2);
        }
        return cid;
    }

    public int[] getSignalStrength() {

        // Covers calls made before the first callback by returning {-1, -1} instead of
        // dereferencing null.
        return signalStrength == null ? new int[] { -1, -1 } : getSignalStrength(signalStrength);
    }

    /**
     * @return 0:dbm 1:asu ;
     */
    public static int[] getSignalStrength(SignalStrength signalStrength) {
        int mAsu;
        int mDbm;
        // The asu value is always taken from the GSM reading, even when the CDMA branch supplies
        // the dBm. Example: on GSM, asu 31 gives -113 + 62 = -51 dBm, and asu 0 gives -113.
        mAsu = signalStrength.getGsmSignalStrength();
        if (signalStrength.isGsm()) {
            //asu换算为dBm
            mDbm = -113 + 2 * mAsu;
        } else {
            mDbm = signalStrength.getCdmaDbm();
        }
        return new int[] { mDbm, mAsu };
    }

    //返回当前数据连接状态
    public int getDataState() {
        // Returns one of TelephonyManager's DATA_* connection-state constants straight from the
        // system.
        return telephonyManager.getDataState();
    }

    public int getNetworkType() {

        return telephonyManager.getNetworkType();
    }

    public String getNetworkName() {
        return getNetworkNameByType(getNetworkType());
    }

    /**
     * 通过类型获取网络类型
     */
    public static String getNetworkNameByType(int networkType) {
        // Maps a TelephonyManager NETWORK_TYPE_* value to a short label; any value not listed,
        // including NETWORK_TYPE_UNKNOWN, gives "UNKNOWN".
        String networkTypeName;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkTypeName = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkTypeName = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkTypeName = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkTypeName = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkTypeName = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkTypeName = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkTypeName = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkTypeName = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkTypeName = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkTypeName = "EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkTypeName = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkTypeName = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkTypeName = "IDEN";
                break;
            // EHRPD falls through and shares the "HSPAP" label.
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkTypeName = "HSPAP";
                break;
            default:
                networkTypeName = "UNKNOWN";
                break;
        }
        return networkTypeName;
    }

    public String getCarrier() {
        // Classifies the SIM operator and then looks up its name, so "46001" yields 中国联通.
        int type = getCarrierType();
        return getCarrierNameByType(type);
    }


    /**
     * 1中国移动 2中国联通 3中国电信
     */
    public int getCarrierType() {
        // The operator string is compared exactly with the fixed codes below. An empty string or
        // any other code leaves type at CARRIER_TYPE_OTHER. The three checks are independent, but
        // the codes are distinct, so at most one matches.
        String iNumeric = telephonyManager.getSimOperator();
        int type = CARRIER_TYPE_OTHER;
        if (iNumeric.length() > 0) {
            if (iNumeric.equals("46000") || iNumeric.equals("46002")) {
                //中国移动
                type =CARRIER_TYPE_CHINAMOBILE;
            }
            if (iNumeric.equals("46001")) {
                //中国联通
                type =CARRIER_TYPE_CHINAUNICOM;
            }
            if (iNumeric.equals("46003")) {
                //中国电信
                type = CARRIER_TYPE_CHINATELECOM;
            }
        }

        return type;
    }

    public static String getCarrierNameByType(int type) {
        // Maps type codes 1 to 3 to their names; any other value, including 0 or a negative one,
        // yields CARRIER_NAME_OTHER.
        return type == CARRIER_TYPE_CHINAMOBILE ? CARRIER_NAME_CHINAMOBILE
                : type == CARRIER_TYPE_CHINAUNICOM ? CARRIER_NAME_CHINAUNICOM : type==CARRIER_TYPE_CHINATELECOM ? CARRIER_NAME_CHINATELECOM
                        : CARRIER_NAME_OTHER;
    }

    public int getNetworkClass() {
        // Groups the live network type into 2G, 3G or 4G. EHRPD and HSPAP count as 3G, and LTE is
        // the only 4G type.
        int networkType = getNetworkType();
        int type=NETWORK_CLASS_UNKNOWN;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                type = NETWORK_CLASS_2_G;
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                type = NETWORK_CLASS_3_G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                type = NETWORK_CLASS_4_G;
                break;
            default:

                type = NETWORK_CLASS_UNKNOWN;
                break;
        }

        return type;
    }

    /**
     * 通过枚举 获取网络类型 名称 单位
     */
    public String getNetworkClassName() {
        String networkClassName;

        // Reuses getNetworkClass, so each call reads the network type afresh.
        int networkClass = getNetworkClass();
        switch (networkClass) {
            case NETWORK_CLASS_2_G:
                networkClassName = NETWORK_CLASS_NAME_2_G;
                break;
            case NETWORK_CLASS_3_G:
                networkClassName = NETWORK_CLASS_NAME_3_G;
                break;
            case NETWORK_CLASS_4_G:
                networkClassName = NETWORK_CLASS_NAME_4_G;
                break;
            default:
                networkClassName = NETWORK_CLASS_NAME_UNKNOWN;
        }

        return networkClassName;
    }

    public boolean is3G() {

        // Both checks query the network type again on every call; 4G or an unknown class makes
        // both false.
        return getNetworkClass() == NETWORK_CLASS_3_G;
    }

    public boolean is2G() {
        return getNetworkClass() == NETWORK_CLASS_2_G;
    }

    public MobileInfo getMobileInfo() {
        // Stays null whenever READ_PHONE_STATE is not yet granted. The request only starts here,
        // and its result just shows a Toast on denial, so callers must call again after the user
        // grants it.
        MobileInfo mi = null;

        RxPermissions rp = RxPermissions.getInstance(context);
        boolean isPermissionsGranted = rp.isGranted(Manifest.permission.READ_PHONE_STATE);

        if (!isPermissionsGranted) {
            //没有权限时申请权限，本次返回null
            rp.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {

                    if (!granted) {
                        Toast.makeText(context, "请开启该读取手机识别码权限", Toast.LENGTH_SHORT).show();

                    }
                }
            }, new Action1<Throwable>() {   //此处是异常处理
                @Override
                public void call(Throwable throwable) {

                    throwable.printStackTrace();
                }
            });

        } else {//到这里，手机已经有权限了
            // With the permission present, the build fields, identifiers and OS version are copied
            // into a new MobileInfo.
            mi = new MobileInfo();
            mi.setBoard(Build.BOARD);
            mi.setManufacturer(Build.MANUFACTURER);
            mi.setBrand(Build.BRAND);
            mi.setModel(Build.MODEL);

            // Empty strings are kept if a read throws. Each read has its own try, so a failure in
            // one does not skip the other.
            String imei = "";
            String imsi = "";
            try {
                imei = telephonyManager.getDeviceId();
            } catch (Exception e) {

                e.printStackTrace();
            }
            try {
                imsi = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mi.setImei(imei);
            mi.setImsi(imsi);

            // Build.VERSION.SDK is the API level as a string; RELEASE is the user-visible OS
            // version.
            mi.setVersion(Build.VERSION.SDK);
            mi.setVersionRelease(Build.VERSION.RELEASE);
        }

        return mi;
    }



    /**
     * Reads this app's own package info. Any failure, including a call before init, is printed and
     * 0 is returned.
     */
    public int getVersionCode() {
        int versioncode = 0;
        try {

            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            versioncode = pi.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return versioncode;

    }

    public String getVersionName() {
        // Same lookup as getVersionCode; on failure the empty string is returned.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            versionName = pi.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
