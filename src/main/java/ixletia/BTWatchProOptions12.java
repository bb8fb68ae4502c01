/*
 * Options dialog of BT Watcher Pro 1.2: every setting BlueWatchPro12 reads, the same as 1.2's.
 */
package ixletia;

public class BTWatchProOptions12 extends BTWatchOptions12 {

    public BTWatchProOptions12(BlueWatchPro12 w) {
        super(w);
        setTitle("BT Watcher Pro options");
    }
}
