/*
 * Stand-in for the user's phone, on the bluecove Bluetooth emulator (start the emulator's
 * com.intel.bluetooth.emu.EmuServer first and run this with -Dbluecove.stack=emulator). Like a
 * phone it offers three serial port (btspp) services, the third one on RFCOMM channel 3, the
 * channel the watcher connects to. It accepts every connection and keeps reading what the
 * watcher writes. Typing "off" on its input makes the phone go away (all its connections and
 * services closed, no longer discoverable), "on" brings it back; ending the process also makes it
 * go away. Its address is 0B1000000099 unless -Dbluecove.deviceAddress says otherwise; its name
 * comes from bluecove.emulator.properties beside the emulator server.
 */
package telefon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public class Telefon {

    static final String[][] USLUGI = { { "1103", "Dial-up Networking" }, { "1105", "OBEX Object Push" },
            { "1101", "Serial Port" } };

    final List<Connection> otwarte = new ArrayList<Connection>();

    synchronized void wlacz() throws IOException {
        LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
        for (String[] u : USLUGI) {
            final StreamConnectionNotifier n = (StreamConnectionNotifier) Connector
                    .open("btspp://localhost:" + u[0] + ";name=" + u[1]);
            otwarte.add(n);
            new Thread("accept " + u[1]) {
                public void run() {
                    przyjmuj(n);
                }
            }.start();
        }
        System.out.println("Phone on: " + LocalDevice.getLocalDevice().getBluetoothAddress());
    }

    synchronized void wylacz() throws IOException {
        for (Connection c : otwarte) {
            try { c.close(); } catch (IOException e) { }
        }
        otwarte.clear();
        LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.NOT_DISCOVERABLE);
        System.out.println("Phone off");
    }

    void przyjmuj(StreamConnectionNotifier n) {
        try {
            while (true) {
                StreamConnection c = n.acceptAndOpen();
                InputStream in = c.openInputStream();
                // the link ends only when the connection and its stream are both closed
                synchronized (this) { otwarte.add(() -> { in.close(); c.close(); }); }
                System.out.println("Phone: connection accepted");
                new Thread("read") {
                    public void run() {
                        try {
                            while (in.read() != -1) { }
                        } catch (IOException e) { }
                        System.out.println("Phone: connection closed");
                    }
                }.start();
            }
        } catch (IOException e) {
            // the service was closed: the phone is off
        }
    }

    public static void main(String[] args) throws IOException {
        if (System.getProperty("bluecove.deviceAddress") == null)
            System.setProperty("bluecove.deviceAddress", "0B1000000099");
        Telefon t = new Telefon();
        t.wlacz();
        BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
        for (String s = r.readLine(); s != null; s = r.readLine()) {
            if (s.trim().equals("off")) t.wylacz();
            if (s.trim().equals("on")) t.wlacz();
        }
        // input ended (started in the background): stay on until the process is ended
        while (true) {
            try { Thread.sleep(60000); } catch (InterruptedException e) { return; }
        }
    }
}
