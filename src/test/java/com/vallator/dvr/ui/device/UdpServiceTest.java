/*
 * Checks that UdpService passes the camera's UDP pushes to the static listener set through
 * setListener, both before and after the service is destroyed and created again. It also checks
 * that a datagram whose CHKSUM line does not match is dropped. Messages arrive on the receiver
 * thread and are collected in received, which the test thread polls. The listener has to be set
 * before the service is created, and tearDown clears both static settings so that one test's
 * service cannot feed the next.
 */
package com.vallator.dvr.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInCamera;

/**
 * UdpService hands the camera's pushes on 49142 to its listener, drops
 * those with a wrong checksum, and receives again when it is started after being stopped (the
 * screens stop it in onPause and start it again in onResume).
 */
@RunWith(RobolectricTestRunner.class)
public class UdpServiceTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    /**
     * This must be a concurrent list, because the listener appends from the service's receiver
     * thread while the test thread reads the size and the entries.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Listener and running flag are static, so they outlive the test unless they are reset
        // here.
        UdpService.setListener(null);
        UdpService.setRunning(false);
        // The pause lets the stopped receiver wind down before the next test creates the service
        // again.
        Thread.sleep(600);
    }

    /**
     * Polls at most 100 times at 20 ms, so about two seconds, and returns quietly on timeout; the
     * assertion that follows is what reports a missing message.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 100 && received.size() < count; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void pushesReachTheListenerAfterARestartAndAWrongChecksumIsDropped() throws Exception {
        StandInCamera camera = new StandInCamera(sd.getRoot()); // only its UDP pushes are used
        UdpService.setListener(received::add);
        ServiceController<UdpService> service = Robolectric.buildService(UdpService.class).create();
        camera.push("action=record\nstatus=1\n");
        waitFor(1);
        // The camera appends a CHKSUM line holding the sum of the character codes of the text
        // before it, and the listener gets the whole message including that line.
        assertEquals("action=record\nstatus=1\nCHKSUM=" + sum("action=record\nstatus=1\n"), received.get(0));
        // Destroying the controller's service and building a new one stands in for the screens'
        // pause and resume.
        service.destroy(); // onPause stops it ...
        Robolectric.buildService(UdpService.class).create(); // ... and the next screen starts it again
        // The sum of "action=update_fw\n" is far above 1, so this datagram must be rejected.
        byte[] data = "action=update_fw\nCHKSUM=1".getBytes();
        try (DatagramSocket socket = new DatagramSocket()) {
            // Sent straight to the loopback port, bypassing the camera, so only the checksum
            // decides whether it gets through.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 49142));
        }
        camera.push("action=sd_status\nstatus=0\n");
        waitFor(2);
        // After the second message arrives, this extra wait gives a wrongly accepted datagram time
        // to show up as a third entry.
        Thread.sleep(200);
        assertEquals(2, received.size());
        assertTrue(received.get(1).startsWith("action=sd_status\nstatus=0\n"));
    }

    @Test
    public void finalizingTheStoppedServicesThreadLeavesTheNewOneReceiving() throws Throwable {
        StandInCamera camera = new StandInCamera(sd.getRoot());
        UdpService.setListener(received::add);
        ServiceController<UdpService> service = Robolectric.buildService(UdpService.class).create();
        // The receiver thread is captured before destroy, so it can be finalized later, after a
        // new service is running.
        UdpService.UdpReceiverThread old = service.get().receiverThread;
        service.destroy();
        Thread.sleep(600);
        Robolectric.buildService(UdpService.class).create();
        // Finalizing the old thread must not stop the new service's receiving, which the single
        // received push then proves.
        old.finalize(); // as the collector does, later
        Thread.sleep(600);
        camera.push("action=record\nstatus=1\n");
        waitFor(1);
        assertEquals(1, received.size());
    }

    /**
     * Adds the character codes as ints; for "ab" that is 97 + 98 = 195.
     */
    private static int sum(String text) {
        int s = 0;
        for (char c : text.toCharArray()) s += c;
        return s;
    }
}
