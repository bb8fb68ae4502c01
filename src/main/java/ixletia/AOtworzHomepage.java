/*
 * Menu action of BT Watcher 2.0 that opens the homepage in the browser, the way the watchers do.
 */
package ixletia;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

public class AOtworzHomepage extends AbstractAction {

    BTmanager manager;
    String adres = "http://www.vendor.example";

    public AOtworzHomepage(BTmanager m, String nazwa, String opis) {
        super(nazwa);
        putValue(SHORT_DESCRIPTION, opis);
        manager = m;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            Runtime.getRuntime().exec("cmd.exe /C START " + adres);
        } catch (IOException ex) {
            System.out.println("Cannot_open_page " + adres);
        }
    }
}
