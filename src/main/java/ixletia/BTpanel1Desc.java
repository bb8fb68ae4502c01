/*
 * START_PAGE of the wizard (BTpanel1): Next leads to the page of the chosen radio button.
 */
package ixletia;

public class BTpanel1Desc extends WizardPanelDescriptor {

    public BTpanel1Desc() {
        super(new BTpanel1());
    }

    public String getNextPanelDescriptor() {
        switch (((BTpanel1) getPanelComponent()).whichRadioSelected()) {
            case 1: return "MODIFY_CONNECTION_PANEL";
            case 3: return "RESET_PASSWORD_PAGE";
            default: return "CONNECTION_CHOOSE_PANEL";
        }
    }
}
