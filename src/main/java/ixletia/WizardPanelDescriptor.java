/*
 * One page of the Wizard: the panel it shows and the keys of the pages that Next and Back lead
 * to (null where the button has nowhere to go, FINISH where Next ends the wizard).
 */
package ixletia;

import java.awt.Component;

public class WizardPanelDescriptor {

    public static final String FINISH = "FINISH";

    protected Wizard wizard;
    private final Component panel;

    public WizardPanelDescriptor(Component panel) {
        this.panel = panel;
    }

    public Component getPanelComponent() {
        return panel;
    }

    /**
     * @return klucz strony, na ktora prowadzi Next
     */
    public String getNextPanelDescriptor() {
        return null;
    }

    /**
     * @return klucz strony, na ktora prowadzi Back
     */
    public String getBackPanelDescriptor() {
        return null;
    }

    /**
     * wywolywane tuz przed pokazaniem strony
     */
    public void aboutToDisplayPanel() {
    }

    /**
     * wywolywane po nacisnieciu Next; false zostawia uzytkownika na tej stronie
     */
    public boolean naDalej() {
        return true;
    }
}
