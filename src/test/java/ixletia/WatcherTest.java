/*
 * The watcher (BlueWatch12, which runs on BlueWatch11) on the emulator with the phone stand-in:
 * watching, the options, the phone going away and coming back, the menu, the Pro options with an
 * empty command, the first start without a phone and the end of the trial.
 */
package ixletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class WatcherTest extends Emulator {


    @Before
    public void zPolaczeniem() throws Exception {
        prefs.clear();
        prefs.put("deaddr", "0B1000000099");
        prefs.put("dename", "Phone");
        prefs.put("depas", BlueWatch11.zaszyfrujCiag("tajne"));
        prefs.put("delock", "6");
        prefs.put("dewar", "2");
        // The flush is needed because the program tests start a separate JVM that reads the same
        // settings.
        prefs.flush();
        LOG.delete();
    }

    static void wybierz(JMenuItem pozycja) {
        // The click runs later on the event thread, so a modal password dialog it opens does not
        // block the test thread that answers it.
        SwingUtilities.invokeLater(pozycja::doClick);
    }

    static void czekajNaStan(BlueWatch11 w, int stan) {
        // Polls every 100 ms and fails the test after 60 s.
        czekaj("status " + stan, () -> w.status == stan);
    }

    @Test
    public void pilnujeTelefonuZOpcjamiIMenu() throws Exception {
        BlueWatch12 w = new BlueWatch12();
        // Constructing the watcher has already stored its install time.
        assertTrue(prefs.getLong("instal 1.4", 0) > 0);
        assertNotNull(w.jMunregistered);
        czekajNaStan(w, w.SLEDZENIE_WLACZONE_OK);

        // the options only with the right password
        wybierz(w.jMoptions);
        // A wrong password gives only an error dialog, and the options are not opened.
        podajHaslo("zle");
        zamknijDialog("Sorry, your password is incorrect", "OK");
        wybierz(w.jMoptions);
        podajHaslo("tajne");
        Window opcje = okno("Lock screen after");
        assertEquals("6", ((JTextField) ((BTWatchOptions) opcje).pola.get("delock")).getText());
        Map<String, JComponent> pola = ((BTWatchOptions) opcje).pola;
        // Only the Pro watcher shows these two keys; the Pro test sets encryptconnection.
        assertFalse(pola.containsKey("encryptconnection") || pola.containsKey("authorizeconnection"));
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) pola.get("delock")).setText("4");
            ((JTextField) pola.get("shdown")).setText("6");
            ((JTextField) pola.get("ctime")).setText("8");
            ((JTextField) pola.get("ccmd")).setText("cmd.exe /C custom");
        });
        kliknij(opcje, "OK");
        // Saving the options asks for the password again.
        podajHaslo("tajne");
        // delock 4 gives a maximum lost time of 4000 ms. After the restart the status reads LOSTED
        // until the phone is found again, when it turns OK.
        czekaj("watching again with the new settings", () -> w.podajMaxLostTime() == 4000 && w.status == w.SLEDZENIE_WLACZONE_LOSTED);
        assertEquals("6", prefs.get("shdown", null));
        czekajNaStan(w, w.SLEDZENIE_WLACZONE_OK);

        // the phone goes away and comes back
        telefon("off");
        // WARNING comes before LOSTED, and only LOSTED is followed by the lock, the shutdown and
        // the custom command in the log.
        czekajNaStan(w, w.SLEDZENIE_WLACZONE_WARNING);
        czekajNaStan(w, w.SLEDZENIE_WLACZONE_LOSTED);
        czekajNaKomende("screen locked");
        czekajNaKomende("shutdown");
        czekajNaKomende("cmd.exe /C custom");
        telefon("on");
        czekajNaStan(w, w.SLEDZENIE_WLACZONE_OK);

        // the menu
        LOG.delete();
        wybierz(w.jMlockScreen);
        czekajNaKomende("screen locked");
        wybierz(w.jMnazwa);
        czekajNaKomende("START http://www.vendor.example");
        wybierz(w.jMbuy);
        czekajNaKomende("START http://btwatcher.example/buy12.html");
        wybierz(w.jMregister);
        zamknijDialog("days more without activation", "Enter Activation Code");
        Window kod = okno("Enter activation code");
        wpisz(kod, 0, "123-456");
        kliknij(kod, "OK");
        zamknijDialog("Sorry activation code is incorrect", "OK");
        // A refused code returns to the register question, which is then closed with "Start
        // program".
        zamknijDialog("days more without activation", "Start program");
        wybierz(w.jMhelp);
        czekajNaTytul("BT Watcher Help");
        wybierz(w.jMwatch);
        podajHaslo("tajne");
        czekajNaStan(w, w.SLEDZENIE_WYLACZONE);
        // Once watching has stopped, the item reads "Start".
        assertEquals("Start", w.jMwatch.getText());
    }

    @Test
    public void proZapisujePolaczenieIPilnujeMimoPustegoPolecenia() throws Exception {
        BlueWatchPro12 w = new BlueWatchPro12();
        czekajNaStan(w, w.SLEDZENIE_WLACZONE_OK);
        wybierz(w.jMoptions);
        podajHaslo("tajne");
        Window opcje = okno("Lock screen after");
        Map<String, JComponent> pola = ((BTWatchOptions) opcje).pola;
        SwingUtilities.invokeAndWait(() -> {
            ((JCheckBox) pola.get("encryptconnection")).setSelected(true);
            ((JTextField) pola.get("ctime")).setText("8");
            ((JTextField) pola.get("ccmd")).setText("");
        });
        kliknij(opcje, "OK");
        podajHaslo("tajne");
        czekaj("watching again with the new settings", () -> w.podajCustTime() == 8000 && w.status == w.SLEDZENIE_WLACZONE_LOSTED);
        assertEquals("true", prefs.get("encryptconnection", null));
        // An empty command is stored as ".".
        assertEquals(".", prefs.get("ccmd", null));
        czekajNaStan(w, w.SLEDZENIE_WLACZONE_OK);

        telefon("off");
        // The flag shows that the watcher got through the custom-command step on the lost phone
        // even with the empty command.
        czekaj("the command", () -> w.uruchomioneCustom);
        telefon("on");
        czekajNaStan(w, w.SLEDZENIE_WLACZONE_OK);
        wybierz(w.jMwatch);
        podajHaslo("tajne");
        czekajNaStan(w, w.SLEDZENIE_WYLACZONE);
    }

    @Test
    public void pierwszyStartBezTelefonuUruchamiaKreator() throws Exception {
        prefs.remove("deaddr");
        prefs.flush();
        File katalog = Files.createTempDirectory("btwatcher").toFile();
        File kreator = new File(katalog, "btwizard.exe");
        // The script writes a file named wizard next to itself, so its appearance shows that the
        // watcher started btwizard.exe from its working directory.
        Files.write(kreator.toPath(), "#!/bin/sh\necho started > \"$(dirname \"$0\")/wizard\"\n".getBytes());
        kreator.setExecutable(true);
        // Only the low 8 bits of an exit status reach the parent, so exit 1000 is read as 1000 &
        // 0xff = 232.
        assertEquals(1000 & 0xff, new Proces(katalog, "ixletia.BlueWatch11").kod());
        czekaj("the wizard", () -> new File(katalog, "wizard").exists());
    }

    @Test
    public void poOkresieProbnymKonczySie() throws Exception {
        prefs.put("firsttime 1.4", "0");
        // The install time is 20 days ago, which is past the trial, as LicencjaTest shows for 20
        // days.
        prefs.putLong("instal 1.4", System.currentTimeMillis() - 20 * 24 * 60 * 60 * 1000l);
        prefs.flush();
        // Emulator.main runs BlueWatch12 and answers each "text|button" line by clicking that
        // button in the window showing the text.
        Proces p = new Proces(new File("."), "ixletia.Emulator", "ixletia.BlueWatch12");
        p.wejscie.println("days more without activation|Buy now full version");
        for (int i = 0; i < 4; i++) p.wejscie.println("days more without activation|Start program");
        // The run must end with code 0, and "Buy now full version" must have started the
        // buy12.html page.
        assertEquals(0, p.kod());
        assertTrue(log().contains("buy12.html"));
    }
}
