/*
 * Stand-in for the JDIC tray (org.jdesktop.jdic.tray.SystemTray), which no registry serves. It
 * holds the icons the program adds: on the desktop's own tray through java.awt.SystemTray where
 * there is one, otherwise in a small window of its own (see TrayIcon).
 */
package org.jdesktop.jdic.tray;

public class SystemTray {

    private static final SystemTray domyslny = new SystemTray();

    public static SystemTray getDefaultSystemTray() {
        return domyslny;
    }

    public void addTrayIcon(TrayIcon t) {
        t.pokaz();
    }
}
