/*
 * Builds the Swing page where the user edits a saved connection. It stacks a bold title strip, a
 * heading, a connection-name field, two password fields and a "Modify Connection" button in a
 * one-column grid. The contentPanel field initializer runs getContentPanel before the constructor
 * body, and that call creates jPanel1 and blankSpace, which the constructor then fills; that order
 * has to stay. Callers attach their own action to the button through addButtonActionListener. They
 * call wczytaj_ustawienia to copy the stored address and name from the package's user preferences
 * into the page.
 */
package ixletia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * Panel do wpisywania przez użytkownika nazwy połączenia i 2 krotnym podaniem hasła
 */
public class BTpanel4 extends javax.swing.JPanel
{
   private javax.swing.JLabel anotherBlankSpace;
   private javax.swing.JLabel blankSpace;
   private javax.swing.JLabel jLnazwaPolaczenia;
   /**
    * Protected, like both password fields, so code in the package or in a subclass can read what
    * the user typed; wczytaj_ustawienia also writes the stored name into it.
    */
   protected javax.swing.JTextField jTNazwaPolaczenia;
   private javax.swing.JCheckBox jCDomyslne;
   protected javax.swing.JPasswordField jPHaslo1;
   protected javax.swing.JPasswordField jPHaslo2;
   private javax.swing.JButton jBUtworz;
   private javax.swing.ButtonGroup connectorGroup;
   private javax.swing.JLabel jLabel1;
   private javax.swing.JLabel jLabel2;
   private javax.swing.JLabel jLabel3;
   private javax.swing.JLabel jLabel4;
   private javax.swing.JPanel jPanel1;
   private javax.swing.JLabel progressDescription;
   private javax.swing.JProgressBar progressSent;
   private javax.swing.JLabel welcomeTitle;
   private javax.swing.JLabel yetAnotherBlankSpace1;
   /**
    * This initializer runs before any constructor statement, and getContentPanel assigns jPanel1,
    * blankSpace and the other helper labels, so they are already non-null when the constructor
    * adds to them.
    */
   private JPanel contentPanel = getContentPanel();
   private JLabel iconLabel;
   private JSeparator separator;
   private JLabel textLabel;
   private JPanel titlePanel;
   private JPanel connectionPanel;
   private JPanel passwordPanel;
   private JPanel password1Panel;
   private JPanel password2Panel;
   private JPanel buttonPanel;
   
   /**
    * Both hold what wczytaj_ustawienia last read and stay null until it is called.
    */
   private String nazwa;
   private String adres;


