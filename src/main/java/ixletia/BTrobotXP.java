/*
 * Drives discovery of, and a watched link to, one phone through the JSR-82 Bluetooth API. initBT
 * has to succeed first, since it stores the local device that startInquiry later uses. Each
 * inquiry reports devices through deviceDiscovered, which records the RemoteDevice in
 * listaUrzadzen and hands a BTUrzadzenie to the manager; inquiryCompleted clears inquiring and
 * tells the manager. wlaczSledzenie picks a recorded device by address, finds its service with
 * szukajSerwisow, opens a stream to the first record and starts a thread that probes the link
 * every 600 ms, reporting the tracked address as lost when a probe fails. The flags inquiring,
 * sledzi and szukajObiektow are shared between callers, the discovery callbacks and the two worker
 * threads.
 */
package ixletia;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Klasa odpowiedzialna za poszukiwanie oraz nawiązywanie połączenia z naszym telefonem
 */
public class BTrobotXP implements DiscoveryListener {

    final int MAX_URZADZEN = 200; //Maksymalna ilość urządzeń

    // Stałe używane w programie

    final boolean SZUKAJ_URZADZEN = true; //Czy ciągle szukamy urządzeń?
     final boolean PILNUJ_POLACZENIA = true; //Czy pilnujemy zerwania połączenia

    /**
     * A short UUID built from hex "0003"; it is the only UUID passed to searchServices, so only
     * records advertising it come back.
     */
    public static final UUID uuid = new UUID("0003", true); //Numer UUID wyszukiwanej usługi
    
    /**
     * licznik is reset by every startInquiry and raised once per deviceDiscovered call, so a
     * device reported twice in one inquiry counts twice; scn changes only through incSCN.
     */
    int transID = 0, scn = 0, licznik = 0; // zmienna tranID ---- identyfikator numeru transakcji, zmienna scn ---- numer kanału komunikacyjnego (ServiceChannel), licznik ---- liczba znalezionych urządzeń

    LocalDevice lokalneUrzadzenie; // nasze lokalne urządzenie

    /**
     * Starts empty in the constructor and grows by one per new address; nothing in this class
     * removes entries.
     */
    RemoteDevice []listaUrzadzen; //Lista naszych urządzeń

    RemoteDevice obserwowany = null; //Nasze urządzenie mobilne

    ServiceRecord[] uslugiObserwowanego; // Usługi naszego urządznia

     StreamConnection conn; // Obiekt połączenia

    BTUrzadzenie []urzadzenie; //Lista urządzeń

    BTUrzadzenie obiekt; // Obiekt z informacjami o urządzeniu

    BTListaUrzadzen btListaUrzadzen; //Lista urządzeń

    boolean inquiring; // czy jesteśmy w fazie poszukiwań?
    
    volatile boolean sledzi = false; //czy powinno być włączone sledzenie?  Jeśli nie to zerwanie połączenia nie wywoła zdarzenia zgubionego urządzeń

    boolean szukajObiektow = false; //Czy powinny być szukane urządzenia? Jeśli nie, nie będzie szukał
    
    String sledzonyAdres = ""; //jaki adres jest śledzony?

    BTmanager manager = null; //Obiekt zarządzający

    //Wątek śledzący, czy obserwowany obiekt jest blisko oraz czy otwarte jest połączenie
    Thread watekSledzacy = new Thread("Watching Object")
    {
        // A Thread can be started only once, so after the loop ends utrzymujPolaczenie runs it again
        // in a new thread through petlaSledzaca.
        public void run()
        {
            while (sledzi)
            {
                if (conn == null) // nie mamy połączenia... nie sledzimy nic...
                    sledzi = false;
                
                // Each probe sends a single space, and przeslijTekst returns 0 only when it caught
                // an IOException.
                else if (przeslijTekst(" ") == 0) // jeśli nie wysłaliśmy żadnych danych, to połączenie padło...
                {
                    zamknijPolaczenie();
                    zerwanePolaczenie(); //powiadamiamy, że połączenie zostało zerwane
                }
            try {
                sleep(600); // interwał między kolejnymi próbami sprawdzenia, czy połączenie wciąż istnieje.
                }
                    catch (Exception e)
                    {
                        // An interrupt during the sleep is also treated as a lost link and
                        // reported to the manager.
                        System.out.println("Zerwane polaczenie");
                        sledzi = false;
                        zerwanePolaczenie(); // Zerwane połączenie, powiadamiamy o tym fakcie
                    }
            }//end while

        }//end of run
    }; //end thread watekSledzacy

    final Runnable petlaSledzaca = watekSledzacy; // petla watku sledzacego, dla kazdego nowego watku


