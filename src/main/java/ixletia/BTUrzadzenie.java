/*
 * One Bluetooth device: its address, friendly name, device class, when it was last seen and
 * whether it is to be tracked. FindBTDev shows it in the wizard's device list, where toString
 * gives its name and address; BTmanager saves it with its device lists.
 */
package ixletia;

import java.io.Serializable;

public class BTUrzadzenie implements Serializable {

    private static final long serialVersionUID = 1L;

    String address = "";
    String frname = "";
    String deviceClass = "";
    long ostatnioWidziany = 0;
    /**
     * czy urzadzenie ma byc sledzone; znane urzadzenie jest sledzone, dopoki nikt tego nie zmieni
     */
    boolean czySledzic = true;

    public void setAddress(String a) {
        address = a;
    }

    public String getAddress() {
        return address;
    }

    public void setFriendlyName(String n) {
        frname = n;
    }

    public String getFriendlyName() {
        return frname;
    }

    public void setDeviceClass(String c) {
        deviceClass = c;
    }

    public void ustawOstatnioWidziany(long kiedy) {
        ostatnioWidziany = kiedy;
    }

    public void ustawSledzenie() {
        czySledzic = true;
    }

    public String toString() {
        return frname + " " + address;
    }
}
