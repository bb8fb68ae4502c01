/*
 * BT Watcher 2.0 (BTmanager with BTgui and BTrobotXP) on the emulator with the phone stand-in:
 * the known devices, tracking them, the tray menu, the start through BTgui and the end of the trial.
 */
package ixletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

public class BTmanagerTest extends Emulator {

    static final File ZNANE = new File("znaneobiekty.txt");

    @AfterClass
    public static void usunListe() {
        ZNANE.delete();
    }

    @Before
    public void czysto() throws Exception {
        // Saved settings are cleared and flushed before each test, so no trial dates or codes
        // carry over from an earlier test.
        prefs.clear();
        prefs.flush();
        ZNANE.delete();
        LOG.delete();
    }

    static Proces btmanager() throws Exception {
        return new Proces(new File("."), "ixletia.Emulator", "ixletia.BTmanager");
    }

    @Test
    public void pamietaZnaneUrzadzeniaSledziJeIMaMenu() throws Exception {
        // The known-device file is deleted only before each test, so it survives across the three
        // processes started in this test.
        Proces p = btmanager();
        p.czekajNa("zapisane");
        assertTrue(ZNANE.exists());
        p.wejscie.println("menu|Exit");
        assertEquals(0, p.kod());

        // a search without the phone keeps it among the known devices
        telefon("off");
        p = btmanager();
        p.czekajNa("zapisane");
        p.wejscie.println("menu|Exit");
        assertEquals(0, p.kod());
        telefon("on");

        p = btmanager();
        // This third run finds the phone again in the file kept by the first two runs.
        p.czekajNa("dodaje do sledzonych obiektow: Phone");
        p.wejscie.println("menu|BT Watcher  2.0");
        // Each menu click waits for its command before the next click is sent.
        czekajNaKomende("START http://www.vendor.example");
        p.wejscie.println("menu|Buy BT Watcher");
        czekajNaKomende("START http://www.shop.example/buy12.html");
        p.wejscie.println("menu|Lock screen");
        czekajNaKomende("screen locked");
        p.wejscie.println("menu|Register BT Watcher");
        p.wejscie.println("days more without activation|Start program");
        p.wejscie.println("menu|Help");
        p.wejscie.println("BT Watcher Help");
        p.czekajNa("done BT Watcher Help");
        // No loss may be reported while the phone is still on.
        assertFalse(p.wyjscie.toString().contains("zgubionyObiekt"));

        telefon("off");
        p.czekajNa("zgubionyObiekt:0B1000000099");
        // The phone is turned back on before exit, so later tests start with it available.
        telefon("on");
        p.wejscie.println("menu|Exit");
        assertEquals(0, p.kod());
    }

    /** in a folder without the help set the tray is built all the same */
    @Test
    public void btguiUruchamiaTrayZMenu() throws Exception {
        // A new temporary folder is used as the working directory, so no files from the project
        // folder are present.
        Proces p = new Proces(Files.createTempDirectory("btgui").toFile(), "ixletia.Emulator", "ixletia.BTgui");
        p.wejscie.println("menu|Buy BT Watcher");
        czekajNaKomende("START http://www.shop.example/buy12.html");
        p.wejscie.println("menu|Exit");
        assertEquals(0, p.kod());
    }

    @Test
    public void poOkresieProbnymKonczySie() throws Exception {
        prefs.put("firsttime 2.0 ", "0");
        // The install time is set 20 days back: 20·24·60·60 = 1,728,000 as an int, then ×1000l =
        // 1,728,000,000 ms as a long.
        prefs.putLong("instal 2.0 ", System.currentTimeMillis() - 20 * 24 * 60 * 60 * 1000l);
        prefs.flush();
        Proces p = btmanager();
        // The same answer is sent six times, so that repeated registration prompts are all
        // answered.
        for (int i = 0; i < 6; i++) p.wejscie.println("days more without activation|Start program");
        assertEquals(10, p.kod());
        // With the trial over, the program ends with code 10 and never prints its Bluetooth device
        // line.
        assertFalse(p.wyjscie.toString().contains("Znalazlem LocalDevice"));
    }
}
