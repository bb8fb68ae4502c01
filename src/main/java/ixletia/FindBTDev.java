/*
 * Acts as a JSR-82 discovery listener and a Swing combo-box model over fixed arrays of up to 200
 * discovered devices. findDevices starts a general inquiry and polls the inquiring flag every 200
 * ms until inquiryCompleted clears it. Meanwhile deviceDiscovered fills the arrays and picks out
 * the device whose address matches sledzonyAdres as obserwowany. wlaczSledzenie starts a thread
 * that runs discovery and opens a serial-port stream on channel 3 to that device, then calls
 * sprawdzCzyJest every 600 ms. Each successful check refreshes kiedyOstatnioWidziany, and a failed
 * write closes the connection so the next round reconnects.
 */
package ixletia;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.prefs.Preferences;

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
import javax.swing.ComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.event.ListDataListener;

/**
 * this class realize all bluetooth connections, finds devices arround, etc.
 */
public class FindBTDev implements DiscoveryListener, ComboBoxModel
{  

 public final static UUID uuid = new UUID("0003", true);
        /**
         * Not passed to searchServices: JSR-82 returns only service records that contain every
         * UUID of the set, which no record does for all of these, so szukajSerwisow asks for uuid.
         */
        public final static UUID uuidy[]={ new UUID("0100", true),      // znane uidy
                                    new UUID("0101", true),
                                    new UUID("1117", true),
                                    new UUID("0003", true),
                                    new UUID("0008", true),
                                    new UUID("000C", true),
                                    new UUID("000F", true),
                                    new UUID("1000", true),
                                    new UUID("1002", true),
                                    new UUID("1105", true)};
        int[] uidySerwisow=new int[]{0x0100,0x0101,0x1117,0x1117,0x0003,0x0008,0x0008,0x000C,0x000F,
        0x1000,0x1000,0x1002,0x1002,0x1105,0x1117,0x1117,0x1115};

   DataOutputStream dos=null;
   /**
    * Capacity of both device arrays. Each inquiry resets the count and refills them from slot 0.
    */
   final int MAX_URZADZEN=200;

   /**
    * Set after startInquiry succeeds and cleared in inquiryCompleted. findDevices waits on it, and
    * sprawdzCzyJest does nothing while it is true.
    */
   volatile boolean inquiring;
   boolean serviceSearch=true;
   boolean pytajOFriendly=false;
   boolean autoryzujPolaczenie=false;  // czy uzywac hasla?
   boolean szyfrujPolaczenie=false   ;  // czy szyfrowac polaczenie?

   BTUrzadzenie urzadzenie[];             // lista wynikow poszukiwania
   int ileUrzadzen=0;
   int ileSerwisow=0;
   int transID=0;              // dla poszukiwania serwisow
   LocalDevice lokalneUrzadzenie;
   int znalezione=0;
   volatile boolean szukaj;
   int wybrane;
   /**
    * Refreshed at construction, when tracking starts, and after each successful connect or write.
    * podajKiedyWidziany exposes it so a caller can measure how long the device has been out of
    * reach.
    */
   long kiedyOstatnioWidziany=0;  // kiedy po raz ostatni widzialem
   String sledzonyAdres="";
   RemoteDevice listaUrzadzen[];  // lista znalezionych (raw bez opisu)
   RemoteDevice obserwowany=null;
   ServiceRecord records[];
   StreamConnection conn;
 
    public FindBTDev()           // konstruktor
    {    
        // All 200 slots are filled with empty objects up front, so the discovery callback and the
        // combo-box methods can call setters and getters on any slot without null checks.
        urzadzenie=new  BTUrzadzenie[MAX_URZADZEN];
        listaUrzadzen= new RemoteDevice[MAX_URZADZEN];
        kiedyOstatnioWidziany=System.currentTimeMillis();
        for (int i=0;i<MAX_URZADZEN;i++)
        {
            urzadzenie[i]=new BTUrzadzenie();
        }        
        records = new ServiceRecord[100];      // 100 serwisow na urzadzenie
        try
        {
            // If the stack reports a state error, the user gets a dialog and construction stops
            // with lokalneUrzadzenie left null. A RuntimeException instead shows the
            // missing-software dialog.
            lokalneUrzadzenie=LocalDevice.getLocalDevice();
        }
        catch (BluetoothStateException e)
        {
            System.err.println("Cannot get local device: "+e);
            nieWidzeBluetooth();
            return;
        }
        catch (RuntimeException re)
        {
            System.err.println("Nie moge znalezc stosu bluetooth: "+re);
            nieWidzeSoftBluetooth();
        }
    }


