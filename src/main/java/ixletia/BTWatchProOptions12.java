/*
 * Options dialog of BT Watcher Pro 1.2: every setting BlueWatchPro12 reads, 1.2's and encrypt and
 * authorize.
 */
package ixletia;

public class BTWatchProOptions12 extends BTWatchOptions12 {

    public BTWatchProOptions12(BlueWatchPro12 w) {
        super(w);
        setTitle("BT Watcher Pro options");
    }

    protected void dodajPola() {
        super.dodajPola();
        dodajPolaPolaczenia();
    }
}
