/*
 * Runs a system-tray watcher that tracks one Bluetooth device through FindBTDev and reacts when
 * that device stops being seen. Startup checks the trial period and activation code, reads
 * settings from java.util.prefs, builds the tray menu, and then either launches an external setup
 * wizard or starts watching. A background thread polls the device's last-seen time every 300 ms
 * and moves the shared status field through OK, warning and lost, updating the tray icon,
 * balloons, sounds and a log file, and locking the screen, shutting down or running a custom
 * command after configured delays. Pausing, options and exit are guarded by a stored SHA-1 digest
 * of a password.
 */
package ixletia;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

public class BlueWatch11  {
    
    /*   Header */
    
    String nazwa_programu = "BT Watcher";
    /**
     * Appended to the "firsttime" and "instal" preference keys, so trial data is tracked
     * separately for each value of this string.
     */
    String wersja_programu = " 1.4";

    static final String niezarejestrowany = " UNREGISTERED ";

    String kod_aktywacji;
    long data_instalacji;
    /**
     * Trial length in milliseconds, added to the install time in czy_wyekspirowal, rejestracja and
     * init_programu; 1339200000 ms is 15.5 days, so a fresh install reports 15 whole days left.
     */
    long czas_bez_aktywacji = 1339200000l;
    boolean zarejestr = false;

   HelpBroker hb;
   HelpSet hs;
   
   /**
    * Values held in status. The monitor thread compares against status before each transition, so
    * each ustawIkone* call happens once per state change rather than on every poll.
    */
   public  final int SLEDZENIE_WLACZONE_OK=0;
   public  final int SLEDZENIE_WLACZONE_WARNING=1;   
   public  final int SLEDZENIE_WLACZONE_LOSTED =10;
   public  final int SLEDZENIE_WYLACZONE= 100;
   public  final int WLASNIE_URUCHOMIONY = -1;


    String katalogProgramu;
    TrayIcon tray;
    FindBTDev fbt;

    String adresPolaczenia;
    String nazwaPolaczenia;
    String hasloPolaczenia;

    String[] adresy;
    String[] polaczenia;

    /**
     * Defaults, in milliseconds, used until odczytajUstawienia replaces them and again whenever
     * the stored seconds value cannot be parsed.
     */
    long maxLostTime= 50000l; // 50 sekund maksymalnie ma czekac
    long warningLostTime= 20000l;  // 20 sekund  ma byc wyswietlona ikona warningowa

    /**
     * Starting as LOSTED means the first sighting of the device triggers the OK transition,
     * because that check needs status != OK.
     */
    int status = SLEDZENIE_WLACZONE_LOSTED;
    
    
    /**
     * Whether watching is switched on; read from the "dewatch" preference, set by wlaczSledzenie
     * and wylaczSledzenie, and read by the monitor thread on every poll.
     */
    boolean sledzi;
    boolean logoj = true;
    
    /**
     * Count of wrong password entries; bledneHaslo uses it to make each later failure wait longer.
     */
    int ktory_blad =0;

    JPopupMenu menu;

    JMenuItem jMexit;
    JMenuItem jMreload;
    JMenuItem jMwatch;
    JMenuItem jMoptions;
    JMenuItem jMconnection;
    JMenuItem jMhelp;
    JMenuItem jMlockScreen;
    JMenuItem jMbuy;
    JMenuItem jMregister;
   
    JMenuItem jMunregistered;

    JMenuItem jMnazwa;



    /**
     * Hold the digest string computed in sprawdz_kod; every one receives the same value for a
     * given activation code.
     */
    String haszKodu1;
    String haszKodu2;
    String haszKodu3;
    String haszKodu4;
    String haszKodu5;
    String haszKodu6;
    String haszKodu7;
    String haszKodu8;
    String haszKodu9;
    String haszKodu10;
    String haszKodu11;

    String haszKodu12;
    String haszKodu13;
    String haszKodu14;
    String haszKodu15;
    String haszKodu16;
    String haszKodu17;
    String haszKodu18;
    String haszKodu19;
    String haszKodu20;
    String haszKodu21;
    
    String haszKodu22;
    String haszKodu23;
    String haszKodu24;
    String haszKodu25;

    /**
     * Shutdown and custom-command delays in milliseconds; the monitor thread acts on them only
     * when they exceed 1, so 0 disables them.
     */
    long maxShTime = 0;
    long maxCustTime = 0;
    String customcmd = "";
    /**
     * Once-per-loss flags: set when the shutdown or custom command fires, cleared by ustawIkoneOk
     * when the device is seen again.
     */
    boolean uruchomioneCustom = false;
    boolean wlaczoneZamykanie = false;

    boolean showBaloons = true;
    boolean playSound = false;

    /**
     * Relative paths, so the sound files are looked up in the process working directory.
     */
    String soundOKfile = "ok.wav";
    String soundWarningfile = "war.wav";
    String soundLostfile = "lost.wav";
    String soundStartfile = "start.wav";
    String soundStopfile = "stop.wav";

    /**
     * Kept as the strings read from preferences; the constructor turns them into sp and au before
     * passing them to FindBTDev.
     */
    String szyfrujPolaczenia  = "false";
    String autoryzujPolaczenia  = "false";

    boolean sp = false;
    boolean au = false;