    /**
     * Returns false when getLocalDevice throws BluetoothStateException or when the adapter's
     * address matches the literal tested below.
     */
    public boolean widzeLokalneUrzedzenie()  // czy my mamy bluetooth
    {
        try
        {
            System.out.println("Local btaddr is "+LocalDevice.getLocalDevice().getBluetoothAddress());
            if (LocalDevice.getLocalDevice().getBluetoothAddress().matches("000000000000")) return false;
            else
                return true;
        }
        catch (BluetoothStateException e)
        {
            System.err.println("Cannot find LocalDevice "+e);
        }
        return false;
    }
    
    /**
     * shows dialog that we can not find bluetooth device
     */
    public void nieWidzeBluetooth()
    {                
    JOptionPane jop=new JOptionPane();
    // showMessageDialog is a modal static call, so the calling thread blocks until the user closes
    // it.
    jop.showMessageDialog(jop,"Cannot find bluetooth device.","BT Watcher: Bluetooth not found!" , JOptionPane.ERROR_MESSAGE );    
    }

    /**
     * shows dialog that we can not find bluetooth software on the computer
     */
    public void nieWidzeSoftBluetooth()
    {
    JOptionPane jop=new JOptionPane();
    jop.showMessageDialog(jop,"Cannot find bluetooth software.","BT Watcher: Bluetooth software not found!" , JOptionPane.ERROR_MESSAGE );
    }

    
    /**
     * starts looking for other bluetooth devices
     * @return true if ok, otherwise false
     */
    public boolean startInquiry()
    {
        // The count is reset before the inquiry starts, so results from an earlier inquiry are
        // overwritten slot by slot.
        ileUrzadzen=0;
        // Set before the inquiry starts, since the stack may report its end before startInquiry
        // returns.
        inquiring=true;
        try{
        LocalDevice.getLocalDevice().getDiscoveryAgent().startInquiry(DiscoveryAgent.GIAC,this);
            }
            catch (BluetoothStateException e)
            {
                System.err.println("Cannot start inquiry: "+e);
                inquiring=false;
                return false;
            }
        return true;
    }
    
    
    /**
     * adds current device to the list of all bluetooth devices (sets name, address, sync with main list of all devices, etc...)
     * @param btDevice - informantions about current device
     * @param cod - COD of current device
     */
    public void deviceDiscovered(RemoteDevice btDevice,DeviceClass cod)
    {
        String frnazwa="pusty";

        listaUrzadzen[ileUrzadzen]=btDevice;
        // The address is stored in upper case so that later matches against
        // sledzonyAdres.toUpperCase() do not depend on letter case.
        urzadzenie[ileUrzadzen].setAddress(btDevice.getBluetoothAddress().toUpperCase());
        urzadzenie[ileUrzadzen].setDeviceClass(cod.getMajorDeviceClass()+" "+cod.getMinorDeviceClass());
        try
        {
            // getFriendlyName(false) does not force a fresh query to the remote device. If it
            // throws, the name becomes "Device" plus the slot index and the address, so the device
            // in slot 2 gets "Device2 " followed by its address.
            urzadzenie[ileUrzadzen].setFriendlyName(btDevice.getFriendlyName(false));
        }
        catch (IOException ioe)
        {
            urzadzenie[ileUrzadzen].setFriendlyName("Device"+ileUrzadzen+" "+btDevice.getBluetoothAddress());
        }
        System.out.println(ileUrzadzen+" Found "+btDevice.getBluetoothAddress()+" : "+urzadzenie[ileUrzadzen].frname+" : "+cod+" "+frnazwa);
        // A match sets obserwowany at once, so a connection can be attempted before the inquiry
        // finishes.
        if (urzadzenie[ileUrzadzen].getAddress().matches(sledzonyAdres.toUpperCase()))
            {
                obserwowany=listaUrzadzen[ileUrzadzen];
            }
        ileUrzadzen++;
    }

