/*
 * Starts the connection setup wizard. It loads the wizard icon from a resource in this package,
 * applies the system look and feel, registers six panel descriptors under string keys, and shows
 * the wizard on START_PAGE. Each panel is reached by the same key string it was registered under.
 */
package ixletia;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * główna klasa uruchamiająca wizarda konfiguracyjnego
 */
public class Main {

    /**
     * Główna funkcja startująca program
     * @param args - nieużywane
     */
	public static void main(String[] args)
                {
                    // getResource resolves the file name relative to this class's package, so the
                    // image must sit beside the compiled classes.
                    Image ikonawizarda=   new ImageIcon(Main.class.getResource("btwizard.png")).getImage();
                   try{
                       // If the system look and feel is not available, the wizard still opens with
                       // the default look.
                       UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                      }
                      catch (Exception e)
                      {
                          System.out.println("cannot find valid uimanager class");
                      }

        Wizard wizard = new Wizard();
        wizard.getFrame().setTitle("BT Watcher connection wizard");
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
                
       // The start panel is named by the key used in its registerWizardPanel call above, so the
       // two strings must stay identical.
       wizard.setCurrentPanel( "START_PAGE" );
       wizard.showWizard();
	}

}