    /**
     * Order matters: init_programu may end the process during the trial check, settings must be
     * read before authorization is configured, and zaluzTray must create tray and jMwatch before
     * wlaczSledzenie or ustawIkoneStopped touches them.
     */
    BlueWatch11() {

        init_programu();
        fbt = new FindBTDev();  // tworzymy obiekt szukajacy

        odczytajUstawienia();    // ustawiamy preferrencje


        // matches needs the whole string to be "true"; the "." default for a missing key leaves
        // the flag false.
        if(szyfrujPolaczenia.matches("true")) sp=true;
        if(autoryzujPolaczenia.matches("true")) au=true;

        fbt.ustawAutoryzacje(sp, au);

        zaluzTray();         // tworzy ikone

        

        // jesli to pierwsze uruchomienie, to uruchom wizard
        if(adresPolaczenia.length()<2) {

            // A missing address comes back as "." (length 1), so a first run always lands here and
            // starts the wizard.
            wlaczWizarda();
           
            // The wizard runs as a separate process, so this instance exits with status 1000 and
            // does not wait for it.
            System.exit(1000);

        } else {

            // Without a local Bluetooth adapter the user sees an error dialog and the process
            // exits with status 1.
            if(!fbt.widzeLokalneUrzedzenie()) {
                
                nieWidzeBluetooth();

                System.exit(1);

            }
            // Returning here skips the paused icon; wlaczSledzenie has already shown the lost icon
            // and the "Pause" label.
            if(sledzi ) { wlaczSledzenie(); return; }
            else {
                System.out.println("Konstruktor: sledzi==false");
                ustawIkoneStopped();
            }
            
        }

    }

    // tylko do sprawdzania kodu aktywacji i czasu probnego (WeryfikacjaKlucza), bez uruchamiania programu
    BlueWatch11(String kod, long data_instalacji, long czas_bez_aktywacji) {
        // Builds only the licensing state; tray, fbt and menus stay null, so only sprawdz_kod and
        // czy_wyekspirowal are usable on such an instance.
        kod_aktywacji = kod;
        this.data_instalacji = data_instalacji;
        this.czas_bez_aktywacji = czas_bez_aktywacji;
    }

    /**
     * Returns "." for any missing key; callers test for it by length, by parsing, or by exact
     * string match.
     */
    protected String wczytaj_domyslne_ustawienia(String co) {

        // All preference reads and writes here use the same per-package user node, so keys written
        // by one method are visible to the others.
        Preferences prefs = Preferences.userNodeForPackage(BlueWatch11.class);
        return   prefs.get(co, "."); // domyslna wartosc to "."

    }

        // zapisuje do rejesztrow komputera zmienna Stringow na zwykle
    void zapamietaj_domyslne_ustawienia(String co, String wartosc) {

        Preferences prefs = Preferences.userNodeForPackage(BlueWatch11.class);
        prefs.put(co, wartosc);
    }
    // zapisuje do rejesztrow komputera zmienna Long
    void zapamietaj_domyslne_ustawienia(String co, long wartosc) {

        Preferences prefs = Preferences.userNodeForPackage(BlueWatch11.class);
        prefs.putLong(co, wartosc);
    }


        // opcje dla programu ------------------------------------

         public long podajMaxLostTime() {

            // The monitor thread calls these getters on every poll, so it always uses the current
            // field values.
            return   maxLostTime;

        }
        
        
        public long podajShTime() {
        
            return     maxShTime;
            
        }
        
        public long podajCustTime() {
            
            return maxCustTime;
            
        }
  

        public long podajWarningLostTime() {

            return   warningLostTime;

        }

       /**
        * Set before uruchomCustom runs, which stops the monitor from firing the command again
        * during the same loss.
        */
       public void ustawCustomUruchomione() {
            uruchomioneCustom=true;
            if(logoj) logEvent("Custom command started ("+customcmd+")");
        }
       
       public void ustawWlaczoneZamykanie() {
            wlaczoneZamykanie=true;
            
        }
        

        // obsluga dzwieku
        // ------------------------
        public void dzwiekOK() {

            File file = new File(soundOKfile);
            graj(file);

        }

        public void dzwiekWarning() {

            File file = new File(soundWarningfile);
            graj(file);

        }

        public void dzwiekLost() {

            File file = new File(soundLostfile);
            graj(file);

        }

        public void dzwiekStart() {

            File file = new File(soundStartfile);
            graj(file);

        }
        public void dzwiekStop() {

            File file = new File(soundStopfile);
            graj(file);

        }
        
         /**
          * Reuses the lost sound file; no separate sound exists for the custom command.
          */
         public void dzwiekCustomCommand() {

            File file = new File(soundLostfile);
            graj(file);

        }

        // otwiera plik dzwiekowy i odtwarza
        public void graj(File f) {

            // AudioStream.getData reads the whole clip into memory, so the file can be closed
            // before AudioPlayer starts playing in the background. A missing or unreadable file
            // ends in the catch block with only a console message.
            try {

                FileInputStream fis = new FileInputStream(f);
                AudioStream as = new AudioStream(fis);
                AudioData theData = as.getData();
                fis.close();
                AudioDataStream ads = new AudioDataStream(theData);
                AudioPlayer.player.start(ads);

            } catch (IOException e) {
                System.out.println("nie udalo sie zagrac ");


            }
        }

        // ustawia ikone "warning"
        public void ustawIkoneWarning() {

            // Status is updated first, so the next monitor poll sees WARNING and does not call
            // this method again.
            status = SLEDZENIE_WLACZONE_WARNING;

                Icon icon = new ImageIcon(BlueWatch11.class.getResource("bluewatch_wa.png"));
                tray.setIcon(icon);
                tray.setCaption("");
                tray.setToolTip( "Lost connection to "+ nazwaPolaczenia);

                if(showBaloons)
                tray.displayMessage("BT Watcher warning!", "Connection with "+ nazwaPolaczenia +" losted", 1);

                // Sound and logging each depend on their own flag, independent of whether balloons
                // are shown.
                if(playSound) dzwiekWarning();

                if(logoj)  logEvent(" Warning time exceeded: "  +nazwaPolaczenia);
                
                
                System.out.println("Ustawian ikone WARNING");
            

        }


         public void ustawIkoneOk() {

            // Entering OK is the only place the shutdown and custom-command flags are cleared, so
            // each of those actions can fire again after the next loss.
            status = SLEDZENIE_WLACZONE_OK;
            
            Icon icon = new ImageIcon(BlueWatch11.class.getResource("bluewatch_ok.png"));
            tray.setIcon(icon);
            tray.setToolTip( "Watching " + nazwaPolaczenia);

            if(showBaloons)
                tray.displayMessage("BT Watcher activated", "Watching "+ nazwaPolaczenia, 0);
            
             if(playSound) dzwiekOK();

             if(logoj)  logEvent(" Connection established: " + nazwaPolaczenia);
             
             uruchomioneCustom=false;
             wlaczoneZamykanie=false;
                
                System.out.println("Ustawian ikone OK");

        }