    /**
     * update list of currently viewed devices
     */
    public void findDevices()
    {
        // Blocks the calling thread until the inquiry ends, and returns at once if it could not be
        // started.
        if (!startInquiry())  // rozpocznij szukanie urzadzen
        {
            return;
        }
        // czekaj az sie skoczy odpytywanie
        while (inquiring)
        {
            try
            {
                Thread.sleep(200);
            } catch (Exception e)
            {}            
        }        
    }
   
    /**
    * stores the services found on the device (for example, OBEX)
    * @param transID - transaction number
    * @param servRecord - all found services from targeted device
    */ 
    public synchronized void servicesDiscovered(int transID, ServiceRecord servRecord[])
    {
            // Each batch is written into records from index 0, and notifyAll wakes the thread
            // waiting in szukajSerwisow after the first record already.
            for (int i = 0; i < servRecord.length; i++)
            {
                records[i] = servRecord[i];
                System.out.println("Znalazlem serwis : " + servRecord[i].toString());
                ileSerwisow=i;
                notifyAll();
            }
    }

    /**
     * ends searching for services
     * @param transID - transaction number
     * @param respCode - response code of the service search
     */
    public synchronized void serviceSearchCompleted(int transID, int respCode)
    {
        System.out.println("Service Search completed: " + respCode+"  "+DiscoveryListener.SERVICE_SEARCH_COMPLETED);
        // Ends the service search and wakes any waiter, which also covers a search that found no
        // services at all.
        serviceSearch=false;
        notifyAll();
    }
    
    
    /**
     * all nearby devices are found.
     * @param discType - how the inquiry completed
     */
    public synchronized void inquiryCompleted(int discType)
    {
        inquiring=false;
        // ileZnalezionych reports this value, so it changes only when an inquiry finishes and not
        // while devices are still arriving.
        znalezione=ileUrzadzen;
        System.out.println("inqCompleted  urzadzen "+ileUrzadzen);

        for (int i=0;i<ileUrzadzen;i++)
        {
            notifyAll();
            
            // Scans the results again for the tracked address and keeps the first match as
            // obserwowany.
            if (urzadzenie[i].getAddress().matches(sledzonyAdres.toUpperCase()))
            {
                System.out.println(" znalazlem sledzone urzadzenie  "+obserwowany.getBluetoothAddress());
                obserwowany=listaUrzadzen[i];    // kopiuj znalezione urzadzenie
                break;
            }
        }
    }

    /**
     * updates last connection to the monitored device.
     */
    public void ustawWlasnieZobaczylem()
    {
        kiedyOstatnioWidziany=System.currentTimeMillis();
    }
    
    /**
     * set if connection to the device should be authorized and encrypted
     * @param szyf - encrypt connection or not
     * @param aut - authorize connection or not.
     */
    public void ustawAutoryzacje(boolean szyf, boolean aut)
    {
        System.out.println(" USTAWIAM AUTORYZACJE szyfrowanie: "+szyf+" autoryzacja:"+aut);
        this.szyfrujPolaczenie=szyf;
        this.autoryzujPolaczenie=aut;
        
     }

    /**
     * sets that we lost connection
     */
    public void ustawWlasnieZgubilem()
    {
        // Losing the device only closes the connection. With conn null, the next sprawdzCzyJest
        // call tries utworzPolaczenie again.
        zamknijPolaczenie();
    }

