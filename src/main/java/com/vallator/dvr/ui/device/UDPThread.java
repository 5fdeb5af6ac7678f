/*
 * Listens for UDP datagrams on a fixed port across all local interfaces and turns checksummed text
 * messages into callbacks for captured pictures, captured videos and finished SD formats. The
 * socket, buffer, packet and running flag are static, so every instance shares one socket, and
 * setRunning affects all of them. The constructor opens the socket if none exists, and run loops
 * on receive with a 500 ms timeout. Each datagram is decoded to text, validated by checkChecksum
 * and passed to dispatchMessage, which splits the text on "key=" markers. Picture and video events
 * go to the instance listener; format results go to the static formatListener.
 */
package com.vallator.dvr.ui.device;

import android.net.wifi.WifiManager;

import com.vallator.dvr.utils.LogUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPThread extends Thread {
    public static final String ACTION_KEY = "action=";
    public static final String PATH_KEY = "path=";
    public static final String CAPTURE_PIC = "capture_pic";
    public static final String CAPTURE_VIDEO = "capture_video";
    public static final String SD_FORMAT = "sd_format";
    public static final String STATUS_KEY = "status=";
    public static final String VALUE_ZERO = "0";
    public static final String FORMAT_SD_DONE = "FORMAT_SD_DONE";
    public static final String VENDOR_INFO = "vendor_info";
    public static final String VALUE_ONE = "1";

    private final String address = "0.0.0.0";
    private final int port = 49142;
    /**
     * Static, so false stops any running loop, and a thread started later exits at once unless the
     * flag is set back to true.
     */
    public static boolean running = true;
    /**
     * One 4096-byte buffer shared by every instance; bytes of a datagram beyond it are discarded.
     */
    private static byte[] receiveBuffer = new byte[4096];
    private static DatagramPacket packet;
    private static DatagramSocket socket;
    private static int lastTicket, lastTime;
    private static String productName = "sample_cam";

    public static FormatListener formatListener;

    enum INFO_STATUS {
        OLD,
        NEW,
        BAD
    }

    public UDPThread(WifiManager wifiManager) {
        openSocket();
    }

    private INFO_STATUS parseTicket(String msg) {
        try {
            String ticketMsg = msg.split("ticket=")[1].split("\n")[0];
            String timeMsg = msg.split("time=")[1].split("\n")[0];
            int ticket = Integer.parseInt(ticketMsg);
            int time = Integer.parseInt(timeMsg);
            if (lastTicket != ticket) {
                lastTicket = ticket;
                lastTime = time;
                return INFO_STATUS.NEW;
            } else if (lastTicket == ticket && lastTime != time) {
                lastTime = time;
                return INFO_STATUS.NEW;
            }
            return INFO_STATUS.OLD;
        } catch (Exception e) {
            return INFO_STATUS.BAD;
        }
    }

    /**
     * Returns 0 only when the number after "CHKSUM=" equals the sum of the char codes before it.
     * Example: "ab" followed by "CHKSUM=195" gives 195 - 97 - 98 = 0. A missing marker or a
     * non-numeric value returns 1, which run treats as a failed check.
     */
    private int checkChecksum(String msg) {
        try {
            String[] arr = msg.split("CHKSUM=");
            int expected = Integer.parseInt(arr[1]);
            int data = 0;
            char[] chars = arr[0].toCharArray();
            for (int index = 0; index < chars.length; ++index) {
                data = data - chars[index];
            }
            return expected + data;
        } catch (Exception e) {
            return 1;
        }
    }

    public void openSocket() {
        // An existing socket means an earlier call already opened it, so instances share it
        // instead of opening another.
        if (socket != null)
            return;
        try {
            DatagramPacket datagramPacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
            packet = datagramPacket;
            DatagramSocket datagramSocket = new DatagramSocket(port, InetAddress.getByName(address));
            socket = datagramSocket;
            socket.setBroadcast(true);
            // The timeout makes receive return regularly, so run can recheck the running flag.
            socket.setSoTimeout(500);
            LogUtils.log(address + "===Create DatagramSocket Successfully!");
        } catch (IOException e) {
            LogUtils.log(e + "===Create DatagramSocket Failed!");
        }
    }

    @Override
    public void finalize() throws Throwable {
        if (socket != null)
            socket.close();
        socket = null;
    }

    @Override
    public void run() {
        super.run();
        try {
            while (running) {
                try {
                    String msg;

                    // A socket reopened here gets the timeout but no broadcast flag.
                    if (socket == null) {
                        DatagramPacket datagramPacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
                        packet = datagramPacket;
                        DatagramSocket datagramSocket = new DatagramSocket(port, InetAddress.getByName(address));
                        socket = datagramSocket;
                        socket.setSoTimeout(500);
                    }

                    // receive shrinks the packet length to the last datagram's size, so it is
                    // reset to the full buffer before each call.
                    packet.setLength(receiveBuffer.length);
                    socket.receive(packet);
                    msg = toText(packet);
                    LogUtils.log("== GET DATA-----" + msg);

                    int chkSum = checkChecksum(msg);
                    // Only messages whose checksum matches are dispatched.
                    if (chkSum == 0) {
                        dispatchMessage(msg);
                    } else {
                        LogUtils.log("Check sum Error or Data Lost!!!");
                    }
                } catch (InterruptedIOException iioe) {
                    // receive timed out, poll again
                } catch (IOException ioe) {
                    LogUtils.log("IOException ---> " + ioe);
                    // Other I/O errors close and reopen the socket; if reopening fails, the error
                    // leaves the loop and the thread ends.
                    if (socket != null)
                        socket.close();
                    socket = null;
                    openSocket();
                    if (socket == null)
                        throw ioe;
                }
            }
        } catch (IOException ioe) {
            LogUtils.log("IOException ---> " + ioe);
            openSocket();
        } finally {
            // The shared socket is closed and cleared on every exit from run.
            LogUtils.log("==CLOSE SOCKET===" + running);
            if (socket != null)
                socket.close();
            socket = null;
        }
    }

    /**
     * Decodes only the received bytes, using the platform default charset.
     */
    static String toText(DatagramPacket packet) {
        return new String(packet.getData(), 0, packet.getLength());
    }

    static public interface EventListener {
        void onCapturePic(String path);

        void onCaptureVideo(String path);
    }

    public static interface FormatListener {
        void onFormatDone(boolean isSuccess);
    }

    public EventListener listener;

    public void dispatchMessage(String msg) {
        // The text after the first "action=" picks the event. capture_pic is checked before
        // capture_video, and a match returns at once.
        String[] arr = msg.split(ACTION_KEY);
        if (arr.length > 1 && arr[1].contains(CAPTURE_PIC)) {
            // The path is the text after "path=" up to the next newline.
            String path = msg.split(PATH_KEY)[1].split("\n")[0];
            if (listener != null)
                listener.onCapturePic(path);
            return;
        }
        if (arr.length > 1 && arr[1].contains(CAPTURE_VIDEO)) {
            String path = msg.split(PATH_KEY)[1].split("\n")[0];
            if (listener != null)
                listener.onCaptureVideo(path);
            return;
        }

        if (arr.length > 1 && arr[1].contains(SD_FORMAT)) {
            // Status "0" means success. Example: "action=sd_format\nstatus=0\n" calls
            // onFormatDone(true). Nothing is called when formatListener is null.
            String sdStatus = msg.split(STATUS_KEY)[1].split("\n")[0];
            if (formatListener != null)
                formatListener.onFormatDone(sdStatus.equals(VALUE_ZERO));
        }
    }

    public void setRunning(boolean running) {
        UDPThread.running = running;
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Static, so one format listener serves every instance.
     */
    public static void setFormatListener(FormatListener formatListener) {
        UDPThread.formatListener = formatListener;
    }
}
