/*
 * Finds a nearby Wi-Fi Direct peer and connects to it. onCreate obtains the WifiP2pManager and a
 * channel on the main looper. onResume registers a receiver for the P2P broadcasts and starts peer
 * discovery, and onPause unregisters that receiver. When the peer list changes, the receiver
 * requests the list, takes the first device whose name contains a fixed text, and asks to connect
 * to it by address. State changes are only logged, and connection and this-device broadcasts are
 * received but not acted on.
 */
package com.vallator;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.vallator.dvr.R;

public class P2PTestActivity extends AppCompatActivity {

    private IntentFilter intentFilter;
    //管理无线器管理者
    private WifiP2pManager wifiP2pManager;
    //管理者频道
    private WifiP2pManager.Channel channel;
    /**
     * A new receiver is created in each onResume and unregistered in onPause, so registrations
     * stay paired across pause and resume cycles.
     */
    private WiFiDirectBroadcastReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2_ptest);
        wifiP2pManager = (WifiP2pManager) getSystemService(WIFI_P2P_SERVICE);
        // Every later discoverPeers, requestPeers and connect call goes through this channel.
        // onCreate runs before onResume, so the channel exists when discovery starts.
        channel = wifiP2pManager.initialize(this, getMainLooper(), null);
    }


    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);//监听wifi p2p打开关闭
        filter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);//监听搜索状态变化
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);//监听可用设备列表变化
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);//监听p2p连接状态变化
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);//监听本机设备信息变化

        receiver = new WiFiDirectBroadcastReceiver(wifiP2pManager,channel);
        registerReceiver(receiver,filter);

        // Discovery needs fine location permission. Without it the receiver stays registered but
        // no scan starts, and nothing here requests the permission.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Both discovery outcomes are ignored. Found peers arrive later as
        // WIFI_P2P_PEERS_CHANGED_ACTION broadcasts handled by the receiver.
        wifiP2pManager.discoverPeers(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int i) {

            }
        });

    }

    /**
     * An inner class, so it can call the activity's checkSelfPermission. It keeps the manager and
     * channel it was given at registration.
     */
    public class WiFiDirectBroadcastReceiver extends BroadcastReceiver {
        private WifiP2pManager manager;
        private WifiP2pManager.Channel channel;


        public WiFiDirectBroadcastReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel) {
            this.manager = manager;
            this.channel = channel;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing state extra reads as -1 and falls into the disabled branch.
            if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
                // 判断无线网卡是否可用
                int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
                if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                    Log.d("p2p", "p2p---可以使用了");
                } else {
                    Log.d("p2p", "p2p---disable");
                }
            } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
                if (manager != null) {
                    // The permission is checked again before requestPeers. Without it, the
                    // broadcast is ignored.
                    if (P2PTestActivity.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    manager.requestPeers(channel, new WifiP2pManager.PeerListListener() {
                        @Override
                        public void onPeersAvailable(WifiP2pDeviceList peers) {
                            //找寻到设备
                            WifiP2pDevice device = null;
                            // Null entries and unnamed devices are skipped, and only the first
                            // match is kept. Example: if the second of three devices matches, it
                            // is chosen and the loop stops.
                            for (WifiP2pDevice wifiP2pDevice : peers.getDeviceList()) {
                                if (wifiP2pDevice == null) {
                                    continue;
                                } else if(wifiP2pDevice.deviceName!=null && wifiP2pDevice.deviceName.contains("I6e")){
                                    Log.d("p2p", "p2p---扫描到设备--" + wifiP2pDevice.deviceName);
                                    device = wifiP2pDevice;
                                    break;
                                }
                            }
                            // With no match there is no connection attempt. The next peer-list
                            // change tries again.
                            if (device == null) {
                                return;
                            }

                            final WifiP2pDevice finalDevice = device;
                            WifiP2pConfig config = new WifiP2pConfig();
                            // Only the device address is set, and the other WifiP2pConfig fields
                            // keep their defaults.
                            config.deviceAddress = finalDevice.deviceAddress;

                            if (P2PTestActivity.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            // onSuccess only means the framework accepted the connect request. The
                            // link outcome itself arrives as WIFI_P2P_CONNECTION_CHANGED_ACTION.
                            manager.connect(channel, config, new WifiP2pManager.ActionListener() {
                                @Override
                                public void onSuccess() {
                                    Log.d("p2p", "p2p---连接成功--");
                                }

                                @Override
                                public void onFailure(int i) {
                                    Log.d("p2p", "p2p---连接失败--");
                                }
                            });
                        }
                    });


                }


            } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {

            } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {

            }

        }
    }
}
