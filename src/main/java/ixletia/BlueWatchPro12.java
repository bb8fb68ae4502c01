/*
 * Extends BlueWatch11 as the Pro variant. It puts a name and version on a menu item, reloads
 * stored settings with its own keys and fallback values, opens the options dialog only after a
 * password check, and runs a shell command to open a purchase page. Timing settings are stored in
 * seconds and kept in milliseconds. main sets the system look and feel before building the object,
 * so Swing components created afterwards use that look.
 */
package ixletia;

import java.io.IOException;

import javax.swing.UIManager;

/**
 * BTWatchPro
 * portable system based on Bluetooth for locking and 
 * unlocking your PC.
 */
public class BlueWatchPro12 extends BlueWatch11
{
    String  nazwa_programu =  "BT Watcher Pro ";
    String  wersja_programu=  "1.4"; 
    
    
    public BlueWatchPro12()
    {
        super();
        // This runs after super() returns, and this class's field initialisers have run by then,
        // so both strings are set when they are joined with a space here.
        jMnazwa.setText(nazwa_programu+" "+wersja_programu);     
    }
    
   /**
     * reads the saved settings; missing or invalid values fall back to defaults.
     */
    @Override
    public void odczytajUstawienia()
    {
        adresPolaczenia= wczytaj_domyslne_ustawienia("deaddr");
        nazwaPolaczenia= wczytaj_domyslne_ustawienia("dename");
        hasloPolaczenia=wczytaj_domyslne_ustawienia("depas");

        // Both timeouts are read as whole seconds and scaled to milliseconds, so "15" becomes
        // 15000. A missing or non-numeric value makes the Integer constructor throw, and the catch
        // blocks below then use 10000 ms and 2000 ms.
        String mlost= wczytaj_domyslne_ustawienia("delock");
        String mwar= wczytaj_domyslne_ustawienia("dewar");
        try
        {
            maxLostTime = new Integer(mlost).intValue()*1000;
        }
        catch (Exception e)
        {
            maxLostTime = 10000;
        }
        try
        {
            warningLostTime = new Integer(mwar).intValue()*1000;
        }
        catch (Exception e)
        {
            warningLostTime = 2000;
        }


        String sl= wczytaj_domyslne_ustawienia("dewatch");
        // matches() tests the whole string as a pattern, so tracking is off only for exactly
        // "false". Any other stored text, including an empty one, turns it on. The balloon and
        // sound flags below follow the same rule.
        if (sl.matches("false")) sledzi=false; else sledzi=true;
        
        szyfrujPolaczenia=wczytaj_domyslne_ustawienia("encryptconnection");
        autoryzujPolaczenia=wczytaj_domyslne_ustawienia("authorizeconnection");
        System.out.println("OdczytajPolaczenia:"+szyfrujPolaczenia+"  "+autoryzujPolaczenia);
        
        String baloons= wczytaj_domyslne_ustawienia("baloons");
        if (baloons.matches("false")) this.showBaloons=false; else this.showBaloons=true;

        String sound= wczytaj_domyslne_ustawienia("playsound");
        if (sound.matches("false")) this.playSound=false; else this.playSound=true;

        String shutdown= wczytaj_domyslne_ustawienia("shdown");
        // Unlike the lost and warning timeouts, the shutdown and custom-command delays fall back
        // to 0 when the value cannot be parsed.
        try
        {
            maxShTime= new Integer(shutdown).intValue()*1000;
        }
        catch (Exception e)
        {
            maxShTime=0;
        }
        
        String customtime= wczytaj_domyslne_ustawienia("ctime");
        try
        {
            maxCustTime= new Integer(customtime).intValue()*1000;
        }
        catch (Exception e)
        {
            maxCustTime=0;
        }

        customcmd= wczytaj_domyslne_ustawienia("ccmd");
        
    }
    
    
    /**
     * opens password dialog box and then shows options dialog
     */
    @Override
    public void otworzOpcje()
    {
        // A wrong password calls bledneHaslo and returns, so the options dialog is built only
        // after a successful check.
        if (!sprawdzHasloBezPotwierdzania()) {this.bledneHaslo();return;}
        // password is correct, open option dialog
        new BTWatchProOptions12(this).setVisible(true);

        System.out.println("koncze opcje 12");
    }

   /**
    * opens the buy page in the browser
    */
    @Override
    public void otworzBuy()
    {
        String jaki_system=System.getProperty("os.name");
        String m="";
        // The interpreter stays cmd.exe unless the lower-cased OS name is exactly "windows 98",
        // because that test runs last. Either way, " /C " and a START command with the page
        // address are appended after it.
        m="cmd.exe";
           if (jaki_system.toLowerCase().matches("windows2000") ) m="cmd.exe";
           if (jaki_system.toLowerCase().matches("windows nt") ) m="cmd.exe";
           if (jaki_system.toLowerCase().matches("Windows XP") ) m="cmd.exe";
           if (jaki_system.toLowerCase().matches("windows 98") ) m="command.exe";

            m+=" /C ";
            m+=" START http://shop.example/buy12pro.html";

        try{
        // The whole command runs in one exec call, and if the process cannot be started the
        // failure is only logged.
        Runtime.getRuntime().exec(m);
            }
            catch (IOException e)
            {
                System.out.println("Cannot_open_buy_page");
            }
        
    }
    
    /**
     * Main starting point of the program
     * @param args - not needed
     */
    public static void main(String[] args)
    {
        try{
            // If the system look and feel cannot be applied, the program logs this and goes on
            // with the default look.
            UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName());
           }
           catch (Exception e)
           {
               System.out.println("cannot find valid uimanager class");
           }
        new BlueWatchPro12(); 
    }
}
