/*
 * Callback contract with success, network-error and marked-result notifications.
 */
package dvr.oneed.com.ait_wifi_lib.net;

public interface NetCallback {
      void onSuccess(Object o);
      void onNetWorkError();
      void onResult(Object mark, Object o);

}
