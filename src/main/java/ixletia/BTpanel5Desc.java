/*
 * RESET_PASSWORD_PAGE of the wizard (BTpanel5): its button empties the saved password, which the
 * watchers take as no password, and locks the screen as the page warns.
 */
package ixletia;

import java.io.IOException;
import java.util.prefs.Preferences;

public class BTpanel5Desc extends WizardPanelDescriptor {

    public BTpanel5Desc() {
        super(new BTpanel5());
        final BTpanel5 p = (BTpanel5) getPanelComponent();
        p.addButtonActionListener(e -> {
            Preferences.userNodeForPackage(BTpanel3.class).put("depas", "");
            try {
                Runtime.getRuntime().exec("rundll32.exe user32.dll,LockWorkStation");
            } catch (IOException ex) {
                System.out.println("Cannot lock screen");
            }
            p.pokazInfoOUsunieciu();
        });
    }

    public String getNextPanelDescriptor() {
        return "END_PAGE";
    }

    public String getBackPanelDescriptor() {
        return "START_PAGE";
    }
}
