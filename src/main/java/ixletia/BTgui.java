/*
 * Runs the program's tray presence and its audible feedback. The constructor applies the system
 * look and feel, copies the program folder from the manager and loads a JavaHelp set from it.
 * After that, zaluzTray builds the popup menu and registers a JDIC tray icon. The menu has a fixed
 * part, whose purchase and registration entries appear only while unregistered, and a connection
 * submenu. The dzwiek methods map fixed WAV file names to graj, which plays them through the
 * sun.audio player.
 */
package ixletia;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

public class BTgui {
	/**
	 * The menu title joins name and version with a space, giving "BT Watcher  2.0 " with a double
	 * space, because the version string carries its own padding.
	 */
	String nazwa_programu  = "BT Watcher";
	String wersja_programu = " 2.0 ";
	final static String niezarejestrowany=" UNREGISTERED ";
	
	
	/**
	 * Copied from the manager in the constructor and used only to locate the help set; the sound
	 * files below do not use it.
	 */
	String katalogProgramu;
	/**
	 * Set by zaluzTray before the menu is built; false adds the UNREGISTERED, buy and register
	 * entries.
	 */
	boolean zarejestr=false;
	
	/**
	 * Relative names, so File resolves them against the JVM working directory when a sound is
	 * played.
	 */
	String soundOKfile="ok.wav";
	String soundWarningfile="war.wav";
	String soundLostfile="lost.wav";
	String soundStartfile="start.wav";
	String soundStopfile="stop.wav";
	
	
	BTmanager manager=null;
	
	/**
	 * Both stay null when the help set URL or file cannot be loaded, because initHelpa returns
	 * early before creating the broker.
	 */
	HelpBroker hb;
    HelpSet hs;
    
    JPopupMenu menu;
    TrayIcon tray;
    
    public BTgui(BTmanager m) {
    	
    	// Failure to apply the platform look and feel only prints a message; Swing keeps its
    	// default look and construction continues.
    	try { 
    		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    	
    	        
    		} catch (Exception e) { System.out.println("cannot find valid uimanager class"); }

    	manager=m;
    	katalogProgramu=m.katalogProgramu;
    	System.out.println("BTGui: "+katalogProgramu);
    	initHelpa();
    }
    /**
     * Zaladuj plik help
     *
     */
  
    protected void initHelpa()
    {
        String adresHelpa="file:///"+katalogProgramu+"/help/BTWatcher.hs";
        URL hsURL=null; 
        try {
            hsURL = new URL(adresHelpa);
        }catch (Exception e){ System.out.println("MALFORMEND URL "+adresHelpa+ " URL: "+ hsURL);}

        // hsURL is still null only when the URL text was rejected; the user then sees an error
        // dialog and no help is set up.
        if (hsURL==null) {
        	JOptionPane.showMessageDialog(null, "Help not found", "Error",  JOptionPane.ERROR_MESSAGE);
        	return; 
        }
		       
        
     
        try{
            // HelpSet reads and parses the .hs file here, so a missing or broken file shows up as
            // this exception rather than at the URL step.
            hs = new HelpSet(null, hsURL); 
        }catch (Exception ee)
        {	System.out.println("HelpSet not found: "+adresHelpa+ " URL: "+ hsURL);    
            return;
        }
        hb = hs.createHelpBroker();
        
    }
    
   
    public void zaluzTray(boolean zarej) {
       
    	
    	 // A fresh menu is created on every call, and the registration flag must be stored before
    	 // zbudujMenu runs because dodajStaleCzesciMenu reads it.
    	 menu = new JPopupMenu();
    	 
    	 zarejestr=zarej;
    	 
    	 zbudujMenu();
    	 	
		 // The tray image is loaded from the classpath relative to the BlueWatch11 class, not from
		 // the program folder.
		 Icon icon = new ImageIcon( BlueWatch11.class.getResource("bluewatch_lo.png"));
		 tray = new TrayIcon( icon, "BT Watcher is working", menu );
		 
		 
		 tray.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			 tray.addBalloonActionListener(new ActionListener() {
				 public void actionPerformed(ActionEvent e) {
				 }
			     });
			 // Only after the icon is added to the default system tray can the user reach the
			 // menu.
			 SystemTray.getDefaultSystemTray().addTrayIcon( tray );
					
    }
  
    
    
