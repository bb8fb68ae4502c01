/*
 * The connection wizard (ixletia.Main) on the emulator with the phone stand-in: a new connection,
 * searching again, the refused passwords, modifying the connection and resetting its password.
 */
package ixletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test starts the connection wizard with Main.main in this JVM, waits for its welcome window,
 * chooses one option and presses "Next >", then drives the later pages only by text found in shown
 * windows. Results are checked in the stored settings: the address (deaddr), the name (dename) and
 * the password (depas), which is kept as BlueWatch11.zaszyfrujCiag of the typed text. Settings are
 * cleared before each test, and the wizard frame is disposed after it.
 */
public class KreatorTest extends Emulator {

    JFrame kreator;

    @Before
    public void bezPolaczenia() throws Exception {
        // The class setup clears the settings only once, so each test clears them again; the tests
        // that need a stored connection put the keys themselves.
        prefs.clear();
    }

    JFrame otworzKreator(String opcja) {
        Main.main(new String[0]);
        kreator = (JFrame) okno("Welcome to BT Watcher");
        assertEquals("BT Watcher connection wizard", kreator.getTitle());
        kliknij(kreator, opcja);
        // kliknij only queues the click on the event thread, so the test waits until the radio
        // button is selected; otherwise "Next >" could be pressed while the old option still
        // holds.
        czekaj(opcja, () -> znajdz(kreator, JRadioButton.class, opcja).isSelected());
        kliknij(kreator, "Next >");
        return kreator;
    }

    @After
    public void zamknij() {
        // Disposing the frame keeps the next test's okno from finding this wizard, which would
        // still show the same texts.
        if (kreator != null) kreator.dispose();
    }

    @Test
    public void nowePolaczenieZTelefonemIHaslem() throws Exception {
        otworzKreator("Create new connection");
        okno("Found devices: 1");
        kliknij(kreator, "Search");
        // "Found devices: 1" is still shown from the first search, so waiting for Next to turn
        // disabled proves that the new search has begun before the count is awaited again.
        czekaj("Next closed while searching", () -> !znajdz(kreator, JButton.class, "Next >").isEnabled());
        okno("Found devices: 1");
        assertTrue(znajdz(kreator, JComboBox.class, null).getSelectedItem().toString().contains("Phone"));
        kliknij(kreator, "Next >");
        okno("Create Connection");

        wpisz(kreator, 0, "Moj telefon");
        kliknij(kreator, "Next >");
        zamknijDialog("Password cannot be empty.", "OK");
        wpisz(kreator, 1, "tajne");
        wpisz(kreator, 2, "tajme");
        kliknij(kreator, "Next >");
        zamknijDialog("Passwords do not match.", "OK");
        // The default "." comes back only while depas is absent, so neither refused password
        // (empty, or mistyped in the second field) was stored.
        assertEquals(".", prefs.get("depas", "."));

        wpisz(kreator, 2, "tajne");
        kliknij(kreator, "Next >");
        okno("Your connection is ready.");
        znajdz(kreator, JButton.class, "Finish");
        assertEquals("0B1000000099", prefs.get("deaddr", ""));
        assertEquals("Moj telefon", prefs.get("dename", ""));
        assertEquals(BlueWatch11.zaszyfrujCiag("tajne"), prefs.get("depas", ""));
    }

    @Test
    public void zmianaPolaczenia() throws Exception {
        prefs.put("deaddr", "0B1000000099");
        prefs.put("dename", "Stary");
        prefs.put("depas", BlueWatch11.zaszyfrujCiag("stare"));
        otworzKreator("Modify existing connection");
        Window w = okno("Modify Connection");
        // The modify page shows the stored name before it is replaced.
        assertTrue(pokazuje(w, "Stary"));
        wpisz(w, 0, "Nowy");
        wpisz(w, 1, "nowe");
        wpisz(w, 2, "nowe");
        kliknij(w, "Modify Connection");
        okno("Your connection is ready.");
        assertEquals("0B1000000099", prefs.get("deaddr", ""));
        assertEquals("Nowy", prefs.get("dename", ""));
        assertEquals(BlueWatch11.zaszyfrujCiag("nowe"), prefs.get("depas", ""));
    }

    @Test
    public void resetHaslaCzysciHasloIBlokujeEkran() throws Exception {
        prefs.put("depas", BlueWatch11.zaszyfrujCiag("stare"));
        otworzKreator("Reset password");
        kliknij(okno("Reset Password"), "Reset Password");
        okno("Now your password is empty.");
        // The default "." proves that depas is kept as an empty string rather than removed.
        assertEquals("", prefs.get("depas", "."));
        czekajNaKomende("LockWorkStation: screen locked");
    }
}
