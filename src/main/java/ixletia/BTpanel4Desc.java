/*
 * MODIFY_CONNECTION_PANEL of the wizard (BTpanel4): shows the saved connection; its button saves
 * the changed name and password and leads to the end page.
 */
package ixletia;

public class BTpanel4Desc extends WizardPanelDescriptor {

    public BTpanel4Desc() {
        super(new BTpanel4());
        final BTpanel4 p = (BTpanel4) getPanelComponent();
        p.addButtonActionListener(e -> {
            if (BTpanel3.zapiszPolaczenie(p, p.podajAdres(), p.jTNazwaPolaczenia.getText(), p.jPHaslo1.getPassword(),
                    p.jPHaslo2.getPassword()))
                wizard.setCurrentPanel("END_PAGE");
        });
    }

    public void aboutToDisplayPanel() {
        ((BTpanel4) getPanelComponent()).wczytaj_ustawienia();
    }

    public String getBackPanelDescriptor() {
        return "START_PAGE";
    }
}
