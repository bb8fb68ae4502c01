/*
 * A list of Bluetooth devices (BTUrzadzenie). BTmanager keeps its visible, observed and known
 * devices in such lists and writes them to and reads them from a file with object streams.
 */
package ixletia;

import java.io.Serializable;
import java.util.ArrayList;

public class BTListaUrzadzen implements Serializable {

    private static final long serialVersionUID = 1L;

    ArrayList<BTUrzadzenie> urzadzenia;
    /**
     * plik, z ktorego lista zostala wczytana (albo pusty)
     */
    String nazwaPliku;

    public BTListaUrzadzen(int ile) {
        this(ile, "");
    }

    public BTListaUrzadzen(int ile, String plik) {
        urzadzenia = new ArrayList<BTUrzadzenie>(ile);
        nazwaPliku = plik;
    }

    public void dodajObiekt(BTUrzadzenie u) {
        urzadzenia.add(u);
    }

    public int podajIlosc() {
        return urzadzenia.size();
    }

    public BTUrzadzenie podajObiekt(int i) {
        return urzadzenia.get(i);
    }

    public String podajAdres(int i) {
        return urzadzenia.get(i).getAddress();
    }

    public String wypiszUrzadzenia() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < urzadzenia.size(); i++)
            sb.append(i).append(": ").append(podajObiekt(i)).append("\n");
        return sb.toString();
    }
}
