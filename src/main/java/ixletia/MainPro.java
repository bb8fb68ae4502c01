/*
 * Starts the same setup wizard as Main with the Pro title. It loads the icon, applies the system
 * look and feel, registers the same six panel descriptors under the same keys, and opens on
 * START_PAGE. Only the frame title differs from Main, so panel changes must be made in both
 * launchers to keep them in step.
 */
package ixletia;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * główna klasa uruchamiająca wizarda konfiguracyjnego
 */
public class MainPro {

    /**
     * Główna funkcja startująca program
     * @param args - nieużywane
     */
	public static void main(String[] args)
                {
                    // The icon is looked up through Main.class, so both launchers load the same
                    // image from the same package.
                    Image ikonawizarda=   new ImageIcon(Main.class.getResource("btwizard.png")).getImage();
                   try{
                       // A missing system look and feel is only logged, and the wizard still opens
                       // with the default look.
                       UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                      }
                      catch (Exception e)
                      {
                          System.out.println("cannot find valid uimanager class");
                      }

        Wizard wizard = new Wizard();
        wizard.getFrame().setTitle("BT Watcher Pro connection wizard");
        wizard.getFrame().setIconImage(ikonawizarda);
		WizardPanelDescriptor desc1 = new BTpanel1Desc();
		wizard.registerWizardPanel( "START_PAGE", desc1 );

                WizardPanelDescriptor desc2 = new BTpanel2Desc();
		wizard.registerWizardPanel( "CONNECTION_CHOOSE_PANEL", desc2 );

                WizardPanelDescriptor desc3 = new BTpanel3Desc();
		wizard.registerWizardPanel( "CREATE_CONNECTION_PANEL", desc3 );

                WizardPanelDescriptor desc4 = new BTpanel4Desc();
		wizard.registerWizardPanel( "MODIFY_CONNECTION_PANEL", desc4 );

                WizardPanelDescriptor desc5 = new BTpanel5Desc();
		wizard.registerWizardPanel( "RESET_PASSWORD_PAGE", desc5 );

                WizardPanelDescriptor desc6 = new BTpanel6Desc();
		wizard.registerWizardPanel( "END_PAGE", desc6 );
                
       // Must name a key registered above, and here that is the descriptor stored as START_PAGE.
       wizard.setCurrentPanel( "START_PAGE" );
       wizard.showWizard();
	}

}
