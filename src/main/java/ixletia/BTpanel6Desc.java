/*
 * END_PAGE of the wizard (BTpanel6): Finish closes the wizard.
 */
package ixletia;

public class BTpanel6Desc extends WizardPanelDescriptor {

    public BTpanel6Desc() {
        super(new BTpanel6());
    }

    public String getNextPanelDescriptor() {
        return FINISH;
    }
}
