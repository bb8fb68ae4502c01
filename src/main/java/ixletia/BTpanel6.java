/*
 * Last page of the wizard: the connection is ready.
 */
package ixletia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Unlike BTpanel2 and BTpanel3, this page keeps no fields: nothing changes its labels after
 * construction.
 */
public class BTpanel6 extends JPanel {

    public BTpanel6() {
        setLayout(new BorderLayout());
        JLabel welcomeTitle = new JLabel("Your connection is ready.");
        // The title uses the same background, font and border as the titles of BTpanel2 and
        // BTpanel3, so the pages look alike as the wizard steps through them.
        welcomeTitle.setBackground(new Color(8891828));
        welcomeTitle.setFont(new Font("MS Sans Serif", Font.BOLD, 16));
        welcomeTitle.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        welcomeTitle.setOpaque(true);
        add(welcomeTitle, BorderLayout.NORTH);
        JLabel jLOpis1 = new JLabel("BT Watcher will watch your device. Click Finish to close the wizard.");
        jLOpis1.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        // In CENTER the description takes up all the space below the title.
        add(jLOpis1, BorderLayout.CENTER);
    }
}
