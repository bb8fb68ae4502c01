/*
 * Options dialog of BT Watcher 1.2: the options of 1.1 but encrypt and authorize, which 1.2 does
 * not read, and the balloons, the sound, the shutdown time and the custom command with its time
 * (0 seconds: never).
 */
package ixletia;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class BTWatchOptions12 extends BTWatchOptions {

    public BTWatchOptions12(BlueWatch11 w) {
        super(w);
    }

    protected void dodajPola() {
        dodajPolaPodstawowe();
        dodajPole("baloons", "Show balloons: ", new JCheckBox("", watcher.showBaloons));
        dodajPole("playsound", "Play sounds: ", new JCheckBox("", watcher.playSound));
        dodajPole("shdown", "Shut down after (seconds): ", new JTextField("" + watcher.podajShTime() / 1000));
        dodajPole("ctime", "Run command after (seconds): ", new JTextField("" + watcher.podajCustTime() / 1000));
        dodajPole("ccmd", "Command: ", new JTextField(watcher.customcmd.matches("\\.") ? "" : watcher.customcmd, 25));
    }
}
