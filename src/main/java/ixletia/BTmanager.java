/*
 * Coordinates the program from start to finish. The constructor creates the visible, observed and
 * searched device lists and the Bluetooth robot. initProgramu then loads user preferences, runs
 * the registration check, builds the tray GUI and finally starts Bluetooth. That order matters
 * because the check uses the activation code and install time from preferences, and the GUI reads
 * the program folder and the registration result. zainicjujBT loads the known-device list from a
 * serialized file and starts a search; found devices arrive at znalezionoObiekt, which adds new
 * ones to the known list, and skonczonePoszukiwaniaObiektow saves the visible and the known list.
 */
package ixletia;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.prefs.Preferences;

public class BTmanager {

	
		
	/**
	 * Both file names are relative, so the lists are read and written in the JVM working
	 * directory.
	 */
	final String PLIK_ZNANEOBIEKTY="znaneobiekty.txt";
	final String PLIK_WIDOCZNEOBIEKTY="widoczneobiekty.txt";
			  
	/**
	 * lista widocznych urzadzen to ta, na ktora wpadne podczas inqourego
	 */
	BTListaUrzadzen listaWidocznychUrzadzen;

	/**
	 * lista chodzacych urzadzen to ta, ktore sa obserwowane i ktore uruchamiaja zamykanie komputera
	 */
	BTListaUrzadzen listaObserwowanychUrzadzen;
	
	/**
	 * lista szukanych urzadzen, to znaczy takich ktore zaczely sie juz szukac
	 */
	
	BTListaUrzadzen listaSzukanychUrzadzen;
	
	/**
	 * Lista znanych urzadzen, wczytana z pliku znaneobiekty.txt
	 */
	
	BTListaUrzadzen listaZnanychUrzadzen;
	
	BTrobotXP robotxp;
	BTgui btgui;
	
	boolean nowyObiekt=false;
	
	String adresBuy="http://www.shop.example/buy12.html";
		
		final static String niezarejestrowany=" UNREGISTERED ";
		
		String katalogProgramu=".";
		String nazwa_programu  = "BT Watcher";
		String wersja_programu = " 2.0 ";
		/**
		 * Defaults used until wczytajDomyslneUstawienia replaces the code and install time with
		 * stored preferences.
		 */
		String kod_aktywacji="AA";
		long data_instalacji=0;
		/**
		 * Passed unchanged to the key check together with ileDniNiePytac; this class does not
		 * interpret either value itself.
		 */
		long czas_bez_aktywacji=1339200000;	
		int ileDniNiePytac=3;
		/**
		 * rejestracja overwrites this before the GUI reads it, so the tray never sees the initial
		 * true.
		 */
		boolean zarejestr=true;
	
    public BTmanager(   ) 
    {
    	// listaZnanychUrzadzen is not created here; zainicjujBT assigns it, and that must happen
    	// before any found device reaches dodajDoObserwowanychObiektow.
    	listaWidocznychUrzadzen= new BTListaUrzadzen(0);
        listaObserwowanychUrzadzen= new BTListaUrzadzen(0);
        listaSzukanychUrzadzen= new BTListaUrzadzen(0);
        // The robot must exist before initProgramu, whose last step calls initBT and
        // szukajUrzadzen on it.
        robotxp=new BTrobotXP(this);
        
        initProgramu();
        
    }
    
    public void initProgramu(){
    	
    	wczytajDomyslneUstawienia();
    	
    	 rejestracja();
    	 // BTgui reads katalogProgramu in its constructor, so preferences must already be loaded
    	 // when it is created.
    	 btgui= new BTgui(this);
    	 btgui.zaluzTray(zarejestr);
         zainicjujBT();
    	
    }
    
    /**
     * A key check result of 0 marks the program registered and returns at once. Otherwise, when
     * czyPytacORejestracje allows, the user is prompted up to six times, since i runs from 0 to
     * ileProb inclusive, with 900 ms between prompts. A prompt result of 0 returns unregistered
     * unless czyWyekspirowal is true, and 1 returns registered.
     */
    public void rejestracja(){
		int w=0;
		int ileProb=5;
		WeryfikacjaKlucza sprawdzKlucz = new WeryfikacjaKlucza(this,kod_aktywacji, data_instalacji, czas_bez_aktywacji,ileDniNiePytac);
		if (sprawdzKlucz.sprawdzKod()==0) {	zarejestr=true; return; }
		    
		zarejestr=false;
		if (sprawdzKlucz.czyPytacORejestracje()) {
			for (int i=0; i<=ileProb;i++) {
				w=sprawdzKlucz.zapytajCzyRejestruje(nazwa_programu+wersja_programu,adresBuy);
				if ((w==0) && (!sprawdzKlucz.czyWyekspirowal()) ) return;
				else
						if (w==1) { zarejestr=true; return;	}
					// Reached when the prompt result was neither an accepted 0 nor 1; on the last
					// pass, with i equal to 5, the process exits with status 10 instead of
					// sleeping.
					if (ileProb==i) System.exit(10);
					try { Thread.sleep(900); } catch (Exception e) { }
			}
		}
	} 
    
