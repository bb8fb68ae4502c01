/*
 * Menu action of BT Watcher 2.0 that ends the program through the manager.
 */
package ixletia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AKoniecProgramu extends AbstractAction {

    BTmanager manager;

    public AKoniecProgramu(BTmanager m) {
        super("Exit");
        manager = m;
    }

    public void actionPerformed(ActionEvent e) {
        manager.zakonczProgram();
    }
}