    /**
     * The fixed entries come first, then a submenu that holds a single Default Connection item.
     */
    public void zbudujMenu() {
    	
    	dodajStaleCzesciMenu();
    	

    	JMenu subMenu=new JMenu("Select Connection");
   
    	subMenu.add(new JMenuItem("Default Connection"));
    	
    	menu.add(subMenu);
        	
    }
   
    
    public void dodajStaleCzesciMenu() {
    	   	
    	
    	JMenuItem jMnazwa;
    	jMnazwa= new JMenuItem(nazwa_programu+" "+wersja_programu);
    	jMnazwa.setFont(new Font("MS Sans Serif", Font.BOLD, 14));
    	menu.add(jMnazwa);
    	jMnazwa.setAction(new AOtworzHomepage(manager,nazwa_programu+" "+wersja_programu,nazwa_programu+" "+wersja_programu));
    	menu.add(jMnazwa);
    	
    	
    	
    	menu.addSeparator();
    	
    	JMenuItem jMunregistered;
    	// Purchase and registration entries are added only while zarejestr is false, so a
    	// registered copy shows neither them nor their trailing separator.
    	if (!zarejestr){
    		jMunregistered= new JMenuItem();
    		jMunregistered.setAction(new AKupBTwatchera(manager,"<html><b>UNREGISTERED</b></HTML>","<html><b>UNREGISTERED</b></HTML>")); 
    		menu.add(jMunregistered);
      		menu.add(jMunregistered);
    	}
    	
    	JMenuItem jMbuy;
    	if (!zarejestr){
    		jMbuy= new JMenuItem();
    		jMbuy.setAction(new AKupBTwatchera(manager,"Buy BT Watcher","Buy BT Watcher")); 
    		menu.add(jMbuy);
     		jMbuy.addActionListener(new ActionListener() {
     			public void actionPerformed(ActionEvent e) {
     			}
     		});
     		JMenuItem  jMregister= new JMenuItem("Register BT Watcher");
     		
    		menu.add(jMregister);
      		jMregister.addActionListener(new ActionListener() {
     			public void actionPerformed(ActionEvent e) {
     				new WeryfikacjaKlucza(manager, manager.kod_aktywacji, manager.data_instalacji, manager.czas_bez_aktywacji, manager.ileDniNiePytac).zapytajCzyRejestruje(manager.nazwa_programu+manager.wersja_programu, manager.adresBuy);
     			}
     		});
    		menu.addSeparator();
    	}
		
		// dodaj quit: 
	 JMenuItem  jMexit= new JMenuItem(new AKoniecProgramu(manager));
	 menu.add(jMexit);
		
	 
 	//dodaj help:
    JMenuItem jMhelp = new JMenuItem("Help");
   
    // The broker is captured when this listener is created, so a help set loaded later would not
    // reach the Help item; without a help set the item does nothing.
    if(hb!=null) jMhelp.addActionListener(new CSH.DisplayHelpFromSource(hb));
    
    menu.add(jMhelp);
    
    menu.addSeparator();
	 
	
	
	
	//dodaj connection:
	JMenuItem  jMconnection= new JMenuItem("Connection");
	jMconnection.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			try { Runtime.getRuntime().exec(katalogProgramu+File.separator+"btwizard.exe"); } catch (IOException ex) { System.out.println("Cannot_run_wizard"); }
		}
	});
	menu.add(jMconnection);  
 
	// dodaj options:
	JMenuItem jMoptions = new JMenuItem("Options");
	menu.add(jMoptions);
	jMoptions.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
				}
			});
		
	
		menu.addSeparator();
		
		// The lock-screen entry comes last, after its own separator, and like the exit entry
		// receives the manager.
		JMenuItem jMlockScreen = new JMenuItem(new ALockScreen(manager));
		menu.add(jMlockScreen);
		
    }
    
    
    public void wlaczSledzenie(){
    	
    }
    
    public void wylaczSledzenie(){
    	
    }
    
    public void wlaczSzukanie(){
    	
    }
    
    public void pauza(){
    	
    }
    public void znalazlemObiekt(){
    	
    }
    public void zgubilemObiekt(){
    	
    }
    public void ustawIkoneStopped(){
    	
    }
    public void ustawIkoneLosted(){
    	
    }
    
    public void ustawIkoneOk(){
    	
    }
    
    public void ustawIkoneWarning(){
    	
    }
    
    /**
     * Reads the whole clip into memory with getData and hands an AudioDataStream over that buffer
     * to the shared AudioPlayer.player, whose start queues it and returns without waiting for the
     * sound to finish.
     */
    public void graj(File f) {
    	
		try {
            // Open an input stream  from the selected file.
            FileInputStream fis = new FileInputStream(f);

            // Create an AudioStream from the input stream.
            AudioStream as = new AudioStream(fis);

            // Use the static class member "player" from class AudioPlayer to play
            // clip.
            AudioData theData = as.getData();
            fis.close();
            AudioDataStream ads = new AudioDataStream(theData);
            AudioPlayer.player.start(ads);
            
            
        } catch (IOException e) {
        	// Any IOException, including a missing file, only prints a message, so a missing sound
        	// never interrupts the caller.
        	System.out.println("nie udalo sie zagrac ");
        } 
  
    }
    
    
    public void dzwiekOK(){
    	File soundFile=new File(soundOKfile);
    	graj(soundFile);
    }
    
    public void dzwiekWarning(){
    	File soundFile=new File(soundWarningfile);
    	graj(soundFile);
    }
    
    public void dzwiekLost(){
    	File soundFile=new File(soundLostfile);
    	graj(soundFile);
    }
    
    public void dzwiekStart(){
    	File soundFile=new File(soundStartfile);
    	graj(soundFile);
    }
    
    public void dzwiekStop(){
    	File soundFile=new File(soundStopfile);
    	graj(soundFile);
    }
    
    /**
     * Reuses the lost sound file rather than a file of its own.
     */
    public void dzwiekCustomCommand(){
    	File soundFile=new File(soundLostfile);
    	graj(soundFile);
    }
    
    public static void main(String[] args) {
    	
    	try { 
    		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    	
    	        
    		} catch (Exception e) { System.out.println("cannot find valid uimanager class"); }
    		
	new BTmanager(); // the manager builds this tray and hands itself in
	
	}

}
