/*
 * Carries a single text field with the camera's product info.
 */
package dvr.oneed.com.ait_wifi_lib.bean;

/**
 * The camera's product info, the reply of Camera.Menu.DeviceID.
 */
public class CameraInfoBean {

    public String productInfo;
}
