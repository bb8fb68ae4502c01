/*
 * CREATE_CONNECTION_PANEL of the wizard (BTpanel3): shows the device chosen on the previous page;
 * Next saves the connection and leads to the end page.
 */
package ixletia;

public class BTpanel3Desc extends WizardPanelDescriptor {

    public BTpanel3Desc() {
        super(new BTpanel3());
    }

    public void aboutToDisplayPanel() {
        BTpanel2Desc wybor = (BTpanel2Desc) wizard.getPanelDescriptor("CONNECTION_CHOOSE_PANEL");
        ((BTpanel3) getPanelComponent()).ustawUrzadzenie(wybor.panel().podajWybrane());
    }

    public boolean naDalej() {
        return ((BTpanel3) getPanelComponent()).zapisz();
    }

    public String getNextPanelDescriptor() {
        return "END_PAGE";
    }

    public String getBackPanelDescriptor() {
        return "CONNECTION_CHOOSE_PANEL";
    }
}
