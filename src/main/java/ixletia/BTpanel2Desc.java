/*
 * CONNECTION_CHOOSE_PANEL of the wizard (BTpanel2): searches when first shown; Next is open once
 * a device is found and no search runs.
 */
package ixletia;

public class BTpanel2Desc extends WizardPanelDescriptor {

    public BTpanel2Desc() {
        super(new BTpanel2());
        panel().ustawPoSzukaniu(() -> wizard.odswiezPrzyciski());
    }

    BTpanel2 panel() {
        return (BTpanel2) getPanelComponent();
    }

    public void aboutToDisplayPanel() {
        if (panel().fbt == null) panel().szukaj();
    }

    public String getNextPanelDescriptor() {
        return panel().podajWybrane() == null ? null : "CREATE_CONNECTION_PANEL";
    }

    public String getBackPanelDescriptor() {
        return "START_PAGE";
    }
}