         public void ustawIkoneLosted() {

             // Also called from the monitor thread on each poll while sledzi is false, and by
             // wlaczSledzenie when watching starts.
             status = SLEDZENIE_WLACZONE_LOSTED;

                Icon icon = new ImageIcon(BlueWatch11.class.getResource("bluewatch_lo.png"));
                tray.setIcon(icon);
                tray.setToolTip( "Watching " + nazwaPolaczenia);

                if(showBaloons)
                tray.displayMessage("BT Watcher", "Searching for "+ nazwaPolaczenia, 0);
                
                if(playSound) dzwiekLost();

                if(logoj)  logEvent(" Losted connection: " +nazwaPolaczenia);

                System.out.println("Ustawian ikone LOSTED ");

       }

         public void ustawIkoneStopped() {

             // Sets the paused state that the tray click handler reads to offer restarting.
             status = SLEDZENIE_WYLACZONE;
           
                Icon icon = new ImageIcon(BlueWatch11.class.getResource("bluewatch_st.png"));
                tray.setIcon(icon);
                tray.setToolTip( "Watching for " + nazwaPolaczenia + " paused." );
                // Only the label changes here; the menu action chooses pause or start from sledzi,
                // not from this text.
                jMwatch.setText("Start");

                if(showBaloons)
                tray.displayMessage("Paused", "Click here to activate BT Watcher", 2);
                
                if(playSound) dzwiekStop();

                if(logoj)  logEvent(" Paused: "  + nazwaPolaczenia);

                 System.out.println("Ustawian ikone STOPPED ");
            
      }


          /**
           * Reloads the connection, timing and watch settings; zrestartuj calls it again, so it
           * must overwrite every field it touches.
           */
          public void odczytajUstawienia() {

            // ustawiamy ustawienia, jesli ich nie ma to dostajemy "."

            adresPolaczenia = wczytaj_domyslne_ustawienia("deaddr");
            nazwaPolaczenia = wczytaj_domyslne_ustawienia("dename");
            hasloPolaczenia = wczytaj_domyslne_ustawienia("depas");

            String mlost = wczytaj_domyslne_ustawienia("delock");
            String mwar = wczytaj_domyslne_ustawienia("dewar");

            //  sprawdzamy czy mlost i mwar nie sa wartosciami pustyymi,
            try { maxLostTime = ( new Integer(mlost).intValue() ) *1000; }
            catch( Exception e) { maxLostTime =  50000l; }

            try {  warningLostTime = ( new Integer(mwar).intValue() ) *1000; }
            catch( Exception e) {  warningLostTime = 20000l; }


            String sl = wczytaj_domyslne_ustawienia("dewatch");

            // Only an exact "false" turns watching off; a missing key (".") leaves it on.
            if(sl.matches("false")) sledzi=false; else sledzi = true;
            
            System.out.println("Wlasnie uruchomiony " + sl + "    "+ sledzi);

            // z tym autoryzowaniem i szyfrowaniem polaczen
            szyfrujPolaczenia = wczytaj_domyslne_ustawienia("encryptconnection");
            autoryzujPolaczenia = wczytaj_domyslne_ustawienia("authorizeconnection");


        }

          
  /**
   * Each call hands the address to fbt, starts its search and spawns a new monitor thread, which
   * runs until fbt.czySzuka returns false. wylaczSledzenie ends a session by calling
   * fbt.przerwijSzukanie.
   */
  public void wlaczSledzenie() {
      
        // podaj innemu obiektowi sledzony adres komputera
        fbt.ustawSledzonyAdres( adresPolaczenia  );

        // wlacz sledzenie
        fbt.wlaczSledzenie();

        // uruchom obiekt monitorujacy sledzenie

        Thread t = new Thread () {

            // kiedy is the latest last-seen time; razWidziany is the value at thread start, used
            // to tell a fresh sighting from an old one.
            long kiedy = 0l;
            long razWidziany = 0l;
            
            
          

            long teraz;
            boolean juzWidzial = false;
                    
            public void run() {
                
                // juzWidzial becomes true only after the last-seen time differs from this
                // baseline, so a timestamp left over from an earlier session does not count as a
                // sighting.
                razWidziany = fbt.podajKiedyWidziany();

                while(fbt.czySzuka()) {
              
                    kiedy=fbt.podajKiedyWidziany();
                    
                    if(razWidziany != kiedy) juzWidzial = true;
                    
                    // Sleeping before the checks also gives the caller time to set sledzi=true
                    // after t.start().
                    try {  Thread.sleep(300); } catch (Exception e) {};
                    
                    teraz = System.currentTimeMillis();

                    
                    // jesli klient zatrzymal sledzenie, ustawiamy ikone "losted" i pomijamy reszte sprawdzen
                    if(sledzi==false) {  ustawIkoneLosted(); continue;  }

                    
                    // Example with the 20 s warning time: last seen 5000 ms ago gives 5000 <
                    // 20000, so if status is not OK and the device has been seen this session, the
                    // OK state is shown.
                    if((teraz - kiedy)<podajWarningLostTime() && status!=SLEDZENIE_WLACZONE_OK  && juzWidzial) ustawIkoneOk(); ; // wszystko jest w porzadku
                    // A warning time of 0 disables this check; a state that has already reached
                    // LOSTED is not stepped back to WARNING.
                    if((teraz - kiedy)>podajWarningLostTime() && status!=SLEDZENIE_WLACZONE_LOSTED && status != SLEDZENIE_WLACZONE_WARNING && podajWarningLostTime()>0 && juzWidzial) ustawIkoneWarning(); // ikona ostrzegawcza
                    
                    
                    // With the 50 s default, a gap of 50001 ms moves to LOSTED. The screen is
                    // locked only if the device was seen this session, so a device never found
                    // after starting does not lock the screen.
                    if((teraz - kiedy)>podajMaxLostTime() && status!=SLEDZENIE_WLACZONE_LOSTED && podajMaxLostTime()>0 ) {
                        ustawIkoneLosted();
                        if(juzWidzial) zablokujEkran();       // blokujemy ekran jesli juz kiedys wczesniej widzielismy
                    }
                    // The flag is set before zamknijSystem, so the shutdown command is issued once
                    // per loss.
                    if( podajShTime()>1 && (teraz - kiedy)>podajShTime() && wlaczoneZamykanie==false&& juzWidzial) {
                        ustawWlaczoneZamykanie();
                        zamknijSystem();
                    }
                        
                    if( podajCustTime()>1 && (teraz - kiedy)>podajCustTime() && uruchomioneCustom==false&& juzWidzial) {
                        ustawCustomUruchomione();
                        uruchomCustom();
                    }
                        
                        
                    
                    
                 }
            }
        };

        t.start();
       

        // These three steps run after t.start(); the thread's first check comes after its 300 ms
        // sleep.
        ustawIkoneLosted();
        jMwatch.setText("Pause");
        sledzi=true;
    
    
    
  }

  
     
          
   public void bledneHaslo() {

      
       // Post-increment: the first wrong password waits 0 s, the second 4000 ms, the third 8000
       // ms, growing by 4 s each time.
       try {  Thread.sleep(1000*(ktory_blad++)*4); } catch (Exception e) {};
            
            
       // The new JOptionPane serves only as the parent component of the dialog.
       JOptionPane mustbuy;
       mustbuy = new JOptionPane();

       JOptionPane.showMessageDialog(mustbuy, "Sorry, your password is incorrect ", "Incorrect password", JOptionPane.ERROR_MESSAGE );

    
   }

