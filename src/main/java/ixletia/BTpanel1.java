/*
 * Builds the opening page of the new-connection wizard: an etched image label on the left and, in
 * the centre, a title, three description lines and a group of radio buttons. Each button's change
 * listener writes its index into ktoryRadio when it becomes selected. whichRadioSelected hands
 * that index to the code driving the wizard. The image is looked up as a resource relative to the
 * class ixletia.Main, loaded by name at run time.
 */
package ixletia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BTpanel1 extends JPanel {

  // ivars to hold onto welcome title and description
  private JLabel welcomeTitle;

  private JLabel jLOpis1;
  private JLabel jLOpis2;
  private JLabel jLOpis3;
  private JLabel blankSpace;
  private JLabel anotherBlankSpace;
  
  
  // a JPanel here houses the content (i.e. body) portion of the wizard 
  private JPanel contentPanel;
  
  private JRadioButton jRNowePolaczenie;
  private JRadioButton jRZmienPolaczenie;
  private JRadioButton jRUsunPolaczenie;
  private JRadioButton jRUsunHaslo;
  /**
   * Putting the buttons in one group keeps only one selected, so ktoryRadio holds the most recent
   * selection.
   */
  private ButtonGroup jBGCoRobic;
  
  private JLabel iconLabel = new JLabel();
  
  private ImageIcon icon; 
  
  //0 jest wybrane
  private int ktoryRadio; 
  // constructor
  public BTpanel1() {
	  
	  // The content panel is built first because building it also creates the labels and radio
	  // buttons held in the fields.
	  contentPanel = getContentPanel();
	  icon=getImageIcon();
	  setLayout(new BorderLayout());

	   if (icon != null) {
	        	iconLabel.setIcon(icon);
	   }
	 
	    iconLabel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
	    add(iconLabel, BorderLayout.WEST);
	    
	    JPanel secondaryPanel = new JPanel();
	    // JPanel's default FlowLayout keeps the content at its preferred size, centred at the top,
	    // instead of stretching it across the centre area.
	    secondaryPanel.add(contentPanel, BorderLayout.NORTH);
	    add(secondaryPanel, BorderLayout.CENTER);
	  
  }
  
  private JPanel getContentPanel() {
	  
	  JPanel contentPanel1 =  new JPanel();
	  
	  JPanel jPanel1 = new JPanel();
	  jLOpis1 = new JLabel();
	  jLOpis2 = new JLabel();
	  jLOpis3 = new JLabel();
	  welcomeTitle = new JLabel();
	  blankSpace = new JLabel();
	  anotherBlankSpace = new JLabel();
	 	  
	  contentPanel1.setLayout(new BorderLayout());
    
    jRNowePolaczenie = new JRadioButton(" Create new connection ", true);
    // ChangeListener also fires on rollover and press, so each listener checks isSelected before
    // writing its index: 0 new, 1 modify, 2 delete, 3 reset password.
    jRNowePolaczenie.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
    	if (jRNowePolaczenie.isSelected()) ktoryRadio=0;
        }
      });
    jRZmienPolaczenie = new JRadioButton(" Modify existing connection ", false);
    jRZmienPolaczenie.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
    	if (jRZmienPolaczenie.isSelected()) ktoryRadio=1;    	
        }
      });
    jRUsunPolaczenie = new JRadioButton("Delete connection");
    jRUsunPolaczenie.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
    	if (jRUsunPolaczenie.isSelected()) ktoryRadio=2;
        }
      });
    jRUsunHaslo = new JRadioButton("Reset password");
    jRUsunHaslo.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
    	if (jRUsunHaslo.isSelected()) ktoryRadio=3;
        }
      });
   
    jBGCoRobic= new ButtonGroup();
    jBGCoRobic.add(jRNowePolaczenie);
    jBGCoRobic.add(jRZmienPolaczenie);
    jBGCoRobic.add(jRUsunPolaczenie);
    jBGCoRobic.add(jRUsunHaslo);
    
	  welcomeTitle.setBackground(new Color(8891828));
	  welcomeTitle.setFont(new Font("MS Sans Serif", Font.BOLD, 16));
	  welcomeTitle.setBorder(new EmptyBorder(new Insets(
	      10, 10, 10, 10)));
	  welcomeTitle.setOpaque(true);
	  welcomeTitle.setText("Welcome to BT Watcher New Connection Wizard!");
	
	  contentPanel1.add(welcomeTitle, BorderLayout.NORTH);
	
	  // GridLayout(0, 1) gives one column with a row per component, so the blank labels act as
	  // spacer rows of equal height.
	  jPanel1.setLayout(new GridLayout(0, 1));
	  
	  jPanel1.add(blankSpace);
	  
	  jLOpis1.setText("This wizard will help you assign your mobile phone, or other bluetooth");
	  jPanel1.add(jLOpis1);
	  
	  jLOpis2.setText("device with BT Watcher. Please make sure that bluetooth on this");
	  jPanel1.add(jLOpis2);
	  jLOpis3.setText("computer and mobile device, are enabled. ");
	  jPanel1.add(jLOpis3);
	  
	  jPanel1.add(anotherBlankSpace);
	  
	  
	  jPanel1.add(jRNowePolaczenie);
	  jPanel1.add(jRZmienPolaczenie);
	  jPanel1.add(jRUsunHaslo);
	  
	  contentPanel1.add(jPanel1, BorderLayout.CENTER);
	  
	  return contentPanel1;
	  
	 
  }
  
  /**
   * Returns 0 until the user picks another button, matching the new-connection button selected at
   * construction.
   */
  public int whichRadioSelected(){
	  return ktoryRadio;
  }
 
  private ImageIcon getImageIcon() {
	    ImageIcon icon = new ImageIcon(
	        (java.net.URL) getResource("wizardwatchera.jpg"));
	    return icon;
  }
  
  /**
   * Returns the resource URL found next to ixletia.Main. It returns null when key is null, when the
   * resource is absent, or when ixletia.Main cannot be loaded, in which case the error is printed
   * first.
   */
  private Object getResource(String key) {
   	URL url = null;
    if (key != null) {
      try {
        Class c = Class.forName("ixletia.Main");
        url = c.getResource(key);
      }
      catch (ClassNotFoundException cnfe) {
        System.err.println("Unable to find Main class");
      }
      return url;
    }
    return null;
  }
}
