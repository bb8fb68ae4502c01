/*
 * Test helper: the Bluetooth emulator server and the phone stand-in as processes, the programs
 * started the way the README starts them, and the windows and dialogs the program opens.
 */
package ixletia;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;

public class Emulator {

    Preferences prefs = Preferences.userNodeForPackage(BlueWatch11.class);

    static final File LOG = new File("target/windows-commands.log");
    static Proces serwer, telefon;

    /** the emulator server and the phone, with empty settings and an empty command log */
    @BeforeClass
    public static void uruchom() throws Exception {
        Preferences.userNodeForPackage(BlueWatch11.class).clear();
        Preferences.userNodeForPackage(BlueWatch11.class).flush();
        LOG.delete();
        serwer = new Proces(new File("."), "com.intel.bluetooth.emu.EmuServer");
        czekaj("emulator server", () -> {
            try (Socket s = new Socket("localhost", 8090)) { return true; } catch (IOException e) { return false; }
        });
        telefon = new Proces(new File("."), "telefon.Telefon");
        telefon.czekajNa("Phone on");
    }

    @AfterClass
    public static void zatrzymaj() throws InterruptedException {
        for (Proces p : new Proces[] { telefon, serwer }) if (p != null) p.zakoncz();
    }

    /** "off": the phone goes away, "on": it comes back */
    static void telefon(String co) {
        telefon.wejscie.println(co);
        telefon.czekajNa(co.equals("off") ? "Phone off" : "Phone on");
    }

    static String log() {
        try { return new String(Files.readAllBytes(LOG.toPath())); } catch (IOException e) { return ""; }
    }

    static void czekajNaKomende(String tekst) {
        czekaj("\"" + tekst + "\" in " + LOG, () -> log().contains(tekst));
    }

    static void czekaj(String co, BooleanSupplier warunek) {
        for (long koniec = System.currentTimeMillis() + 60000; !warunek.getAsBoolean();) {
            if (System.currentTimeMillis() > koniec) fail("waited in vain for " + co);
            try { Thread.sleep(100); } catch (InterruptedException e) { }
        }
    }

    /** a program of this project (or the emulator) in its own JVM on the emulator, stubs/bin first on PATH */
    static class Proces {
        final Process p;
        final StringBuffer wyjscie = new StringBuffer();
        final PrintWriter wejscie;