   public void nieWidzeBluetooth() {
       
       JOptionPane jop;
       jop = new JOptionPane();

       JOptionPane.showMessageDialog(jop, "Cannot find bluetooth device.", "BT Watcher: Bluetooth not found!", JOptionPane.ERROR_MESSAGE );
       
 
         
   }
   
   /**
    * Returns true when watching was already off or the pause was allowed, and false when the user
    * cancels or enters a wrong password. With no stored password a confirmation dialog is used;
    * otherwise the password is checked.
    */
   public boolean wylaczSledzenie() {
       
    System.out.println("Wylaczam Sledzenie.");

    if( sledzi ) {
        // bez hasla pytamy o potwierdzenie, z haslem weryfikujemy haslo

        if(hasloPolaczenia.matches(""))  {
            if(czyWylaczycSledzenie()==false) { return false;};
        }
        else
      if(sprawdzHaslo()==false) { bledneHaslo(); return false;};

       fbt.przerwijSzukanie();
       
        // The 500 ms wait is longer than the monitor's 300 ms poll, giving that loop a chance to
        // re-check fbt.czySzuka and end before the paused icon is shown.
        try {  Thread.sleep(500); } catch (Exception e) {};

     ustawIkoneStopped();

  
     sledzi=false;

    }

    
    return true;
    
    
        
   }

   /**
    * Reports the search object's state, which can differ from sledzi while wylaczSledzenie is in
    * its wait.
    */
   public boolean czySledzi() {
       
     return fbt.czySzuka();
      
   }

        // wczytuje opcje do programu
        public void otworzOpcje() {

            // The options window opens only when no password is stored or the entered one is
            // correct.
            if(sprawdzHasloBezPotwierdzania()==false) {   bledneHaslo();  return; }

            BTWatchOptions om;
            om = new BTWatchOptions(this);

            om.setVisible(true);
            System.out.println("koncze opcje");
           
        }

