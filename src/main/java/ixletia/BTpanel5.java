/*
 * Builds the password-reset page: a framed icon on the left, and beside it a heading over a
 * one-column list of explanatory labels and a "Reset Password" button. The button does nothing on
 * its own. The owner attaches the reset action through addButtonActionListener and afterwards
 * calls pokazInfoOUsunieciu to swap the text for a confirmation and hide the button.
 */
package ixletia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class BTpanel5 extends JPanel
{

   private ImageIcon icon;
   private javax.swing.JLabel welcomeTitle;
   private javax.swing.JLabel jLOpis1;
   private javax.swing.JLabel jLOpis2;
   private javax.swing.JLabel jLOpis3;
   private javax.swing.JButton jBusunHaslo;
   private javax.swing.JLabel blankSpace;
   private javax.swing.JLabel anotherBlankSpace;

   private JPanel contentPanel;
   private JLabel iconLabel = new JLabel();

   //Konstruktor panelu
   public BTpanel5()
   {
      contentPanel = getContentPanel();  // zawartość panelu
      icon = getImageIcon();                //ikonka

      setLayout(new BorderLayout());
      if(icon != null)iconLabel.setIcon(icon);
      // The etched border is set even when no image loads, so an empty framed box still shows.
      iconLabel.setBorder(new EtchedBorder(EtchedBorder.LOWERED)); //ikona

      add(iconLabel, BorderLayout.WEST); //rozmieszczamy ikonę

      //utworzenie panelu zawierającego treść panelu
      JPanel secondaryPanel = new JPanel();
      secondaryPanel.add(contentPanel, BorderLayout.NORTH);
      add(secondaryPanel, BorderLayout.CENTER);
   }

   //Komentarz panelu
    private JPanel getContentPanel()
    {
      JPanel contentPanel1 = new JPanel();
      JPanel jPanel1 = new JPanel();

      jLOpis1 = new javax.swing.JLabel();
      jLOpis2 = new javax.swing.JLabel();
      jLOpis3 = new javax.swing.JLabel();
      jBusunHaslo = new javax.swing.JButton("Reset Password");
      welcomeTitle = new javax.swing.JLabel();
      blankSpace = new javax.swing.JLabel();
      anotherBlankSpace = new javax.swing.JLabel();

      contentPanel1.setLayout(new BorderLayout());

      this.welcomeTitle.setBackground(new Color(8891828));
      this.welcomeTitle.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 16));
      this.welcomeTitle.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
      this.welcomeTitle.setOpaque(true);
      // The leading and trailing spaces widen the label's preferred size beyond its words.
      this.welcomeTitle.setText("     Reset connection password.            ");

      contentPanel1.add(this.welcomeTitle, BorderLayout.NORTH);
      // Zero rows and one column: each added label or button becomes its own full-width row.
      jPanel1.setLayout(new GridLayout(0, 1));
      jPanel1.add(this.blankSpace);
      this.jLOpis1.setText("On this page You can reset password to connection.");
      jPanel1.add(this.jLOpis1);
      this.jLOpis2.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 14));
      this.jLOpis2.setText("WARNING! ");
      this.jLOpis3.setText("Immediately after reseting password, your screen will be locked. ");
      jPanel1.add(this.jLOpis2);
      jPanel1.add(this.jLOpis3);
      jPanel1.add(this.anotherBlankSpace);
      // GridLayout sizes every cell to the largest preferred size among its components, so this
      // 150x40 request makes each row at least 40 pixels tall in the preferred layout and
      // stretches the button to the column width.
      this.jBusunHaslo.setPreferredSize(new java.awt.Dimension(150, 40));
      jPanel1.add(this.jBusunHaslo);


      contentPanel1.add(jPanel1, BorderLayout.CENTER);

      return contentPanel1;
   }

   //Odczyt ikony w formacie .jpg
   private ImageIcon getImageIcon()
   {
      // The image is looked up next to the ixletia.Main class through getResource below.
      return new ImageIcon((URL) getResource("wizardwatchera.jpg"));
   }

   //Przypisanie zezwolenia na wykrywanie wciśnięcia przycisku "Reset password"
   public void addButtonActionListener(java.awt.event.ActionListener _event)
   {
          jBusunHaslo.addActionListener(_event);
   }


   //Odszukanie zasobu odpowiadającego podanemu kluczowi
   private Object getResource(String key)
   {
      URL url = null;

      // A null key returns null at once, before any class lookup.
      if (key == null)
          return null;
      try
      {
         Class c = Class.forName("ixletia.Main");
         // Class.getResource resolves a name without a leading slash against that class's package,
         // so this looks for ixletia/wizardwatchera.jpg.
         url = c.getResource(key);
      }
      catch (ClassNotFoundException cnfe)
      {
         System.err.println("Unable to find Main class");
      }
      // Null when Main cannot be loaded or no such resource exists.
      return url;
   }

   //Wyświetlenie informacji o resecie hasła
    public void pokazInfoOUsunieciu()
   {
      this.jLOpis1.setText("");
      this.jLOpis2.setText("Now your password is empty.");
      this.jLOpis3.setText("");
      // Hiding the button leaves no way to trigger the registered reset listener again from this
      // page.
      jBusunHaslo.setVisible(false);
   }
    
}
