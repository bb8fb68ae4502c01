/*
 * Menu action of BT Watcher 2.0 that opens the buy page (the manager's adresBuy) in the browser.
 */
package ixletia;

public class AKupBTwatchera extends AOtworzHomepage {

    public AKupBTwatchera(BTmanager m, String nazwa, String opis) {
        super(m, nazwa, opis);
        adres = m.adresBuy;
    }
}
