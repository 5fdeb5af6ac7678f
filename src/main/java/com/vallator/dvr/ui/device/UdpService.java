/*
 * Listens for UDP datagrams on port 49142 on all local addresses and passes each one whose
 * checksum matches to one static StatusListener. onCreate starts a receiver thread, and the static
 * running flag, cleared in onDestroy, ends that thread's loop. Each receive waits at most 500 ms,
 * so the loop sees the flag change within that time. Some message types skip the checksum test.
 */
package com.vallator.dvr.ui.device;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.utils.LogUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;

public class UdpService extends Service {

    public static final String SERVICE_NAME = "com.lql.service.ServiceDemo";
    private static final String TAG = "UdpService";


    /**
     * Shared between the service and the receiver thread; the loop checks it before each receive.
     */
    public static boolean running = true;
    UdpReceiverThread receiverThread ;





    /**
     * 运行状态
     */
    public static void setRunning(boolean run){
        running = run;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d(TAG, " onBind UdpService ");
        return null;
    }

    @Override
    public void onCreate() {
        LogUtils.d(TAG, " onCreate UdpService");

        // Any earlier thread is signalled to stop before a new one is made. running is set true
        // again before start, so the new loop runs.
        if(receiverThread!=null)
        {
            setRunning(false);
            receiverThread.interrupt();
            receiverThread = null;
            receiverThread = new UdpReceiverThread();
            setRunning(true);
            receiverThread.start();
        }
        else
        {
            receiverThread = new UdpReceiverThread();
            setRunning(true);
            receiverThread.start();
        }

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver loop ends after its current receive returns or times out, within about 500
        // ms.
        running = false;
        LogUtils.d(TAG, "---this is onDestroy----server");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtils.d(TAG, " onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, " onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    private Timer timer = null ;
    public int retryCount = 0 ;

    /**
     * Called on the receiver thread, not the main thread.
     */
    public static StatusListener listener;

    public static class UdpReceiverThread extends Thread{

        public static final String CMD_SD_FORMAT = "sd_format";
        public static final String CMD_CAPTURE_PIC = "capture_pic";
        public static final String CMD_CAPTURE_VIDEO = "capture_video";

        public static final String CMD_LOCK_VIDEO = "lock_video";
        public static final String CMD_SET_STREAM_STATUS = "set_stream_status";
        public static final String CMD_VENDOR_INFO = "vendor_info";
        public static final String CMD_UPDATE_FW = "update_fw";

        public static final String ACTION_PREFIX = "action=";
        public static final String PATH_PREFIX = "path=";
        public static final String STATUS_PREFIX = "status=";

        public static final String STATUS_ZERO = "0";
        public static final String STATUS_ONE = "1";

        public static final String SD_FORMAT_DONE = "FORMAT_SD_DONE";


        private final int port = 49142;
        private DatagramSocket socket = null;
        /**
         * A datagram longer than 4096 bytes is cut to the buffer size by DatagramSocket.
         */
        private byte[] buffer = new byte[4096];
        private DatagramPacket packet;
        private final String bindAddress = "0.0.0.0";
        /**
         * Held only around each receive so the Wi-Fi stack passes multicast packets to the app.
         */
        private WifiManager.MulticastLock multicastLock ;

        /**
         * The socket is bound here, on the thread that builds the object, before run() starts.
         */
        public UdpReceiverThread(){
            if(multicastLock==null){
                WifiManager wifiManager =(WifiManager)(DvrApp.getInstance().getApplicationContext().getSystemService(WIFI_SERVICE));
                multicastLock = wifiManager.createMulticastLock("udp");
            }
            openSocket();
        }
        public void openSocket(){
            if(socket != null)
                return;
            try {
                packet = new DatagramPacket(buffer, buffer.length);
                final InetAddress inAddr = InetAddress.getByName(bindAddress); // Address to bind to
                socket = new DatagramSocket(port, inAddr);
                socket.setBroadcast(true);
                // The 500 ms timeout makes receive return regularly so the loop can notice running
                // turning false.
                socket.setSoTimeout(500);
            }
            catch (IOException ex) { }
        }

        @Override
        public void finalize() throws Throwable {

            if(socket!=null)
                socket.close();
            socket = null;
        }

        @Override
        public void run() {

            super.run();
            try {

                while(running){
                    try{
                        // Binds again when the constructor's attempt failed.
                        if(socket==null){
                            packet = new DatagramPacket(buffer, buffer.length);
                            final InetAddress inAddr = InetAddress.getByName(bindAddress); // Address to bind to
                            socket = new DatagramSocket(port, inAddr);
                            socket.setSoTimeout(500);
                        }

                        multicastLock.acquire();
                        // receive shrinks the packet length to the last datagram, so it is reset
                        // to the full buffer before every call.
                        packet.setLength(buffer.length);
                        socket.receive(packet);
                        String text = decodePacket(packet);
                        multicastLock.release();
                        LogUtils.log(TAG, "onStreamStatus===alive="+running);
                        LogUtils.log(TAG, text);
                        // A result of 0 means the checksum matched or the message type is exempt.
                        if(checkChecksum(text)==0)
                        {
                                if(listener!=null)
                                    listener.onStatusReceived(text);

                        }
                        else {LogUtils.log( "Check sum Error or Data Lost!!!"); }

                    }catch (InterruptedIOException ex)
                    {
                        // A timeout is a SocketTimeoutException, a subclass of
                        // InterruptedIOException, so the lock is released and the loop checks
                        // running again.
                        multicastLock.release();
                    }

                }
            }
            catch(IOException ie){
                // Any other IOException ends the loop, and the thread finishes after the finally
                // block.
                LogUtils.log(TAG, "IOException ---> " + ie);
                openSocket();
            }
            finally{
                LogUtils.log(TAG, "==CLOSE SOCKET===" + running);
                // Runs however the loop ended.
                if(socket!=null)
                    socket.close();
                socket = null;
            }

        }
        /**
         * 解码接收到的UDP数据
         */
        String decodePacket(DatagramPacket packet){
            // Decodes only the received bytes, using the platform default charset.
            return new String(packet.getData(), 0, packet.getLength());
        }


        /*calculate/checking checksum*/
        private int checkChecksum(String jsonstr){
            try{
                String checksum;
                int sum;
                //these messages skip the checksum check

                if(jsonstr.contains("set_stream_f") ||
                        jsonstr.contains("sd_format") ||
                        jsonstr.contains("set_stream=f") ||
                        jsonstr.contains("set_stream=b") ||
                        jsonstr.contains("action=record\nstatus=1") ||
                        jsonstr.contains("action=record\nstatus=0") ||
                        jsonstr.contains("action=sd_status\nstatus=1") ||
                        jsonstr.contains("action=sd_status\nstatus=0")
                ){
                    // Messages containing any of these substrings pass with no checksum test.
                    return 0;
                }

                // The number after "CHKSUM=" minus the char codes of everything before it. For
                // "ab" with "CHKSUM=195", 195 - 97 - 98 = 0, which passes. A missing marker or any
                // non-digit after the number, such as a trailing newline, throws and gives 1.
                checksum = jsonstr.split("CHKSUM=")[1];
                sum = Integer.parseInt(checksum); //source checksum (last)

                checksum = jsonstr.split("CHKSUM=")[0];
                char[] chars = checksum.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    sum -= (int) chars[i];
                }

                // Zero only when the sum matches; any other value, positive or negative, means a
                // mismatch.
                return sum;
            }catch (Exception e){
                //malformed message: the checksum is considered incorrect

                return 1;

            }
        }
    }

    /**
     * Receives each accepted datagram as text.
     */
    public interface StatusListener{
        public void onStatusReceived(String text);
    }

    /**
     * Replaces the single listener shared by all receivers; passing null stops delivery.
     */
    public static void setListener(StatusListener listener) {
        UdpService.listener = listener;
    }

}