        /** the class, or Emulator and the class (main below) to answer its dialogs */
        Proces(File katalog, String... klasa) throws IOException {
            String cp = String.join(File.pathSeparator, new File("target/classes").getAbsolutePath(),
                    new File("target/test-classes").getAbsolutePath(), new File("target/lib").getAbsolutePath() + "/*",
                    Assert.class.getProtectionDomain().getCodeSource().getLocation().getPath());
            List<String> polecenie = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                    "-Dbluecove.stack=emulator", "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"), "-cp", cp));
            polecenie.addAll(Arrays.asList(klasa));
            ProcessBuilder pb = new ProcessBuilder(polecenie);
            pb.directory(katalog).redirectErrorStream(true);
            pb.environment().put("WINDOWS_COMMANDS_LOG", LOG.getAbsolutePath());
            p = pb.start();
            wejscie = new PrintWriter(p.getOutputStream(), true);
            Thread t = new Thread(() -> {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    for (String s; (s = r.readLine()) != null;) wyjscie.append(s).append('\n');
                } catch (IOException e) { }
            });
            t.setDaemon(true);
            t.start();
        }

        void czekajNa(String tekst) {
            czekaj("\"" + tekst + "\" in the output of a process:\n" + wyjscie, () -> wyjscie.indexOf(tekst) >= 0);
        }

        int kod() throws InterruptedException {
            czekaj("the program to end:\n" + wyjscie, () -> !p.isAlive());
            return p.exitValue();
        }

        void zakoncz() throws InterruptedException {
            p.destroyForcibly().waitFor();
        }
    }

    /**
     * runs the program args[0] in this JVM and does on its windows what the test process asks on
     * the input: "menu|item" picks the item from the tray icon's menu, "text|button" answers the
     * window showing the text, "title" waits for a window with that title
     */
    public static void main(String[] args) throws Exception {
        Thread t = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in))) {
                for (String s; (s = r.readLine()) != null;) {
                    String[] o = s.split("\\|");
                    if (o.length == 1) czekajNaTytul(o[0]);
                    else if (o[0].equals("menu")) wybierzZMenu(o[1]);
                    else {
                        Window w = okno(o[0]);
                        kliknij(w, o[1]);
                        czekajNaZamkniecie(w);
                    }
                    System.out.println("done " + s);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
        Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
    }

    /** a click on the tray icon (the stand-in's window without a desktop tray), then on the item */
    static void wybierzZMenu(String tekst) throws Exception {
        JLabel[] ikona = new JLabel[1];
        czekaj("the tray icon", () -> {
            for (Window o : Window.getWindows())
                for (Component k : wszystkie(o, new ArrayList<Component>()))
                    if (o instanceof JWindow && k instanceof JLabel && k.isShowing()) { ikona[0] = (JLabel) k; return true; }
            return false;
        });
        SwingUtilities.invokeAndWait(() -> ikona[0].dispatchEvent(new MouseEvent(ikona[0], MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        JMenuItem pozycja = znajdz(okno(tekst), JMenuItem.class, tekst);
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getAncestorOfClass(JPopupMenu.class, pozycja).setVisible(false));
        SwingUtilities.invokeLater(pozycja::doClick);
    }

    static void czekajNaTytul(String tytul) {
        czekaj("a window \"" + tytul + "\"", () -> {
            for (Frame f : Frame.getFrames()) if (f.isShowing() && tytul.equals(f.getTitle())) return true;
            return false;
        });
    }

    // ---- okna programu

    static List<Component> wszystkie(Container c, List<Component> l) {
        for (Component k : c.getComponents()) {
            l.add(k);
            if (k instanceof Container) wszystkie((Container) k, l);
        }
        return l;
    }

    static String tekst(Component k) {
        if (k instanceof JLabel) return ((JLabel) k).getText();
        if (k instanceof AbstractButton) return ((AbstractButton) k).getText();
        if (k instanceof JTextComponent) return ((JTextComponent) k).getText();
        if (k instanceof JOptionPane) return String.valueOf(((JOptionPane) k).getMessage());
        return null;
    }

    static boolean pokazuje(Container c, String tekst) {
        for (Component k : wszystkie(c, new ArrayList<Component>()))
            if (k.isShowing() && tekst(k) != null && tekst(k).contains(tekst)) return true;
        return false;
    }

    /** waits for a shown window that shows the text */
    static Window okno(String tekst) {
        Window[] w = new Window[1];
        czekaj("a window showing \"" + tekst + "\"", () -> {
            for (Window o : Window.getWindows()) if (o.isShowing() && pokazuje(o, tekst)) { w[0] = o; return true; }
            return false;
        });
        return w[0];
    }

    static void czekajNaZamkniecie(Window w) {
        czekaj("the window to close", () -> !w.isShowing());
    }

    static <T extends Component> T znajdz(Container c, Class<T> typ, String tekst) {
        for (Component k : wszystkie(c, new ArrayList<Component>()))
            if (typ.isInstance(k) && k.isShowing() && (tekst == null || tekst.equals(tekst(k).trim()))) return typ.cast(k);
        fail("no " + typ.getSimpleName() + " " + tekst);
        return null;
    }

    /** clicks later on the event thread, as a user does, so a modal dialog it opens does not block the test */
    static void kliknij(Container c, String przycisk) {
        AbstractButton b = znajdz(c, AbstractButton.class, przycisk);
        czekaj(przycisk + " enabled", b::isEnabled);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** types into the n-th shown text field */
    static void wpisz(Container c, int n, String tekst) throws Exception {
        List<JTextComponent> pola = new ArrayList<JTextComponent>();
        for (Component k : wszystkie(c, new ArrayList<Component>()))
            if (k instanceof JTextComponent && k.isShowing() && ((JTextComponent) k).isEditable()) pola.add((JTextComponent) k);
        SwingUtilities.invokeAndWait(() -> pola.get(n).setText(tekst));
    }

    /** answers a password question of the watcher */
    static void podajHaslo(String haslo) throws Exception {
        Window w = okno("Enter deactivation password");
        wpisz(w, 0, haslo);
        kliknij(w, "Ok");
        czekajNaZamkniecie(w);
    }

    static void zamknijDialog(String tekst, String przycisk) {
        Window w = okno(tekst);
        kliknij(w, przycisk);
        czekajNaZamkniecie(w);
    }
}