    /**
     * looking for services on the monitored device.
     * @param d - targeted device
     */
    public synchronized void szukajSerwisow(RemoteDevice d)
    {
        serviceSearch=true;
        System.out.print("szukamSerwisow: ... ");
        try
        {
            // A null attribute set asks for the default attributes only. The returned transaction
            // id is kept in transID.
            transID=LocalDevice.getLocalDevice().getDiscoveryAgent().searchServices(null, new UUID[]{uuid}, d, this);
            try
            {
                // wait() releases this object's monitor so the synchronized callbacks can run. The
                // method returns after the first notifyAll from either servicesDiscovered or
                // serviceSearchCompleted.
                wait();
                System.out.println("koniec szukania.");
            } catch (Exception e){}
        }
        catch (BluetoothStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * first connection will be opened with the monitored device here
     * @return true if ok
     */
    public boolean pierwszePolaczenie()
    {
        RemoteDevice  zapamietane [];
        System.out.println("Pierwsze polaczenie: ");
        try
        {
            // CACHED returns devices remembered from earlier inquiries without a new search, or
            // null when there are none.
            zapamietane=LocalDevice.getLocalDevice().getDiscoveryAgent().retrieveDevices(DiscoveryAgent.CACHED);
        }
        catch (BluetoothStateException e){
            System.err.println("Cannot start first connection: "+e);
            return false;
          }
         if (zapamietane==null)
        {
            System.out.println("Cache pusty. Inquiry.");
            return false;
        }

        for (int i=0;i<zapamietane.length;i++)
        {
            if (zapamietane[i].getBluetoothAddress().matches(sledzonyAdres.toUpperCase()))
            {// czy mozemy korzystac z cache?
                System.out.println("korzystam z cache. bez inquiry");
                obserwowany=zapamietane[i];
                szukajSerwisow(obserwowany);
                break;
            }
        }
        // Returns true even when the tracked address is not in the cache. false means only a stack
        // error or an empty cache.
        return true;
    }
    
    /**
     * try to connect to the monitored device
     */
    public void utworzPolaczenie()
    {
        if (obserwowany==null) return;
        // Channel 3 is fixed in every address built here. This first value is replaced by one of
        // the three branches below.
        String adresPolaczenia="btspp://"+obserwowany.getBluetoothAddress()+":3;master=true";
       // adres do polaczenia

        System.out.println(" utworzPolaczenie: ");
        // An open connection is kept as it is. A new one is made only after zamknijPolaczenie has
        // cleared conn.
        if (conn!=null) return;
        System.out.print("Sprawdzam polaczenie. Szyfrowane: "+szyfrujPolaczenie+" autoryzuj: "+autoryzujPolaczenie);
        // The three branches cover all four flag pairs. Encryption always brings authentication,
        // so encrypt=true with aut=false still takes the first branch.
        if (szyfrujPolaczenie)
        {
            adresPolaczenia="btspp://"+obserwowany.getBluetoothAddress()+":3;master=true;authenticate=true;encrypt=true;";
            System.out.println("polaczenie szyfrowane");
        }
        if (autoryzujPolaczenie && !szyfrujPolaczenie)
        {
            adresPolaczenia="btspp://"+obserwowany.getBluetoothAddress()+":3;master=true;authenticate=true;encrypt=false;";
            System.out.println("polaczenie autoryzowane");
        }
        if (!autoryzujPolaczenie && !szyfrujPolaczenie)
        {
            adresPolaczenia="btspp://"+obserwowany.getBluetoothAddress()+":3;master=true;authenticate=false;encrypt=false;";
            System.out.println("polaczenie bez zabezpieczen");
        }
        try
        {
            conn = (StreamConnection) Connector.open(adresPolaczenia);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            System.out.println("Nie udało sie zalozyc polaczenia:");
        }
        // A successful open counts as seeing the device. On failure conn stays null, so the next
        // check retries.
        if (conn!=null) { ustawWlasnieZobaczylem(); System.out.println("utworzPolaczenie: OK"); }
    }

    /**
     * closes the connection with the monitored device that ends the monitoring.
     */
    public void zamknijPolaczenie()
    {
        try
        {
         // The data stream is closed before the connection it came from, and both are cleared so
         // the next check opens new ones, even when closing the broken stream fails.
         if (dos!=null) dos.close();
        }
        catch (IOException e) {e.printStackTrace();}
        dos=null;
        try
        {
         if (conn!=null)  conn.close();
        }
        catch (IOException e) {e.printStackTrace();}
        conn=null;
        System.out.println("zamykam polaczenie");
        
    }

    /**
     * checks whether an inquiry (discovering the bluetooth devices) is in progress
     * @return true while discovering of bluetooth devices is still running, otherwise false.
     */
    public boolean skonczoneOdpytywanie()
    { return inquiring;        }

    /**
     * @return numbers of found devices
     */
    public int ileZnalezionych()
    {
        return znalezione;
    }
    
    public void ustawSledzonyAdres(String a)
    {
        // Stored as given, since every comparison upper-cases it at match time.
        sledzonyAdres=a;
        System.out.println("Ustawiam adres do sledzenia:"+sledzonyAdres);        
    }

    public void ustawPytajOFriendly(boolean b)
    {
        pytajOFriendly=b;
    }

    public long podajKiedyWidziany()
    { return kiedyOstatnioWidziany;          }

    
    /**
     * creates infinitive loop in new thread to find the monitored devices and connects with them.
     */
    public void wlaczSledzenie()
    {
        // The flag is set before the thread starts so its loop runs, and the timestamp is reset so
        // absence is measured from the start of tracking.
        szukaj=true;
        kiedyOstatnioWidziany=System.currentTimeMillis();
        Thread t=new Thread("sledzenie")
        {
            public void run()
            {
                findDevices();
                utworzPolaczenie();
                // The loop ends once przerwijSzukanie clears szukaj, at the latest after the
                // current 600 ms sleep.
                while (szukaj)
                {  sprawdzCzyJest();try
                {
                    Thread.sleep(600);
                } catch (Exception e){}
                }
            }
        };
        t.start();
    }


    public void przerwijSzukanie()
    {
        // Clearing the flag stops the tracking loop, and the connection is closed right away
        // instead of waiting for the thread.
        szukaj=false;            
            System.out.println("Przerywam szukanie");
        zamknijPolaczenie();
    }

    public boolean czySzuka()
    { return szukaj;        }    

/**
* saves default data to the current user preferences including login, password etc.
* @param co - what to save (login, password, etc.?)
* @param wartosc - valution of the selected value
*/
    void zapamietaj_domyslne_ustawienia (String co,String wartosc)
    {
        // Written under the user root node with co used directly as the key.
        Preferences prefs = Preferences.userRoot();
        prefs.put(co,wartosc);
    }


    /*
         * (non-Javadoc)
         *
         * @see javax.swing.ComboBoxModel#getSelectedItem()
         */
        
        public Object getSelectedItem()
        {
            // wybrane starts at 0, and every slot was filled in the constructor, so this returns
            // an object even before any inquiry.
            return urzadzenie[wybrane];
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
         */
    public void setSelectedItem(Object u)
       {
           // The argument must be a BTUrzadzenie. The last slot with a matching address wins, and
           // if nothing matches the selection stays as it was.
           BTUrzadzenie urz=(BTUrzadzenie)(u);
            for (int i=0;i<ileUrzadzen;i++)
            {
                if (urz.getAddress().matches(urzadzenie[i].getAddress()))
                {
                    wybrane=i;
                }
            }
       }


        
    /**
     * checks if monitored device is stil present.
     */
    public void sprawdzCzyJest()
    {
        // Each call does only one of two things. With no tracked device or no connection it
        // repairs that and returns: the repair may run a full blocking inquiry, then tries to
        // connect.
        if (inquiring) return;
        if (conn==null || obserwowany==null)
        {
            if (obserwowany==null) { findDevices(); System.err.println("sprawdzCzyJest: niezdefiniowany obserwowany"); }
            if (conn==null) { System.err.println("sprawdzCzyJest:  nie ma polaczenia");
            utworzPolaczenie();
            }
            return;
        }

          // sprawdz czy jest
         if (conn!=null)
         {
          try
          {
              // The first pass only opens the output stream, and later passes write a short UTF
              // string as a probe. Either success refreshes the timestamp, and an IOException
              // closes the connection.
              if (dos==null) {dos = new DataOutputStream(conn.openDataOutputStream()); }
                else dos.writeUTF(" ");
              ustawWlasnieZobaczylem();
          }
          catch (IOException e)
          { e.printStackTrace(); ustawWlasnieZgubilem(); }
         } else System.out.println("nie ma połączenia, wiec jak mam sprawdzic! %$*&");
}

    public BTUrzadzenie getElementAt(int i)     {         return urzadzenie[i];        }
    /**
     * Reflects only the latest inquiry, because the count is reset when a new inquiry starts.
     * Listeners are never stored, so the combo box is not told of changes.
     */
    public int getSize()                        {return ileUrzadzen;         }
    public void removeListDataListener(ListDataListener l){}
    public void addListDataListener(ListDataListener l) {}    
 }