    public void zakonczProgram(){
    	System.exit(0);
    }
    
    void wczytajDomyslneUstawienia()
    {	
    	Date dzisiaj = new Date();
		DateFormat dateFormater = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		dateFormater.format(dzisiaj);
		   
    	// All settings live in the per-user preferences node for the package of BlueWatch11.
    	Preferences prefs = Preferences.userNodeForPackage(BlueWatch11.class);
            
        // teraz wczytaj wszystkie ustawienia
        katalogProgramu=System.getProperty("user.dir");
        // Keys carry the padded version string, e.g. "firsttime 2.0 ", so each version keeps its
        // own first-run flag and install time; an absent key yields "1" and takes the first-run
        // branch.
        String firsttime=prefs.get("firsttime"+wersja_programu,"1");
        
        // matches treats "0" as a whole-string pattern, so only the exact value 0 counts as an
        // earlier run.
        if (firsttime.matches("0")) {
        	kod_aktywacji = prefs.get("kodakt"  ,"AA");
        	data_instalacji = prefs.getLong("instal"+wersja_programu,0);
        }
        else 
        {
        	kod_aktywacji = prefs.get("kodakt",  "AA");
        	// pierwsze uruchomienie: zapisuje date instalacji dla tej wersji programu
        	
        	zapamietaj_domyslne_ustawienia("firsttime"+wersja_programu, "0");
        	// On first run the current time is stored as the install time and then read back, so
        	// data_instalacji holds the value just saved.
        	zapamietaj_domyslne_ustawienia("instal"+wersja_programu, System.currentTimeMillis());

        	
        	data_instalacji = prefs.getLong("instal"+wersja_programu,0);
    	
        }	
    }
    /**
 * @param co - co chcemy wczytac z domyslnego ustawienia
 * @return zwraca string odczytwany z rejestru
 */
protected String wczytaj_domyslne_ustawienia(String co)
{
            // Obtain a handle to the user's preferences/ad-hoc node
            Preferences prefs = Preferences.userNodeForPackage(BlueWatch11.class);
            
            // Returns "." when the key is absent.
            return prefs.get(co,".");
}
 /**
     * zapisuje wybrane ustawienia programu do rejestru
     * @param co  - nazwa parametru, co chcemy zapisac
     * @param wartosc - to co chcemy zapisac
     */
    void zapamietaj_domyslne_ustawienia(String co, String wartosc) 
    {
                Preferences prefs = Preferences.userNodeForPackage(BlueWatch11.class);
                // Writes into the same per-user node that wczytajDomyslneUstawienia reads at
                // startup.
                prefs.put(co,wartosc);
    }
    
    void zapamietaj_domyslne_ustawienia(String co,long wartosc) 
    {
                Preferences prefs = Preferences.userNodeForPackage(BlueWatch11.class);
                prefs.putLong(co,wartosc);
    }
    
    
    /**
     * sprobuj zainicjowac rzeczywsity BT!
     */
    public void zainicjujBT(){
    	
        
    	// wczytajListeObiektow never returns null: a missing or unreadable file yields an empty
    	// list built with the file name.
    	listaZnanychUrzadzen=wczytajListeObiektow(PLIK_ZNANEOBIEKTY);
   
    	wypiszObiekty(listaZnanychUrzadzen);
    	// tylko na razie:
    	ustawSledzenie("AAABBBCCC");

    	// Without a local Bluetooth device the program exits with status 10, the same code
    	// rejestracja uses.
    	if (robotxp.initBT()){
    		System.out.println("Znalazlem LocalDevice, szukam obiektow...");
    		robotxp.szukajUrzadzen();
    	}
    	
    	else {
    		System.out.println("Nie znalazlem LocalDevice, wychodze");
    		System.exit(10);
    	}
    }
    
    /**
     * modul rozpoczecia sledzenia:
     * @param u
     */
    public void rozpocznijSledzenie(BTUrzadzenie u){
    	robotxp.wlaczSledzenie(u.getAddress());
    }
    
    /**
     * wywolywany w momencie znalezienia obiektu przez robot
     * @param u
     */
    public void znalezionoObiekt(BTUrzadzenie u){
    	//wyswietl co znalzles, potem dodaj do znanych urzadzen
    	nowyObiekt=(sprawdzCzyJest(listaZnanychUrzadzen,u)==-1);
    	dodajDoWidocznychObiektow(u);
    	// Every device seen is recorded as visible, but only known entries flagged for tracking go
    	// on to the observed list.
    	dodajDoObserwowanychObiektow(u);
    	if (nowyObiekt){
    		listaZnanychUrzadzen.dodajObiekt(u);
    		nowyObiekt=false;
    	}
    }
    
    private void dodajDoWidocznychObiektow(BTUrzadzenie u){
    	System.out.println("BTmanager: Znalazlem obiekt: "+listaWidocznychUrzadzen.podajIlosc());
        listaWidocznychUrzadzen.dodajObiekt(u);
        System.out.println("BTmanager: dodalem obiekt "+ u.getAddress()+" ");
    }
    