        /**
         * Builds the popup menu and tray icon and registers the tray. Buy and register items
         * appear only for an unregistered copy, as zarejestr was set earlier by init_programu.
         */
        public void zaluzTray() {



        menu = new JPopupMenu();
         

        // The header item also works as a link to the home page.
        jMnazwa = new JMenuItem( nazwa_programu + " " + wersja_programu );
        jMnazwa.setFont(new java.awt.Font("MS Sans Serif", Font.BOLD, 14));
        menu.add(jMnazwa);

        jMnazwa.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {

      	    otworz_homepage();
        }
        });




        menu.addSeparator();

        
        if (zarejestr == false) {


        jMunregistered = new JMenuItem( "UNREGISTERED" );
        menu.add(jMunregistered);
        jMunregistered.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {

      	    otworzBuy();
        }
        });


        }



        if (zarejestr == false) {

         // jesli niezarejestrowan to dodaj te przyciski
        jMbuy = new JMenuItem("Buy BT Watcher");
        menu.add(jMbuy);
        jMbuy.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {

      	    otworzBuy();
        }
        });

        jMregister = new JMenuItem("Register BT Watcher");
        menu.add(jMregister);
        jMregister.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {

      	    rejestracja();
        }
        });


        menu.addSeparator();

            
        }



        jMexit = new JMenuItem("Exit");
        jMexit.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {

      	    zakonczProgram();
        }
        });
        menu.add(jMexit);


        jMhelp = new JMenuItem("Help");
        // If initHelpa failed, hb is null and the Help item has no listener, so clicking it does
        // nothing.
        if(hb!=null) jMhelp.addActionListener(new CSH.DisplayHelpFromSource(hb));
        menu.add(jMhelp);

        menu.addSeparator();



         jMconnection = new JMenuItem("Connection");
        jMconnection.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {

      	    wlaczWizarda();
        }
        });
        menu.add(jMconnection);


        jMoptions = new JMenuItem("Options");
        menu.add(jMoptions);
        jMoptions.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {

      	    otworzOpcje();
        }
        });

        menu.addSeparator();

        
        jMlockScreen = new JMenuItem("Lock screen");
        menu.add(jMlockScreen);
        jMlockScreen.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {

      	    zablokujEkran();
        }
        });

           
        jMwatch = new JMenuItem("Pause");
        jMwatch.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {

            // Toggles by sledzi: pausing may still be refused by the password check.
            if(sledzi) wylaczSledzenie(); else  wlaczSledzenie();

        }
        });
        menu.add(jMwatch);



        Icon icon = new ImageIcon(BlueWatch11.class.getResource("bluewatch_lo.png"));

        tray = new TrayIcon(icon, "BT Watcher is working", menu);
        

        tray.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {

      	    // Clicking the icon in OK state does nothing; in WARNING or LOSTED it asks to pause;
      	    // when paused it offers to start.
      	    if (status==SLEDZENIE_WLACZONE_OK) return;

      	    if (status==SLEDZENIE_WLACZONE_WARNING) { wylaczSledzenie(); return; }

            if (status==SLEDZENIE_WLACZONE_LOSTED) { wylaczSledzenie(); return; }

            if (status==SLEDZENIE_WYLACZONE) { czyWlaczycSledzenie();  return; }

            
            

        }

        });

        // Balloon clicks follow the same rules as icon clicks except that OK is not tested and
        // simply matches no branch.
        tray.addBalloonActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {


      	    if (status==SLEDZENIE_WLACZONE_WARNING) { wylaczSledzenie(); return; }

            if (status==SLEDZENIE_WLACZONE_LOSTED) { wylaczSledzenie(); return; }

            if (status==SLEDZENIE_WYLACZONE) { czyWlaczycSledzenie();  return; }

            
            

        }

        });

        


         SystemTray.getDefaultSystemTray().addTrayIcon(tray);
    }


    public void sprawdzStatusObiektu() {

    }

    public void czyWlaczycSledzenie() {



        JOptionPane c = new JOptionPane();
        // Starts watching only on OK; Cancel or closing the dialog leaves it paused.
        int i = JOptionPane.showConfirmDialog(c, "Start watching "+nazwaPolaczenia+"? ", "Start watching", JOptionPane.OK_CANCEL_OPTION);

        if(i==JOptionPane.OK_OPTION) wlaczSledzenie();

    }

    public boolean czyWylaczycSledzenie() {



        JOptionPane c = new JOptionPane();
        int i = JOptionPane.showConfirmDialog(c, "Deactivate BT Watcher ? ", "Pause BT Watcher", JOptionPane.OK_CANCEL_OPTION);

        if(i==JOptionPane.OK_OPTION) return true;

        return false;

    }


  /**
   * hasloPolaczenia holds a digest string made by zaszyfrujCiag, not the password itself. An empty
   * stored value passes without a prompt; otherwise the typed password is hashed and compared.
   */
  public boolean sprawdzHasloBezPotwierdzania( ) {

      
      
      String ha = "";
      
        if(hasloPolaczenia.matches(""))  return true;

        ha = zapytajOHaslo();      // ja pytam sie o haslo

        String haszyk = zaszyfrujCiag(ha);

        // The digest string is decimal digits only, so used as a regular expression it matches
        // just that exact text.
        if(haszyk.matches(hasloPolaczenia)) {  return true;  }

      return false;

    }


    /**
     * Always prompts, even when no password is set; wylaczSledzenie calls it only when a password
     * is stored.
     */
    public boolean sprawdzHaslo( ) {

        String ha = "";

        ha = zapytajOHaslo();      // ja pytam sie o haslo

        
        if(zaszyfrujCiag(ha).matches(hasloPolaczenia)) {  return true;  }

        

      return false;

    }

   /**
    * Returns the typed text when "Ok" is chosen, because OK_OPTION is 0 and "Ok" is option index
    * 0; Cancel or closing the dialog returns "".
    */
   public String zapytajOHaslo() {

        Object[] message = new Object[2];

        message[0] = "Enter deactivation password";
        message[1] = new JPasswordField ("");
      
        String[] options = new String[] { "Ok", "Cancel" };

	int result = JOptionPane.showOptionDialog(
                new JPanel(), message, "Password",
		JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null, options, options[0]);

                JPasswordField jp = (JPasswordField) message[1];
	if (result == JOptionPane.OK_OPTION) {
            
	  return new String( jp.getPassword() );
	}

        return "";

   }



   // konwerter bytow na string - wazne zeby hasz zapisywac tym typem
   private static String hasztostring (byte[] ba)  //Method start
    {

         StringBuffer sb = new StringBuffer();

        for (int i = 0; i < ba.length; i++)
        {

            final byte b = ba[i];

            // The mask turns a signed byte into 0..255, so -1 becomes 255 rather than "-1".
            sb.append (0xff & b);

        }
        return sb.toString();

    } // Method end

  // zwraca skrot SHA-1 podanego Stringa
  public static String zaszyfrujCiag(String s ) {

      
	    MessageDigest md = null;
	    try{
	    md = MessageDigest.getInstance("SHA-1");
	    }catch(NoSuchAlgorithmException nsae){System.out.println("dostalem NoSuchAlgorithmException ");}

	    // getBytes uses the platform default charset, so a non-ASCII password can hash differently
	    // on machines with different default encodings.
	    byte[] b =  md.digest(s.getBytes());

	return  hasztostring(b);

    }


    /**
     * Writes fbt with Java serialization to rdevice.data in the working directory; any failure is
     * only printed. The try-with-resources closes the file stream.
     */
    public void zapiszSledzonyObjekt() {

        try (FileOutputStream f_out = new FileOutputStream("rdevice.data")) {

                // Write object with ObjectOutputStream
                ObjectOutputStream obj_out = new ObjectOutputStream(f_out);

                // Write object out to disk
                obj_out.writeObject(fbt);
                obj_out.close();

        } catch(Exception ee) {
            
            System.out.println("Some problem with saving object");
            
        }
    }

    public void zakonczProgram() {

    // The process exits only when wylaczSledzenie allows it, so a stored password must be entered
    // to quit while watching.
    if (wylaczSledzenie()==true) {

        System.exit(0);

    }


    }

    /**
     * Pauses, reloads settings from preferences and starts watching again, then stores "reload" as
     * "false"; if the pause is refused nothing changes.
     */
    public void zrestartuj() {

      if(wylaczSledzenie()){
          
          odczytajUstawienia();
          
          wlaczSledzenie();

          zapamietaj_domyslne_ustawienia("reload","false");

      }


    }

    


     public void otworzHelp() {

            // The command always starts with cmd.exe unless the lower-cased OS name is exactly
            // "windows 98", which selects command.exe instead.
            String jaki_system = System.getProperty("os.name");
            String m ="";
            m="cmd.exe";

            if ( jaki_system.toLowerCase().matches("windows2000") ) m = "cmd.exe" ;
                if ( jaki_system.toLowerCase().matches("windows nt") ) m = "cmd.exe" ;
                if ( jaki_system.toLowerCase().matches("Windows XP") ) m = "cmd.exe" ;
            if ( jaki_system.toLowerCase().matches("windows 98") )  m = "command.exe" ;

            m=m+" /C ";
            // Spaces in the directory become %20 for the file URL, for example "C:\BT Watcher"
            // gives "C:\BT%20Watcher"; other characters are not encoded.
            m = m+" cmd.exe /c START file:///"+katalogProgramu.replaceAll(" ", "%20")+"/help/index.html ";


            try {
                    Runtime.getRuntime().exec(m);

            } catch(Exception e)
            {
                    System.out.println("Cannot_open_help");
            }


    }

    public void wlaczWizarda() {

            // The wizard is expected next to the working directory and is started without waiting
            // for it to finish.
            String kp = System.getProperty("user.dir");
            String uruchomprogram = kp+File.separator+"btwizard.exe";


            System.out.println (uruchomprogram);

            try {
                    Runtime.getRuntime().exec(uruchomprogram);

                    // jesli urzadzenie jest juz skonfigurowane, konczymy glowny program

                    if(adresPolaczenia.length()>2) {

                       zakonczProgram();

                    }

            } catch(Exception e) {

                    System.out.println("Cannot_run_wizard");
            }

    }

    public void zablokujEkran() {


          Runtime rt = Runtime.getRuntime();

          try {

              // Windows workstation lock through rundll32; an IOException from exec is only
              // printed.
              rt.exec("rundll32.exe user32.dll,LockWorkStation");


          } catch (IOException e) {

              System.out.println("Cannot lock screen");

          }
        // Logged even when the lock command could not be started.
        if(logoj)  logEvent(" Screen locked. Losted connection with " +nazwaPolaczenia );
      }

    public void zamknijSystem() {


          Runtime rt = Runtime.getRuntime();

          try {

              // Windows shutdown with a 1 second delay.
              rt.exec("shutdown -s -t 01");


          } catch (IOException e) {

              System.out.println("Cannot shutdown");

          }
        if(logoj)  logEvent(" Shutdown initiated: " +nazwaPolaczenia );
      }


    private void uruchomCustom() {


          Runtime rt = Runtime.getRuntime();

          try {

              // Runtime.exec(String) splits the command on whitespace and runs it without a shell,
              // so quotes, pipes and redirection are not interpreted.
              rt.exec(customcmd);


          } catch (IOException e) {

              System.out.println("Cannot_run_custom_command");

          }
        if(logoj)  logEvent("Executed custom command: " +customcmd );
      }


    public void otworz_faq() {

            String jaki_system = System.getProperty("os.name");
            String m ="";
            m="cmd.exe";

            if ( jaki_system.toLowerCase().matches("windows2000") ) m = "cmd.exe" ;
                if ( jaki_system.toLowerCase().matches("windows nt") ) m = "cmd.exe" ;
                if ( jaki_system.toLowerCase().matches("Windows XP") ) m = "cmd.exe" ;
            if ( jaki_system.toLowerCase().matches("windows 98") )  m = "command.exe" ;

            m=m+" /C ";
            // Same command construction as otworzHelp, opening a web page through START.
            m = m+" START http://www.vendor.example/faq.htm";


            try {
                    Runtime.getRuntime().exec(m);

            } catch(IOException e)
            {
                    System.out.println("Cannot_open_buy_page");
            }
    }


      public void otworzBuy() {

            String jaki_system = System.getProperty("os.name");
            String m ="";
            m="cmd.exe";

            if ( jaki_system.toLowerCase().matches("windows2000") ) m = "cmd.exe" ;
                if ( jaki_system.toLowerCase().matches("windows nt") ) m = "cmd.exe" ;
                if ( jaki_system.toLowerCase().matches("Windows XP") ) m = "cmd.exe" ;
            if ( jaki_system.toLowerCase().matches("windows 98") )  m = "command.exe" ;

            m=m+" /C ";
            m = m+" START http://www.vendor.example/buy.htm";


            try {
                    Runtime.getRuntime().exec(m);

            } catch(IOException e)
            {
                    System.out.println("Cannot_open_buy_page");
            }
    }

    public  void otworz_homepage() {

 

        String jaki_system = System.getProperty("os.name");
            String m ="";
            m="cmd.exe";

            if ( jaki_system.toLowerCase().matches("windows2000") ) m = "cmd.exe" ;
                if ( jaki_system.toLowerCase().matches("windows nt") ) m = "cmd.exe" ;
                if ( jaki_system.toLowerCase().matches("Windows XP") ) m = "cmd.exe" ;
            if ( jaki_system.toLowerCase().matches("windows 98") )  m = "command.exe" ;

            m=m+" /C ";
            m = m+" START http://www.vendor.example";


            try {
                    Runtime.getRuntime().exec(m);

            } catch(IOException e)
            {
                    System.out.println("Cannot_open_buy_page");
            }

    }

    /**
     * Expired when now is past install time plus the trial length; for example with install time
     * T, the result turns true once now exceeds T + 1339200000.
     */
    boolean czy_wyekspirowal( ) {

        long data_dzisiejsza = System.currentTimeMillis();

         System.out.println(
                           "pozostalo_czasu: " + (data_dzisiejsza - data_instalacji - czas_bez_aktywacji) +

                           "data_inst:_" + data_instalacji +

                           "bez_aktywacji:_" + czas_bez_aktywacji +

                           "data_disiejsza:_" + data_dzisiejsza );



        // ekspiruje, gdy od instalacji minelo wiecej niz maksymalny czas bez aktywacji
        if ( (data_dzisiejsza - data_instalacji - czas_bez_aktywacji) > 0 ) return true; else return false;


    }

    // porownuje skrot SHA-1 kodu aktywacji ze znanymi skrotami poprawnych kodow
    int sprawdz_kod( ) {

        MessageDigest md = null;
	    try{
	    md = MessageDigest.getInstance("SHA-1");
	    }catch(NoSuchAlgorithmException nsae){System.out.println("dostalem NoSuchAlgorithmException ");}

	    // kod_aktywacji is "AA" when no code was ever stored, and it is this value that gets
	    // hashed.
	    byte[] b =  md.digest( kod_aktywacji.getBytes() );

	    haszKodu1 = hasztostring(b);

	if ( haszKodu1.matches("1962441351331465622720810449059110436247121158184")) return 0;



	    haszKodu2 = hasztostring(b);

	if ( haszKodu2.matches("1672085177115572172517611925511268520915565113212")) return 0;


	    haszKodu3 = hasztostring(b);

	if ( haszKodu3.matches("4959191422491817714724724153917965201246192126151")) return 0;

	    haszKodu4 = hasztostring(b);

	if ( haszKodu4.matches("2371452218687128762482317664164184115103729623012030")) return 0;

	    haszKodu5 = hasztostring(b);

	if ( haszKodu5.matches("1755185717514533281729473359761352423373218130")) return 0;


	    haszKodu6 = hasztostring(b);

	if ( haszKodu6.matches("53226781341522314248100220423237174541207820461131")) return 0;


	    haszKodu7 = hasztostring(b);

	if ( haszKodu7.matches("2192520974144180711221132051731451891871789925317811131")) return 0;

		haszKodu8 = hasztostring(b);

	if ( haszKodu7.matches("207815316798223168113100332355812911610591168150195235")) return 0;

		haszKodu9 = hasztostring(b);

	if ( haszKodu7.matches("35198243397424815107212192178113859716923361931211")) return 0;

		haszKodu10 = hasztostring(b);

	if ( haszKodu7.matches("51582219611121218963745641651851528023561489594")) return 0;

		haszKodu11 = hasztostring(b);

	if ( haszKodu11.matches("2461813111912712714224911317291059029232371141284136")) return 0;

		haszKodu12 = hasztostring(b);

	if ( haszKodu12.matches("24312225118225602279024324591833181322011705265")) return 0;


		haszKodu13 = hasztostring(b);

	if ( haszKodu13.matches("36205235163163151821218823873422062531502352051058885")) return 0;



		haszKodu14 = hasztostring(b);

	if ( haszKodu14.matches("24110122218322910388971252462261241442614776161644379")) return 0;


		haszKodu15 = hasztostring(b);

	if ( haszKodu15.matches("81247225119019710619924522716317117170192150229019637")) return 0;


		haszKodu16 = hasztostring(b);

	if ( haszKodu16.matches("24617018610621419449172212318963199202772365013233128")) return 0;


		haszKodu17 = hasztostring(b);

	if ( haszKodu17.matches("14019912611721065218196252157842536824723296164107231")) return 0;


		haszKodu18 = hasztostring(b);

	if ( haszKodu18.matches("2176419495152241034024110430982011222411825220129212")) return 0;


		haszKodu19 = hasztostring(b);

	if ( haszKodu19.matches("174224122465101755216618061135518943206186107247")) return 0;


		haszKodu20 = hasztostring(b);

	if (haszKodu20.matches("192124163281301201152061401331171013897922106101154" )) return 0;


		haszKodu21 = hasztostring(b);

	if ( haszKodu21.matches("17021014917254234185261231481008025017143195216180192170")) return 0;


		haszKodu22 = hasztostring(b);

	if (haszKodu22.matches("17056132525422024827194189146271941461771414796" )) return 0;


		haszKodu23 = hasztostring(b);

	if ( haszKodu23.matches("138869219018715310621130208201321041312422817540232222")) return 0;


		haszKodu24 = hasztostring(b);

	if ( haszKodu24.matches("221144226238189160105791755147246719915011295133145246")) return 0;


		haszKodu25 = hasztostring(b);

	if ( haszKodu25.matches("164220188991559720017415617311010721133824515718432")) return 0;


	return 1;

    }

    
    boolean czy_zarejestrowany() {

       if ( sprawdz_kod()==0 ) return true; else return false;
    }
    

    private boolean rejestracja( ) {

        // Already registered copies return at once, which also makes init_programu continue
        // without a prompt.
        if ( sprawdz_kod()==0 ) return true;  // jesli zarejestrowan to wychodzimy

        boolean nie_zautoryzowany = false;
        int i=0;
        long data_dzisiejsza = System.currentTimeMillis();

        long ile_milisek_zostalo = data_instalacji +  czas_bez_aktywacji - data_dzisiejsza;

        // Integer division truncates toward zero: 2.5 days left shows 2, and after expiry the
        // value goes negative.
        int ile_dni_zostalo = (int) (ile_milisek_zostalo / ( 1000 * 60 * 60 * 24));

        // petla bedzie probowac 5 razy, a potem sobie odpusci
        do {

            nie_zautoryzowany = false;
            String koda = "";
            int corobic = 0;
            ImageIcon ikonawarning = new ImageIcon ( Main.class.getResource("bluewatch_warning.png") );

            if( sprawdz_kod()==0 ) {
               // zarejestrowany - nic nie robimy
            } else {

                Object[] options = {"Enter Activation Code", "Buy now full version", "Start program"};
                
                corobic = JOptionPane.showOptionDialog(null, "You can use BT Watcher for "+ile_dni_zostalo+" days more without activation.\n"+
                                                             "Do you want activate program now?","BT Watcher",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE,
                ikonawarning,
                options,
                options[0]);

                // After opening the purchase page the round still counts as a failure, so the
                // dialog appears again.
                if (corobic==1 ) otworzBuy();

                if (corobic==2 ) {

                   // "Start program": jesli okres probny jeszcze trwa, uruchamiamy program
                   if ( czy_wyekspirowal()==false ) {
                       System.out.println("jeszcze nie wyekspirowal");
                       return true;
                   }
                }

                nie_zautoryzowany = true;


                if (corobic==0 ) {
                    
                  // Cancel returns null, leaving the previous kod_aktywacji in place, which then
                  // fails the check again.
                  koda = (String)JOptionPane.showInputDialog(
			    "Enter activation code",
			    "");

                    if(koda!=null) kod_aktywacji = koda;
                    
                  // jesli kod przeszedl weryfikacje

                    if ( sprawdz_kod()==0 ) {

                    JOptionPane.showMessageDialog(null, "Your activation code is verified. Program is now registered.\n"+
                                                        " You should restart program to enable all features ",
                                                        "Activation successful", JOptionPane.INFORMATION_MESSAGE );

                   // Stored under "kodakt", the key wczytaj_domyslne_ustawienia reads on the next
                   // start.
                   zapamietaj_domyslne_ustawienia("kodakt",kod_aktywacji);
                   return true;  // udalo sie, wiec konczymy
                } else {

                    nie_zautoryzowany = true;

                    JOptionPane.showMessageDialog(null, "Sorry activation code is incorrect",
                                    "Sorry activation code is incorrect", JOptionPane.ERROR_MESSAGE);


                }

                }

            }

        i++;
        } while (nie_zautoryzowany && i < 5);

        

        // Reached after five failed rounds; init_programu then ends the process.
        return false;


    }
   


    void wczytaj_domyslne_ustawienia() {

        // obtain current default date format
        Date dzisiaj = new Date();
        DateFormat dateFormater = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        dateFormater.format(dzisiaj);

        // Loads the install time and activation code; on the first run for this version it records
        // the current time as the install time.
        Preferences prefs = Preferences.userNodeForPackage(BlueWatch11.class);


        katalogProgramu = System.getProperty( "user.dir" );


        String firsttime = prefs.get("firsttime"+wersja_programu, "1");
       
        // "0" marks a later run of this version: the stored install time is reused, so the trial
        // clock does not restart.
        if( firsttime.matches("0") )   {

            kod_aktywacji = prefs.get("kodakt", "AA");
            data_instalacji = prefs.getLong("instal"+wersja_programu, 0l);

        } else {

            // domylne dane przy 1 uruchomieniu programu
            kod_aktywacji = prefs.get("kodakt", "AA");

            zapamietaj_domyslne_ustawienia("firsttime"+wersja_programu,"0");
            // firsttime is written before the install time; both are written before the read on
            // the next line.
            zapamietaj_domyslne_ustawienia("instal"+wersja_programu, System.currentTimeMillis());
            

            data_instalacji = prefs.getLong("instal"+wersja_programu, 0l);
            
        }

    

    }
   

      /**
       * Builds the HelpSet from help/BTWatcher.hs under the working directory. On any failure hb
       * stays null, which leaves the Help menu item inert.
       */
      protected  void initHelpa() {

   URL hsURL = null;
   
   String adresHelpa = "file:///"+katalogProgramu+"/help/BTWatcher.hs";


    
   try {
   		 hsURL = new URL(adresHelpa);
   } catch (Exception e) {
	 System.out.println("MALFORMEND URL " + adresHelpa + " URL: "  + hsURL	);
	 hsURL=null;
   }


   if(hsURL==null) {
       JOptionPane.showMessageDialog(null, "Help not found", "Error", JOptionPane.ERROR_MESSAGE );
       return;
   }

   
   try {  hs = new HelpSet(null,hsURL);

   } catch (Exception ee) {
	 System.out.println("HelpSet not found: " + adresHelpa + " URL: "  + hsURL);
		return;
   }

   hb = hs.createHelpBroker();

	}

        public void logEvent(String tresc) {

            // Timestamp fields are not zero-padded, so 9 minutes is written as "9"; Calendar.MONTH
            // is zero-based, hence the +1.
            Calendar cal = new GregorianCalendar();
            String data = cal.get(Calendar.YEAR)+"-"+(cal.get(Calendar.MONTH) + 1) + "-"+cal.get(Calendar.DATE) +
                            " "+cal.get(Calendar.HOUR_OF_DAY)
                            +":"+cal.get(Calendar.MINUTE) +":"+cal.get(Calendar.SECOND);

           
            try {
                  // Opened in append mode in the working directory and closed after each line; an
                  // IOException is ignored and the event is lost.
                  BufferedWriter out = new BufferedWriter(new FileWriter("btwatcher.log",true));
                  out.write(data+ " "+tresc+"\n");
                  out.close();
                  } catch (IOException e) {}

             
        }




           protected void init_programu() {


		katalogProgramu = System.getProperty( "user.dir" );

        // Must run before the registration and day checks, as it loads kod_aktywacji and
        // data_instalacji.
        wczytaj_domyslne_ustawienia();

        if( czy_zarejestrowany() ) {
            System.out.println("zarejestrowany: true");
            zarejestr = true;
         }


           long data_dzisiejsza = System.currentTimeMillis();

        long ile_milisek_zostalo = data_instalacji +  czas_bez_aktywacji - data_dzisiejsza;

        // On a fresh install this is 15, so no prompt appears; once fewer than 10 whole days
        // remain, or the trial has expired, rejestracja runs.
        int ile_dni_zostalo = (int) (ile_milisek_zostalo / ( 1000 * 60 * 60 * 24));


            
            // An unregistered copy exits here if rejestracja returns false; a registered one
            // passes because rejestracja returns true at once.
            if ( (ile_dni_zostalo<10) && (rejestracja()==false))  System.exit(0);



            initHelpa();
            
           

           }

    public static void main(String[] args) {

        try {

      		    // Set before the constructor creates any Swing component, so the dialogs and menus
      		    // use the system look and feel.
      		    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                
      	    } catch (Exception e) {  System.out.println( "cannot find valid uimanager class"  ); }

        // All startup work happens in the constructor; the tray icon and any monitor thread keep
        // the program running after main returns.
        new BlueWatch11();
        
        
    }

}
