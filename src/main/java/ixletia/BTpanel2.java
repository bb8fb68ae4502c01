/*
 * Page of the wizard where the user picks the phone: FindBTDev searches for Bluetooth devices and
 * is the model of the device combo box; the Search button searches again.
 */
package ixletia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class BTpanel2 extends JPanel {

    private JLabel welcomeTitle = new JLabel();
    private JLabel jLOpis1 = new JLabel("Choose your mobile phone, or other bluetooth device.");
    private JLabel jLStatus = new JLabel(" ");
    protected JComboBox jCUrzadzenia = new JComboBox();
    private JButton jBSzukaj = new JButton("Search");

    FindBTDev fbt;
    private Runnable poSzukaniu;

    public BTpanel2() {
        setLayout(new BorderLayout());
        welcomeTitle.setBackground(new Color(8891828));
        welcomeTitle.setFont(new Font("MS Sans Serif", Font.BOLD, 16));
        welcomeTitle.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        welcomeTitle.setOpaque(true);
        welcomeTitle.setText("Choose bluetooth device");
        add(welcomeTitle, BorderLayout.NORTH);

        JPanel jPanel1 = new JPanel(new GridLayout(0, 1));
        jPanel1.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        jPanel1.add(jLOpis1);
        jPanel1.add(jCUrzadzenia);
        jPanel1.add(jLStatus);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(jBSzukaj);
        jPanel1.add(buttonPanel);
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.add(jPanel1);
        add(secondaryPanel, BorderLayout.CENTER);

        jBSzukaj.addActionListener(e -> szukaj());
    }

    /**
     * @param r - co zrobic na poczatku i po koncu kazdego szukania
     */
    public void ustawPoSzukaniu(Runnable r) {
        poSzukaniu = r;
    }

    /**
     * szuka urzadzen w osobnym watku; FindBTDev przy pierwszym szukaniu sam mowi, gdy nie ma bluetooth
     */
    public void szukaj() {
        jBSzukaj.setEnabled(false);
        jLStatus.setText("Searching for bluetooth devices...");
        if (poSzukaniu != null) poSzukaniu.run();
        new Thread("szukanie") {
            public void run() {
                if (fbt == null) fbt = new FindBTDev();
                fbt.findDevices();
                SwingUtilities.invokeLater(() -> {
                    jCUrzadzenia.setModel(fbt);
                    // FindBTDev nie powiadamia sluchaczy, wiec lista rozwijana budowana jest od nowa
                    jCUrzadzenia.updateUI();
                    jLStatus.setText("Found devices: " + fbt.getSize());
                    jBSzukaj.setEnabled(true);
                    if (poSzukaniu != null) poSzukaniu.run();
                });
            }
        }.start();
    }

    /**
     * @return wybrane urzadzenie albo null, gdy nic nie znaleziono lub trwa szukanie
     */
    public BTUrzadzenie podajWybrane() {
        if (fbt == null || fbt.getSize() == 0 || !jBSzukaj.isEnabled()) return null;
        return (BTUrzadzenie) fbt.getSelectedItem();
    }
}