    public void dodajDoObserwowanychObiektow(BTUrzadzenie u){
    	// jesli nie ma takiego w liscie to nie dodawaj
    	for (int i=0;i<listaZnanychUrzadzen.podajIlosc();i++){
    		// The found address is used as a regular expression that must match the whole stored
    		// address, which for plain hex addresses means exact equality. A device listed more
    		// than once is added and started once per matching entry.
    		if ((listaZnanychUrzadzen.podajAdres(i).matches(u.getAddress())) && (listaZnanychUrzadzen.podajObiekt(i).czySledzic)){
    			System.out.println("BTmanager:  dodaje do sledzonych obiektow: "+u.getFriendlyName());
    			// The stored known-device object is added and tracked rather than the newly found
    			// one, so its saved settings carry over.
    			listaObserwowanychUrzadzen.dodajObiekt(listaZnanychUrzadzen.podajObiekt(i));
    			//uaktywnij
    			rozpocznijSledzenie(listaZnanychUrzadzen.podajObiekt(i));
    		}
    	}
    	
    	
    }
    
    
 
    
    public void ustawSledzenie(String adr){
    	//ustaw sledzenie dla obiektow o tym adresie
    	for (int i=0;i<listaZnanychUrzadzen.podajIlosc();i++){
    		// Flags every known entry whose address matches adr; when nothing matches, nothing
    		// changes.
    		if (listaZnanychUrzadzen.podajAdres(i).matches(adr)) {
    			listaZnanychUrzadzen.podajObiekt(i).ustawSledzenie();
    			}
    		}
    }
    
    public void ustawSledzenie(BTUrzadzenie u){
    	u.ustawSledzenie();
    }
    
    public void zgubionyObiekt(String adr){
    	// to sie wykonuje w momencie ze obiekt zostal zgubiony:
		System.out.println("BTnanager: zgubionyObiekt:"+adr);
    }
    
    
    
/**
 * sprawdza czy obiekt o parametrze BTUrzadzenie u wystepuje w liscie lista
 * @param lista
 * @param u
 * @return indeks obiektu w liscie albo -1
 */
protected int sprawdzCzyJest(BTListaUrzadzen lista, BTUrzadzenie u){
		
		// Returns the first matching index, or -1 for an empty list or no match, using the same
		// whole-string match as the methods above.
		for (int i=0;i<lista.podajIlosc();i++)
			if (lista.podajAdres(i).matches(u.getAddress())) return i;
		return -1;
		
	}

private void zapiszListeObiektow(BTListaUrzadzen lista,String plik)
{
	    try (FileOutputStream fos = new FileOutputStream(plik))
	      {
	      // The whole list is written with Java serialization, replacing the file; a write error
	      // only prints its stack trace.
	      ObjectOutputStream out = new ObjectOutputStream(fos);
	      out.writeObject( lista);
	      out.close();
	      } 
	      catch(IOException ex) 
	      {
	      ex.printStackTrace();
	      }
}
private BTListaUrzadzen wczytajListeObiektow(String plik)
{
	FileInputStream fis=null;
	ObjectInputStream in=null;
	// Because lista starts as an empty list, an IOException or ClassNotFoundException falls through
	// to return it instead of null.
	BTListaUrzadzen lista= new BTListaUrzadzen(0, plik);
	try
	      {
	      fis = new FileInputStream(plik);
	      in = new ObjectInputStream(fis);
	      lista= (BTListaUrzadzen)in.readObject();
	      in.close();
	      } 	     
		      catch(IOException ex) 
		      {
		      ex.printStackTrace();
		      } 
		      catch(ClassNotFoundException ex) 
		      {
		      ex.printStackTrace();
		      }
		      finally
		      {
		      try { if (fis!=null) fis.close(); } catch (IOException ex) { }
		      }
	return lista;
}


public void skonczonePoszukiwaniaObiektow(){
	// to wykonuje sie gdy zglosze glosno ze skonczylem szukanie devices
	System.out.println("Inquiry skonczone");
	// The visible and known lists are saved before the robot is told to stop searching.
	zapiszListeObiektow(listaWidocznychUrzadzen,PLIK_WIDOCZNEOBIEKTY);
	zapiszListeObiektow(listaZnanychUrzadzen,PLIK_ZNANEOBIEKTY);
	System.out.println("zapisane");
	//czy tu przerywac szukanie?
	robotxp.przerwijSzukanie();
	
	
	wypiszObiekty(listaWidocznychUrzadzen);
	wypiszObiekty(listaZnanychUrzadzen);
	
}

public void wypiszObiekty(BTListaUrzadzen lista){
	System.out.println("Lista urzadzen: ilosc "+lista.podajIlosc());
	System.out.println(lista.wypiszUrzadzenia());
	
	
}

	
	 public static void main(String[] args) {
	        
		 new BTmanager( );
	    }  
	 
	}
