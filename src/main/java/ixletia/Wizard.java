/*
 * The connection wizard's window: the pages registered under their keys are shown one at a time
 * with Back, Next (Finish on the last page) and Cancel. Finish and Cancel end the wizard.
 */
package ixletia;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class Wizard {

    private final JFrame frame = new JFrame();
    private final CardLayout karty = new CardLayout();
    private final JPanel strony = new JPanel(karty);
    /**
     * Each key both finds the page's descriptor here and names its card in strony, so
     * setCurrentPanel can show a page by the same key it looked up.
     */
    private final HashMap<String, WizardPanelDescriptor> opisy = new HashMap<String, WizardPanelDescriptor>();
    /**
     * This stays null until the first setCurrentPanel. The buttons and odswiezPrzyciski read it,
     * so a page must be made current before the window is used.
     */
    private WizardPanelDescriptor biezacy;

    private final JButton jBWstecz = new JButton("< Back");
    private final JButton jBDalej = new JButton("Next >");
    private final JButton jBAnuluj = new JButton("Cancel");

    public Wizard() {
        JPanel przyciski = new JPanel(new BorderLayout());
        JPanel jPPrzyciski = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jPPrzyciski.add(jBWstecz);
        jPPrzyciski.add(jBDalej);
        jPPrzyciski.add(jBAnuluj);
        przyciski.add(new JSeparator(), BorderLayout.NORTH);
        przyciski.add(jPPrzyciski, BorderLayout.CENTER);

        jBWstecz.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Back is enabled only when getBackPanelDescriptor is non-null, so the key passed
                // here is never null.
                setCurrentPanel(biezacy.getBackPanelDescriptor());
            }
        });
        jBDalej.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A descriptor can keep the user on its page. For example, BTpanel3Desc returns
                // false when its passwords differ, so no page change happens.
                if (!biezacy.naDalej()) return;
                String dalej = biezacy.getNextPanelDescriptor();
                // equals is called on the constant, so a null key from a page cannot throw here.
                if (WizardPanelDescriptor.FINISH.equals(dalej)) zakoncz();
                else setCurrentPanel(dalej);
            }
        });
        jBAnuluj.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zakoncz();
            }
        });

        frame.getContentPane().add(strony, BorderLayout.CENTER);
        frame.getContentPane().add(przyciski, BorderLayout.SOUTH);
        // Closing the window ends the JVM, just as Cancel and Finish do through zakoncz.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public JFrame getFrame() {
        return frame;
    }

    public void registerWizardPanel(String klucz, WizardPanelDescriptor opis) {
        // The back-reference is set before the page is shown, so descriptors can reach the wizard,
        // as BTpanel2Desc and BTpanel3Desc do.
        opis.wizard = this;
        opisy.put(klucz, opis);
        strony.add(opis.getPanelComponent(), klucz);
    }

    public WizardPanelDescriptor getPanelDescriptor(String klucz) {
        return opisy.get(klucz);
    }

    /**
     * An unregistered key gives null here, and the next line then throws NullPointerException.
     */
    public void setCurrentPanel(String klucz) {
        biezacy = opisy.get(klucz);
        // The page is prepared before the buttons are worked out. For example, BTpanel3Desc fills
        // in the chosen device before getNextPanelDescriptor is asked.
        biezacy.aboutToDisplayPanel();
        karty.show(strony, klucz);
        odswiezPrzyciski();
    }

    /**
     * ustawia przyciski wedlug biezacej strony; strona moze to zrobic ponownie, gdy sie zmieni
     */
    public void odswiezPrzyciski() {
        // On END_PAGE, BTpanel6Desc gives no Back key and FINISH for Next, so Back is disabled and
        // Next reads Finish.
        jBWstecz.setEnabled(biezacy.getBackPanelDescriptor() != null);
        String dalej = biezacy.getNextPanelDescriptor();
        jBDalej.setEnabled(dalej != null);
        jBDalej.setText(WizardPanelDescriptor.FINISH.equals(dalej) ? "Finish" : "Next >");
    }

    public void showWizard() {
        // pack runs after the pages are registered, so the window fits the largest card.
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    void zakoncz() {
        frame.dispose();
        // This ends the whole program, not only the wizard window.
        System.exit(0);
    }
}
