/*
 * Options dialog of BT Watcher 1.1: shows the settings the watcher reads (times in seconds, the
 * switches as check boxes); OK saves them under the keys odczytajUstawienia reads and restarts
 * watching, Cancel closes without saving. Encrypt and authorize are handed to the Bluetooth side
 * when the watcher starts, so they take effect at its next start. A time that is not a number is
 * saved as typed and falls back to the watcher's default when read; an empty field is saved as
 * ".", the value of an unset setting.
 */
package ixletia;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class BTWatchOptions extends JDialog {

    BlueWatch11 watcher;
    JPanel jPUstawienia = new JPanel(new GridLayout(0, 2, 5, 5));
    /**
     * klucz ustawienia -> pole, w ktorym sie je zmienia
     */
    Map<String, JComponent> pola = new LinkedHashMap<String, JComponent>();

    public BTWatchOptions(BlueWatch11 w) {
        super((Frame) null, "BT Watcher options", true);
        watcher = w;
        dodajPola();

        JButton jBOk = new JButton("OK");
        JButton jBAnuluj = new JButton("Cancel");
        jBOk.addActionListener(e -> {
            zapisz();
            dispose();
            watcher.zrestartuj();
        });
        jBAnuluj.addActionListener(e -> dispose());
        JPanel przyciski = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        przyciski.add(jBOk);
        przyciski.add(jBAnuluj);

        jPUstawienia.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(jPUstawienia, BorderLayout.CENTER);
        getContentPane().add(przyciski, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * pola ustawien, ktore czyta BlueWatch11
     */
    protected void dodajPola() {
        dodajPolaPodstawowe();
        dodajPolaPolaczenia();
    }

    void dodajPolaPodstawowe() {
        dodajPole("delock", "Lock screen after (seconds): ", new JTextField("" + watcher.podajMaxLostTime() / 1000));
        dodajPole("dewar", "Warning after (seconds): ", new JTextField("" + watcher.podajWarningLostTime() / 1000));
        dodajPole("dewatch", "Watch on start: ", new JCheckBox("", !watcher.wczytaj_domyslne_ustawienia("dewatch").matches("false")));
    }

    void dodajPolaPolaczenia() {
        dodajPole("encryptconnection", "Encrypt connection: ",
                new JCheckBox("", watcher.wczytaj_domyslne_ustawienia("encryptconnection").matches("true")));
        dodajPole("authorizeconnection", "Authorize connection: ",
                new JCheckBox("", watcher.wczytaj_domyslne_ustawienia("authorizeconnection").matches("true")));
    }

    protected void dodajPole(String klucz, String opis, JComponent pole) {
        pola.put(klucz, pole);
        jPUstawienia.add(new JLabel(opis));
        jPUstawienia.add(pole);
    }

    void zapisz() {
        for (Map.Entry<String, JComponent> p : pola.entrySet()) {
            JComponent pole = p.getValue();
            String wartosc = pole instanceof JCheckBox ? "" + ((JCheckBox) pole).isSelected() : ((JTextField) pole).getText().trim();
            watcher.zapamietaj_domyslne_ustawienia(p.getKey(), wartosc.isEmpty() ? "." : wartosc);
        }
    }
}
