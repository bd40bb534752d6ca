/*
 * Checks TelephoneHelper against Robolectric's telephony shadow. Carrier comes from the SIM
 * operator code, network type maps to a name and a 2G, 3G or 4G class, and cell location becomes
 * an int pair. Signal strength follows what the phone last reported, device info requires
 * READ_PHONE_STATE, and version data comes from the package. Each assertion sets the shadow first
 * and then reads through the helper singleton, so values reflect the shadow's current state.
 */
package com.tmall.base.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.tmall.base.vo.MobileInfo;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class TelephoneHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a fresh instance per test, so this shadow handle is re-fetched for every test
     * method.
     */
    private final ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class));
    private final TelephoneHelper helper = TelephoneHelper.getInstance();

    @Test
    public void carrierComesFromTheSimOperator() {
        // Operator code 46002 maps to the CHINAMOBILE carrier type; 46001 and 46003 map to the two
        // other named carriers.
        phone.setSimOperator("46002");
        assertEquals(TelephoneHelper.CARRIER_TYPE_CHINAMOBILE, helper.getCarrierType());
        phone.setSimOperator("46001");
        assertEquals("中国联通", helper.getCarrier());
        phone.setSimOperator("46003");
        assertEquals("中国电信", helper.getCarrier());
        // An empty operator falls through to CARRIER_TYPE_OTHER and the unknown-carrier label.
        phone.setSimOperator("");
        assertEquals(TelephoneHelper.CARRIER_TYPE_OTHER, helper.getCarrierType());
        assertEquals("未知运营商", helper.getCarrier());
    }

    @Test
    public void networkTypeGivesItsNameAndClass() {
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("EDGE", helper.getNetworkName());
        assertEquals("2G", helper.getNetworkClassName());
        assertTrue(helper.is2G());
        assertFalse(helper.is3G());

        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals("3G", helper.getNetworkClassName());
        assertTrue(helper.is3G());

        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("LTE", helper.getNetworkName());
        assertEquals("4G", helper.getNetworkClassName());
        // A type missing from the helper's table, such as -5, gives "UNKNOWN".
        assertEquals("UNKNOWN", TelephoneHelper.getNetworkNameByType(-5));
        // The helper's table pairs NETWORK_TYPE_EHRPD with the name "HSPAP", and this assertion
        // pins that pairing.
        assertEquals("HSPAP", TelephoneHelper.getNetworkNameByType(TelephonyManager.NETWORK_TYPE_EHRPD));

        phone.setDataState(TelephonyManager.DATA_CONNECTED);
        assertEquals(TelephonyManager.DATA_CONNECTED, helper.getDataState());
    }

    @Test
    public void cellLocationCutsTheGsmCidTo16Bits() {
        // Granting fine location lets the helper read the cell location set on the shadow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GsmCellLocation gsm = new GsmCellLocation();
        gsm.setLacAndCid(100, 0x1A2B3C);
        phone.setCellLocation(gsm);
        // Only the low 16 bits of the GSM cid survive: 0x1A2B3C & 0xFFFF = 0x2B3C, and the lac 100
        // passes unchanged.
        assertArrayEquals(new int[] {100, 0x2B3C}, helper.getlocation());

        gsm.setLacAndCid(7, 0xFFFF);
        // A cid of 0xFFFF already fits in 16 bits and stays as it is.
        assertArrayEquals(new int[] {7, 0xFFFF}, TelephoneHelper.getlocation(gsm));
        CdmaCellLocation cdma = new CdmaCellLocation();
        cdma.setCellLocationData(55, 0, 0, 3, 44);
        // For CDMA the pair is network id then base station id: setCellLocationData(55, 0, 0, 3,
        // 44) yields {44, 55}, and system id 3 is dropped.
        assertArrayEquals(new int[] {44, 55}, TelephoneHelper.getlocation(cdma));
        // A null location gives {-1, -1}.
        assertArrayEquals(new int[] {-1, -1}, TelephoneHelper.getlocation(null));
    }

    @Test
    public void signalStrengthFollowsTheLatestThePhoneReported() {
        // Before any strength has been reported, the instance method returns {-1, -1}.
        assertArrayEquals(new int[] {-1, -1}, helper.getSignalStrength());
        SignalStrength strength = SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
                        CellSignalStrengthGsmBuilder.newBuilder().setRssi(-83).build()))
                .build();
        // The second value is the GSM signal in ASU: (-83 + 113) / 2 = 15.
        assertArrayEquals(new int[] {-83, 15}, TelephoneHelper.getSignalStrength(strength));

        phone.setSignalStrength(strength);
        // Idling the main looper delivers the new strength to the helper's listener before the
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[] {-83, 15}, helper.getSignalStrength());
    }

    @Test
    public void mobileInfoNeedsReadPhoneState() {
        // Without READ_PHONE_STATE the helper returns null and shows a toast asking for the
        // permission.
        assertNull(helper.getMobileInfo());
        assertEquals("请开启该读取手机识别码权限", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phone.setDeviceId("860000000000001");
        phone.setSubscriberId("460001234567890");
        MobileInfo info = helper.getMobileInfo();
        assertEquals(Build.MODEL, info.getModel());
        assertEquals(Build.BRAND, info.getBrand());
        assertEquals("860000000000001", info.getImei());
        assertEquals("460001234567890", info.getImsi());
        // version holds the SDK level string from Build.VERSION.SDK, not the release name.
        assertEquals(Build.VERSION.SDK, info.getVersion());
    }

    @Test
    public void versionComesFromThePackage() {
        // Code 9 and name "v2.1.0" come from the test build's package info.
        assertEquals(9, helper.getVersionCode());
        assertEquals("v2.1.0", helper.getVersionName());
    }
}