    // wątek służący do poszukiwania innych urządzeń
    Thread watekSzukajacy = new Thread("Searching Object")
    {
        public void run()
        {
            // Each pass starts an inquiry and polls inquiring every 200 ms until inquiryCompleted
            // clears it; a failed start ends the thread.
            while (szukajObiektow) // poszukuj obiektów ciągle, jeśli flaga jest ustawiona
            {
            if (!startInquiry()) return; // ---- start poszukiwań urządzeń bliskich, jeśli się nie powiodło - przerywamy poszukiwania
            while (inquiring)
                try {
                    sleep(200); // czekamy
                    } catch(Exception e)
                    {};
            }
        }
    };

    //Konstruktor
    public BTrobotXP(BTmanager m) //konstruktor klasy przyjmujący parametrm m typu BTmanager, odpowiedzialny za zarządzanie operacjami na nalezionych urządzeniach
    {
        // Starting from an empty array lets dodajDoListyUrzadzen and wlaczSledzenie loop over it
        // before any device has been found.
        listaUrzadzen = new RemoteDevice[0];
        manager = m;
    }
    
    //Metoda określająca akcje podejmowane w wyniku zakończone szukania urządzeń
    public void inquiryCompleted(int discType) // DiscoveryAgent ---- DiscoveryListener.inquiryCompleted ---- wywoływana przez JSR-82 po zakończeniu wyszukiwania
    {
        // Clearing this releases the polling loop in watekSzukajacy, which then starts another
        // inquiry if szukajObiektow is still set.
        inquiring = false;
        System.out.println("Koniec INQ: ");
        manager.skonczonePoszukiwaniaObiektow(); // ---- przekazanie informacji lokalnemu handlerowi
    } //end of Inquiry Completed

    public boolean initBT()  //Inicjalizacja Blueatooth'a. Zwraca "true" jeśli powodzenie
    {
        try  // czy lokalne urządznie ma Bluetotha?
        {
            // Stores the local device; startInquiry reads it for its log line, so initBT must
            // succeed before startInquiry is called.
            lokalneUrzadzenie = LocalDevice.getLocalDevice(); // pobieranie lokalnego urządzenia... jeśli niestniejje Bluetooth, zgłaszany jest wyjątek
        } catch (BluetoothStateException e)
        {
            System.err.println("Cannot get local device: " + e);
            return false;
        } //end try/catch @getLocalDevice

        try
        {
            System.out.println("Local btaddr is " + LocalDevice.getLocalDevice().getBluetoothAddress()); // pobieranie adresu MAC
            // Both branches return true, so the result depends only on whether getLocalDevice
            // succeeds in these calls.
            if (!LocalDevice.getLocalDevice().getBluetoothAddress().matches("000000000000"))
                return true;
            // adres MAC = 0 nie jest traktowany jako błąd ---- czasem występuje nawet gdy jest adres prawidłowy
            return true;
        } catch (BluetoothStateException e)
        {
            System.err.println("Cannot find LocalDevice " + e);
            return false;
        } // end try/catch @LocalDevice.getLocalDevice().getBluetoothAddress()
        
    } //end of initBT

    public synchronized void serviceSearchCompleted(int transID, int respCode) // reakcja na zakończenia wyszukiwania serwisów
    {
        // Wakes szukajSerwisow, which waits on this object; since both methods are synchronized, a
        // completion arriving on another thread while the caller is still in searchServices or its
        // 50 ms sleep blocks until wait releases the lock.
        this.notifyAll(); // obiudzenie wszytkich wątków
    } // end serviceSearchComplete

