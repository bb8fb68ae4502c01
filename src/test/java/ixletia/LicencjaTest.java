/*
 * The licence check of 2.0 (WeryfikacjaKlucza): the code, the trial time, the days it does not
 * ask, and the ask-to-register dialog.
 */
package ixletia;

import static ixletia.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.FutureTask;
import java.util.prefs.Preferences;

import org.junit.Test;

/**
 * Tests WeryfikacjaKlucza directly, each object built with an install time the given number of
 * days ago. Without a code, sprawdzKod gives 1: at 0 days the trial has not expired and the user
 * is not asked, at 4 days the user is asked, and at 20 days the trial has expired. The register
 * question blocks until one of its buttons is pressed, so it runs on another thread while the test
 * answers its dialogs.
 */
public class LicencjaTest {

    /**
     * 86,400,000 ms per day; the l suffix makes it a long.
     */
    static final long DZIEN = 24 * 60 * 60 * 1000l;

    WeryfikacjaKlucza zainstalowany(long dniTemu) {
        return new WeryfikacjaKlucza(null, "AA", System.currentTimeMillis() - dniTemu * DZIEN, 1339200000, 3);
    }

    @Test
    public void bezKoduCzasProbnyIDniBezPytania() {
        WeryfikacjaKlucza k = zainstalowany(0);
        assertEquals(1, k.sprawdzKod());
        assertFalse(k.czyWyekspirowal());
        assertFalse(k.czyPytacORejestracje());

        k = zainstalowany(4);
        assertFalse(k.czyWyekspirowal());
        assertTrue(k.czyPytacORejestracje());

        k = zainstalowany(20);
        assertTrue(k.czyWyekspirowal());
        assertTrue(k.czyPytacORejestracje());
    }

    int odpowiedz(String przycisk, String kod) throws Exception {
        // A FutureTask runs the blocking question on a thread of its own, and get waits for its
        // answer: 0 for "Start program", 2 for "Buy now full version" or after a refused code.
        FutureTask<Integer> pytanie = new FutureTask<Integer>(() -> zainstalowany(4).zapytajCzyRejestruje("BT Watcher 2.0", "http://buy.example"));
        new Thread(pytanie).start();
        zamknijDialog("days more without activation", przycisk);
        if (kod != null) {
            java.awt.Window w = okno("Enter activation code");
            wpisz(w, 0, kod);
            kliknij(w, "OK");
            zamknijDialog("Sorry activation code is incorrect", "OK");
        }
        return pytanie.get();
    }

    @Test
    public void pytanieORejestracje() throws Exception {
        Preferences prefs = Preferences.userNodeForPackage(BlueWatch11.class);
        prefs.clear();
        // Deleting the log means the START line checked below can only come from this test.
        LOG.delete();
        assertEquals(0, odpowiedz("Start program", null));
        assertEquals(2, odpowiedz("Buy now full version", null));
        czekajNaKomende("START http://buy.example");
        assertEquals(2, odpowiedz("Enter Activation Code", "123-456"));
        // A refused code stores no kodakt.
        assertNull(prefs.get("kodakt", null));
    }
}
