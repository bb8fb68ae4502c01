/*
 * Stand-in for the JDIC tray icon (org.jdesktop.jdic.tray.TrayIcon), which no registry serves.
 * Where the desktop has a tray it puts a java.awt.TrayIcon there, opens the Swing popup menu on a
 * click and shows balloon messages with displayMessage. Without a tray (as under Xvfb) it shows the
 * icon and caption in a small undecorated window at the top left of the screen: a click opens the
 * menu, a double click is the icon's action, and a click on the last balloon text is the balloon's
 * action. Every balloon message is also printed.
 */
package org.jdesktop.jdic.tray;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Puts the icon in the desktop tray through java.awt.TrayIcon where there is one; otherwise it
 * uses an always-on-top undecorated window at the screen's top left, with the caption label above
 * a balloon label. There, a press opens the popup menu and a double press sends "double-click" to
 * the action listeners. A press on the balloon label sends "balloon" to the balloon listeners.
 * Icon, caption, tooltip and balloon changes are queued on the event thread, and every balloon is
 * also printed.
 */
public class TrayIcon {

    private Icon ikona;
    private String podpis;
    private final JPopupMenu menu;
    private final List<ActionListener> akcje = new ArrayList<ActionListener>();
    private final List<ActionListener> akcjeDymka = new ArrayList<ActionListener>();

    private java.awt.TrayIcon ikonaAwt;
    private JWindow okno;
    private JLabel etykieta;
    private JLabel dymek;

    public TrayIcon(Icon icon, String caption, JPopupMenu popup) {
        ikona = icon;
        podpis = caption;
        menu = popup;
    }

    void pokaz() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (java.awt.SystemTray.isSupported() && dodajDoTrayaAwt()) return;
                etykieta = new JLabel(podpis, ikona, JLabel.LEFT);
                dymek = new JLabel(" ");
                etykieta.addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        if (e.getClickCount() == 2) wyslij(akcje, "double-click");
                        else menu.show(etykieta, e.getX(), e.getY());
                    }
                });
                dymek.addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        wyslij(akcjeDymka, "balloon");
                    }
                });
                okno = new JWindow();
                okno.getContentPane().setLayout(new java.awt.GridLayout(0, 1));
                okno.getContentPane().add(etykieta);
                okno.getContentPane().add(dymek);
                ((javax.swing.JComponent) okno.getContentPane()).setBorder(BorderFactory.createEtchedBorder());
                okno.setAlwaysOnTop(true);
                okno.pack();
                okno.setLocation(0, 0);
                okno.setVisible(true);
            }
        });
    }

    private boolean dodajDoTrayaAwt() {
        ikonaAwt = new java.awt.TrayIcon(obraz(ikona), podpis);
        ikonaAwt.setImageAutoSize(true);
        ikonaAwt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                wyslij(akcje, "double-click");
            }
        });
        ikonaAwt.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
                    menu.setInvoker(menu);
                    menu.setLocation(e.getX(), e.getY());
                    menu.setVisible(true);
                }
            }
        });
        try {
            java.awt.SystemTray.getSystemTray().add(ikonaAwt);
            return true;
        } catch (AWTException e) {
            ikonaAwt = null;
            return false;
        }
    }

    private static Image obraz(Icon i) {
        return ((ImageIcon) i).getImage();
    }

    private void wyslij(List<ActionListener> lista, String komenda) {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, komenda);
        for (ActionListener l : new ArrayList<ActionListener>(lista)) l.actionPerformed(e);
    }

    public void setIcon(final Icon icon) {
        ikona = icon;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (ikonaAwt != null) ikonaAwt.setImage(obraz(icon));
                if (etykieta != null) etykieta.setIcon(icon);
            }
        });
    }

    public void setCaption(final String caption) {
        podpis = caption;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (etykieta != null) { etykieta.setText(caption); okno.pack(); }
            }
        });
    }

    public void setToolTip(final String tip) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (ikonaAwt != null) ikonaAwt.setToolTip(tip);
                if (etykieta != null) etykieta.setToolTipText(tip);
            }
        });
    }

    public void displayMessage(final String caption, final String text, final int type) {
        System.out.println("[tray balloon] " + caption + ": " + text);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (ikonaAwt != null) ikonaAwt.displayMessage(caption, text, rodzaj(type));
                if (dymek != null) { dymek.setText(caption + ": " + text); okno.pack(); }
            }
        });
    }

    // the program passes 1 for its warnings and 0 or 2 for plain news
    private static java.awt.TrayIcon.MessageType rodzaj(int type) {
        return type == 1 ? java.awt.TrayIcon.MessageType.WARNING : java.awt.TrayIcon.MessageType.INFO;
    }

    public void addActionListener(ActionListener l) {
        akcje.add(l);
    }

    public void addBalloonActionListener(ActionListener l) {
        akcjeDymka.add(l);
    }
}
