/*
 * Lists the camera families, with OTHER for any remaining camera.
 */
package dvr.oneed.com.ait_wifi_lib.enums;

/**
 * The camera family, told from its Wi-Fi SSID (IpAddressUtil.checkWifiState).
 */
public enum MachineType {
    OZ_OMS_WIFI_OR_I6, HIKVISION_K5, OTHER
}
