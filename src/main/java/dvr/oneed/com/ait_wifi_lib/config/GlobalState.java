/*
 * Shares a mutable process-wide MachineType field and one fixed string constant.
 */
package dvr.oneed.com.ait_wifi_lib.config;

import dvr.oneed.com.ait_wifi_lib.enums.MachineType;

public class GlobalState {
    
    public static MachineType machineType;

    public static final String SECRET_KEY = "<SECRET_KEY>";
}
