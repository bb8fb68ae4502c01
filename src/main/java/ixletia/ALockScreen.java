/*
 * Menu action of BT Watcher 2.0 that locks the screen, the way the watchers do.
 */
package ixletia;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

public class ALockScreen extends AbstractAction {

    BTmanager manager;

    public ALockScreen(BTmanager m) {
        super("Lock screen");
        manager = m;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            Runtime.getRuntime().exec("rundll32.exe user32.dll,LockWorkStation");
        } catch (IOException ex) {
            System.out.println("Cannot lock screen");
        }
    }
}