    public synchronized void servicesDiscovered(int transID, ServiceRecord[] servRecord) //Reakcja na odnalezienie usług urządzenia
    {
        // Replaces rather than appends, so if records arrive in several calls only the last batch
        // remains for utworzPolaczenie.
        uslugiObserwowanego = servRecord;
    }

    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) //reakcja na odnalezienie kolejnych urządzeń
    {
        BTUrzadzenie znaleziony = new BTUrzadzenie();
        znaleziony.ustawOstatnioWidziany(System.currentTimeMillis());
        znaleziony.setAddress(btDevice.getBluetoothAddress());
        try {
        // false reads the cached name; an IOException only leaves the name unset, and the device
        // is still counted, listed and reported.
        znaleziony.setFriendlyName(btDevice.getFriendlyName(false)); // false - nie wymuszamy ponownego odpytania urządzenia o nazwę
            } catch (IOException ex) {
            System.out.println("wyjatek w deviceDiscovered");
            ex.printStackTrace();
        } //end try/catch
        System.out.println("Znaleziony RemoteDevice: " + znaleziony.getAddress());
        licznik++; // inkrementacja liczby urządzeń
        // Listed before the manager hears of it, so an address the manager passes on to
        // wlaczSledzenie can already be found in listaUrzadzen.
        dodajDoListyUrzadzen(btDevice); // ---- dodajemy również do lokalnej listy
        manager.znalezionoObiekt(znaleziony); // ---- dodajemy do managera
    } //end of deviceDiscovered



    public boolean startInquiry() // Metoda do poszukiwania urządzeń
        {
             licznik = 0;
            try { // całe kłopoty są z tym miejscem.... tutaj pojawiają się błędy
            // This only begins the search and returns; results arrive later through
            // deviceDiscovered and inquiryCompleted, the latter clearing inquiring again.
            inquiring = true;
            LocalDevice.getLocalDevice().getDiscoveryAgent().startInquiry(DiscoveryAgent.GIAC, this); //Discovery agent to agent odpowiedzialny za poszukiwanie pobliskich urządzeń
            // DiscoveryAgent.GIAC ---- ogólny kod dostępu: wyszukiwanie wszystkich widocznych urządzeń; przekazujemy też obiekt nasłuchujący wyniki poszukiwań
            } catch (BluetoothStateException e)
            {
                System.err.println("Cannot start inquiry: " + e);
                inquiring = false;
                return false;
            }
            System.out.println("BTRobotXP: Local btaddr is " + lokalneUrzadzenie.getBluetoothAddress() ); //Informacja o lokalnym urządzeniu
            return true;
         }

    private void dodajDoListyUrzadzen(RemoteDevice r) //Metoda do dodawania urządzenia do listy urządzeń
    {
        RemoteDevice[] listaTmp = null;
        int ile = 0;
        boolean juzJest = false;
     
        for (int i = 0; i < listaUrzadzen.length; i++) // czy juz jest na liście?
        {
            // String.matches treats the other address as a regular expression; Bluetooth addresses
            // are twelve hex characters with no regex metacharacters, so this acts as an exact,
            // case-sensitive comparison.
            if (listaUrzadzen[i].getBluetoothAddress().matches(r.getBluetoothAddress()))
                juzJest = true;
        }//end for


       if (!juzJest)
           {
               // Grows by exactly one: with two stored devices and a new address, a three-element
               // array is built, the old entries copied to indexes 0 and 1, and the new device
               // placed at index 2.
               listaTmp = new RemoteDevice[listaUrzadzen.length + 1];
               for (int i = 0; i < listaUrzadzen.length; i++) //kopiowanie starych danych...
                {
                    listaTmp[i] = listaUrzadzen[i];
                }//end for

               listaTmp[listaUrzadzen.length] = r;     // nowe urządzenie dodane
               listaUrzadzen = listaTmp;

           } //end if juz jest

           
        
    } //end metody

   public void szukajUrzadzen()
    {
       // This call starts one inquiry itself; the flag is what watekSzukajacy checks before each
       // further inquiry.
       szukajObiektow = true;
       startInquiry();
    } // end szukajUrzadzen();
   
      public synchronized void szukajSerwisow(RemoteDevice d) // metoda do odnajdywania usług urządzenia
    {
        System.out.print("szukamSerwisow: ... ");
        int[] uidySerwisow = //Tablica z numerami UUID serwisów
        {
            0x0100, 0x0101, 0x1117, 0x1117, 0x0003, 0x0008, 0x0008, 0x000C, 0x000F, 0x1000, 0x1000, 0x1002, 0x1002, 0x1105, 0x1117, 0x1117, 0x1115
        };
        try {
             // With a null attribute set only the stack's default attributes are fetched, and only
             // records for uuid on device d come back, delivered to servicesDiscovered.
             transID = LocalDevice.getLocalDevice().getDiscoveryAgent().searchServices(null, new UUID[] {uuid}, d, this);
             try {
                   Thread.sleep(50);
                   // The monitor is held from searchServices through the sleep and released by
                   // wait, which has no timeout, so this normally returns only after
                   // serviceSearchCompleted calls notifyAll; an interrupt is swallowed by the
                   // empty catch.
                   this.wait();
                   System.out.println("koniec szukania.");
                 }
              catch(Exception e) {}
        } //end "try"  --if something happened
        catch (BluetoothStateException e)
        {
            e.printStackTrace();
        }
    } // end metody szukajSerwisow()

    public void zerwanePolaczenie() //Użytkownik odszedł od komputera
    {
        // When triggered by the watching loop, the manager's callback runs on that thread rather
        // than the caller's.
        manager.zgubionyObiekt(sledzonyAdres);
    }

    public boolean utworzPolaczenie() // utworzenie połączenia z urządzeniem
    {
        ServiceRecord r = null;

        // obserwowany is set only by wlaczSledzenie, so calling this before a matching address has
        // been tracked returns false.
        if (obserwowany == null)
        {
            System.out.println("utworzPolaczenie: obserwowany rowny null");
            return false;
        }


        uslugiObserwowanego = null; // rekordy poprzednio sledzonego urzadzenia nie sa juz wazne
        szukajSerwisow(obserwowany); //szukamy usług urządzenia
        // Only the first record is used; any further records returned for uuid are ignored.
        if (uslugiObserwowanego != null && uslugiObserwowanego.length > 0 && uslugiObserwowanego[0] != null)
            r = uslugiObserwowanego[0];
        else
        {
            System.out.println("Nie udało sie zalozyc polaczenia: Nie ma  serwisow");
            return false;
        }

        try
        {
            // master false: this side need not be master of the link.
            conn = (StreamConnection) Connector.open(r.getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false)); // utworzenie obiektu połączenia
            dos = null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.out.println("Nie udało sie zalozyc polaczenia:");
            return false;
        }
        
        return true;
    }

    public void zamknijPolaczenie() //zamykanie połączenia
    {
        // Cleared before closing so the watching loop stops at its next check rather than go on
        // probing the closed stream and reporting a loss.
        sledzi = false; //nie śledzimy, niech nie mówi że doszło do zerwania połączenia
        try {
            conn.close();
            } catch (java.io.IOException e)
            {
                e.printStackTrace();
            }
    }
    
    public boolean statusPolaczenia()
    {
        // True from utrzymujPolaczenie until the watcher sees a failure or zamknijPolaczenie runs.
        return sledzi;
    }
    
    public void utrzymujPolaczenie() //Metoda utrzymująca połączenia
    {
        sledzi = true;
        if (watekSledzacy.isAlive()) return; // dzialajacy watek sprawdza juz nowe polaczenie
        if (watekSledzacy.getState() == Thread.State.TERMINATED) watekSledzacy = new Thread(petlaSledzaca, "Watching Object");
        watekSledzacy.start();
    }

    DataOutputStream dos; // strumien do urzadzenia, otwierany raz na polaczenie

    public int przeslijTekst(String s) // wysłanie tekstu do urządzenia
    {
        try {
            if (conn == null) System.out.println("PrzeslijTeskt: conn rowne  null!!");
            // A connection's output stream can be opened only once, so it is kept for later calls.
            if (dos == null) dos = new DataOutputStream(conn.openOutputStream()); //wysłanie danych
            dos.writeUTF(s); //zapis napisu UTF
            dos.flush();
        } //end try
        catch (IOException e)
        {
            e.printStackTrace();
            return 0;
        }
        // Returns the character count, not bytes: writeUTF prefixes two length bytes, so " "
        // returns 1 while three bytes are sent.
        return s.length();
    }



    public void wlaczSledzenie(String adr) // śledzimy obhekt, który ma podany adres MAC
    {
        boolean znaleziony = false;
        for (int i = 0; i < listaUrzadzen.length; i++)
        {
            // Matching ignores case; if several entries match, the last one wins.
            if (adr.equalsIgnoreCase(listaUrzadzen[i].getBluetoothAddress()))
            {
                    obserwowany = listaUrzadzen[i]; //od teraz śledzimy to urządzenie
                    znaleziony = true;
                    System.out.println("BTRobotXP: znalezioneUrzadzenia[]" + listaUrzadzen[i].getBluetoothAddress());
            }

        }

        if (znaleziony)
        {
            System.out.println("BTRobotXP wlaczam sledzenie: " + adr + "  " + obserwowany.getBluetoothAddress());
            // Keeps the stored device's own spelling of the address, which zerwanePolaczenie later
            // hands to the manager.
            sledzonyAdres = obserwowany.getBluetoothAddress();
            utworzPolaczenie(); //Tworzymy połączenie
            utrzymujPolaczenie(); //Wlączamy sprawdzanie stanu połączenia
        }
    }

    public void przerwijSzukanie() //metoda do przerywania szukania urządzeń
    {
        // Only clears the flag: a running inquiry finishes, and watekSzukajacy stops before
        // starting its next one.
        szukajObiektow = false;
    }
    public void podajListeUrzadzen() //metoda pusta
    {
       
    }
    
    public void incSCN() // ---- zwiększamy SCN
    {
        scn++;
    }
    
    public int podajSCN() //----Zwracamy numer kanału (SCN)
    {
        return scn;
    }
    
    public void odczytajUstawienia()
    {
        
    }
}