   //Konstruktor panelu 4
       public BTpanel4()
   {
      ImageIcon icon = getImageIcon();
      titlePanel = new JPanel();
      connectionPanel = new JPanel();
      passwordPanel = new JPanel();
      password1Panel = new JPanel();
      password2Panel = new JPanel();
      buttonPanel = new JPanel();
      textLabel = new JLabel();
      iconLabel = new JLabel();
      separator = new JSeparator();
      this.jLabel2 = new javax.swing.JLabel();
      this.jLabel3 = new javax.swing.JLabel();
      this.jLabel4 = new javax.swing.JLabel();
      // Both password fields get 25 columns, which sets their preferred width; the name field gets
      // no column count and is sized by its text.
      this.jPHaslo2 = new javax.swing.JPasswordField(25);
      this.jPHaslo1 = new javax.swing.JPasswordField(25);
      this.jTNazwaPolaczenia = new javax.swing.JTextField();
      this.jLnazwaPolaczenia = new javax.swing.JLabel();
      this.jBUtworz = new javax.swing.JButton("Modify Connection");
      
      setLayout(new BorderLayout());

      //Tytuł panelu
      titlePanel.setLayout(new BorderLayout());
      // The panel, text label and icon label share one background; the icon label is not made
      // opaque, so the panel's identical colour shows behind it.
      titlePanel.setBackground(new Color(8891828));
      textLabel.setBackground(new Color(8891828));
      textLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 16));
      textLabel.setText("Modify Connection");
      textLabel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
      // A JLabel paints its background only when opaque, so without this the text label's colour
      // would not show.
      textLabel.setOpaque(true);
      iconLabel.setBackground(new Color(8891828));
      // getImageIcon returns null, so this check leaves the icon label empty and only the text and
      // separator show.
      if(icon != null)
          iconLabel.setIcon(icon);

      titlePanel.add(textLabel, BorderLayout.CENTER);
      titlePanel.add(iconLabel, BorderLayout.EAST);
      titlePanel.add(separator, BorderLayout.SOUTH);

      add(titlePanel, BorderLayout.NORTH);

      //Komentarz dotyczący wpisywania hasła
      JPanel secondaryPanel = new JPanel();
      // contentPanel holds the heading and jPanel1, and jPanel1 receives the form and button
      // below, so everything added later ends up inside this west-side panel.
      secondaryPanel.add(contentPanel, BorderLayout.NORTH);
      add(secondaryPanel, BorderLayout.WEST);

      //Kontrolki do wpisywania nazwy połączenia oraz hasła
      this.jLabel2.setText("Connection Name: ");
      // Only this label gets an explicit font; the other two keep the look-and-feel default.
      this.jLabel2.setFont(new java.awt.Font("MS Sans Serif", Font.PLAIN, 14));
      this.jLabel3.setText("Enter Password:  ");
      this.jLabel4.setText("Verify password: ");

      connectionPanel.setLayout(new BoxLayout(connectionPanel, BoxLayout.X_AXIS));
      connectionPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
      connectionPanel.add(jLabel2);
      connectionPanel.add(jTNazwaPolaczenia);

      passwordPanel.setLayout(new BoxLayout(passwordPanel, BoxLayout.Y_AXIS));

      //Panel w którym umieszczamy etykietkę "Enter password" oraz pole do wpisywania hasła - klasa JPasswordField
      password1Panel.setLayout(new BoxLayout(password1Panel, BoxLayout.X_AXIS));
      password1Panel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
      password1Panel.add(jLabel3);
      password1Panel.add(jPHaslo1);

      //Panel w którym umieszczamy etykietkę "Verify password" oraz pole do wpisywania hasła - kalsa JPasswordField
      password2Panel.setLayout(new BoxLayout(password2Panel, BoxLayout.X_AXIS));
      password2Panel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
      password2Panel.add(jLabel4);
      password2Panel.add(jPHaslo2);

      //Umieszczamy w jednym panelu dwa panele powyżej
      passwordPanel.add(connectionPanel);
      passwordPanel.add(blankSpace);
      passwordPanel.add(password1Panel);
      passwordPanel.add(password2Panel);

      // jPanel1 has a one-column GridLayout, so the form and the button panel get rows of equal
      // height.
      jPanel1.add(passwordPanel);

      //Panel z przyciskiem "Modify Connection"
      this.jBUtworz.setFont(new java.awt.Font("MS Sans Serif", Font.BOLD, 14));
      buttonPanel.add(this.jBUtworz);
      jPanel1.add(buttonPanel);
   }


   //Komentarz panelu
       private JPanel getContentPanel()
   {
      // Returns a BorderLayout panel with the heading at the top and jPanel1 in the centre;
      // jPanel1 is empty here and the constructor fills it.
      JPanel contentPanel1 = new JPanel();

      connectorGroup = new javax.swing.ButtonGroup();
      welcomeTitle = new javax.swing.JLabel();
      jPanel1 = new javax.swing.JPanel();
      blankSpace = new javax.swing.JLabel();
      anotherBlankSpace = new javax.swing.JLabel();
      yetAnotherBlankSpace1 = new javax.swing.JLabel();
      this.jLabel1 = new javax.swing.JLabel();

      contentPanel1.setLayout(new BorderLayout());
      contentPanel1.setBorder(new javax.swing.border.EmptyBorder(new Insets(10, 10, 10, 10)));
      this.welcomeTitle.setFont(new java.awt.Font("MS Sans Serif", Font.BOLD, 14));
      this.welcomeTitle.setText("Now you can enter connection name and set password.");

      contentPanel1.add(this.welcomeTitle, BorderLayout.NORTH);
      // Zero rows lets the row count follow the number of components in one column; the two added
      // later give two rows.
      jPanel1.setLayout(new GridLayout(0, 1));
      contentPanel1.add(jPanel1, BorderLayout.CENTER);

      return contentPanel1;
   }

   private ImageIcon getImageIcon()
   {
          // Returns null, so the constructor's null check skips setting an icon.
          return null;
   }
   

   //Ustawiamy program do odbioru info o kliknięciu przycisku "Modify Connection"
   public void addButtonActionListener(java.awt.event.ActionListener _event)
   {
        // Each call adds another listener rather than replacing one, so registering twice makes a
        // click run both.
        jBUtworz.addActionListener(_event);
   }

   //Metoda do pobierania ustawień dla łączenia
    protected String wczytaj_domyslne_ustawienia(String co) 
    {
        // userNodeForPackage keys the node by BTpanel3's package, ixletia, so this reads the same
        // node as any other ixletia class that uses its package node.
        Preferences prefs = Preferences.userNodeForPackage(BTpanel3.class); //przypisujemy ścieżkę w rejestrze w której szukamy pobieramych informacji
        return (prefs.get(co, ".")); // pobieramy daną wartość a jak jej nie ma to zwracamy "."
    }

   //Metoda do wczytywania adresu oraz nazwy urządzenia z rejestru i przypisania ich do programu (metoda korzysta z metody wczytaj_domyslne_ustawienia)
    public void wczytaj_ustawienia()
   {
       // The address is not shown on this page; it is only kept for podajAdres.
       adres=wczytaj_domyslne_ustawienia("deaddr"); //adres połaczenia
       nazwa=wczytaj_domyslne_ustawienia("dename"); //nazwa polączenia
       // With no stored name, the field shows ".".
       jTNazwaPolaczenia.setText(nazwa);            //wyświetlamy nazwę połączenia
   }
    
   //Metoda do podawania adresu urządzenia
   public String podajAdres()
   {
       // Null until wczytaj_ustawienia has run, and "." when no address is stored.
       return adres;
   }
   
}
