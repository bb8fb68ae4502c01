/*
 * Page of the wizard where the user names the new connection and types its password twice.
 * zapiszPolaczenie saves a connection in the preferences the watchers read (deaddr, dename and
 * depas, the password's hash as BlueWatch11 checks it); it is used for a new connection here and
 * for a changed one on BTpanel4.
 */
package ixletia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class BTpanel3 extends JPanel {

    private JLabel welcomeTitle = new JLabel();
    private JLabel jLUrzadzenie = new JLabel(" ");
    protected JTextField jTNazwaPolaczenia = new JTextField(25);
    protected JPasswordField jPHaslo1 = new JPasswordField(25);
    protected JPasswordField jPHaslo2 = new JPasswordField(25);

    /**
     * adres wybranego urzadzenia
     */
    String adres;

    public BTpanel3() {
        setLayout(new BorderLayout());
        welcomeTitle.setBackground(new Color(8891828));
        welcomeTitle.setFont(new Font("MS Sans Serif", Font.BOLD, 16));
        welcomeTitle.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        welcomeTitle.setOpaque(true);
        welcomeTitle.setText("Create Connection");
        add(welcomeTitle, BorderLayout.NORTH);

        JPanel jPanel1 = new JPanel(new GridLayout(0, 2, 5, 5));
        jPanel1.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        jPanel1.add(new JLabel("Device: "));
        jPanel1.add(jLUrzadzenie);
        jPanel1.add(new JLabel("Connection Name: "));
        jPanel1.add(jTNazwaPolaczenia);
        jPanel1.add(new JLabel("Enter Password:  "));
        jPanel1.add(jPHaslo1);
        jPanel1.add(new JLabel("Verify password: "));
        jPanel1.add(jPHaslo2);
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(jPanel1);
        add(secondaryPanel, BorderLayout.CENTER);
    }

    public void ustawUrzadzenie(BTUrzadzenie u) {
        adres = u.getAddress();
        jLUrzadzenie.setText(u.toString());
        if (jTNazwaPolaczenia.getText().length() == 0) jTNazwaPolaczenia.setText(u.getFriendlyName());
    }

    /**
     * zapisuje polaczenie dla watcherow; haslo rozne w obu polach albo puste jest odrzucane z komunikatem
     * @return true, gdy zapisano
     */
    static boolean zapiszPolaczenie(Component rodzic, String adres, String nazwa, char[] haslo1, char[] haslo2) {
        if (haslo1.length == 0) {
            JOptionPane.showMessageDialog(rodzic, "Password cannot be empty.", "Password", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!Arrays.equals(haslo1, haslo2)) {
            JOptionPane.showMessageDialog(rodzic, "Passwords do not match.", "Password", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        Preferences prefs = Preferences.userNodeForPackage(BTpanel3.class);
        prefs.put("deaddr", adres);
        prefs.put("dename", nazwa);
        prefs.put("depas", BlueWatch11.zaszyfrujCiag(new String(haslo1)));
        return true;
    }

    public boolean zapisz() {
        return zapiszPolaczenie(this, adres, jTNazwaPolaczenia.getText(), jPHaslo1.getPassword(), jPHaslo2.getPassword());
    }
}
