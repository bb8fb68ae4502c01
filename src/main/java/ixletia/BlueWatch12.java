/*
 * Extends the BlueWatch11 window with its own title text and a command that opens the purchase
 * page through the Windows shell. It also adds a settings loader that turns stored strings into
 * millisecond timers and boolean flags, and an options dialog opened only after a password check.
 * main sets the platform look and feel and then builds the window.
 */
package ixletia;

import java.io.IOException;

public class BlueWatch12 extends BlueWatch11
{
        String nazwa_programu = "BT Watcher ";
        String wersja_programu = "1.4";
        
 public  BlueWatch12() // klasa dziedziczona z klasy BlueWatch11
     
     
 {
     // Field initializers run before this body, so the title becomes "BT Watcher " + " " + "1.4",
     // that is "BT Watcher  1.4" with two spaces.
     jMnazwa.setText(nazwa_programu + " " + wersja_programu); //jMnazwa-zmiania nazwe programu
        
 }
 //otwieranie strony zakupu programu
 public void otworzBuy() //otwiera z systemie program
    {
        String jaki_system = System.getProperty("os.name");  //pobranie nazwy systemu operacyjnego uzytkownika
        String m = "";
        m = "cmd.exe";

        // Every check but the "windows 98" one assigns the default value again, so only an os.name
        // that lowercases to exactly "windows 98" switches to command.exe; matches needs the whole
        // string to match.
        if (jaki_system.toLowerCase().matches("windows2000"))
        {
            m = "cmd.exe";
        }
        if (jaki_system.toLowerCase().matches("windows nt")) //sprawdza czy system jest windowsem
        {
            m = "cmd.exe";//uruchamia ms dos
        }
        if (jaki_system.toLowerCase().matches("Windows XP")) 
        {
            m = "cmd.exe";
        }
        if (jaki_system.toLowerCase().matches("windows 98"))
        {
            m = "command.exe";
        }
        m = m + " /C ";
        m = m + " START http://btwatcher.example/buy12.html"; //dopisanie adresu strony
        try
        {
            // Runtime.exec(String) splits on whitespace, so the doubled spaces do no harm: the
            // shell gets /C, START and the page address as separate arguments.
            Runtime.getRuntime().exec(m);//komenda uruchamiajaca cmd
        }
        catch (IOException e)
        {
            System.out.println("Cannot_open_buy_page");//w przypadku blendu
        }
}
 
    public void odczytajUstawienia() //metoda do wczytywania ustawien - nie wyswietla komunikatu o bledzie
    {
        String mlost, mwar, sl, baloons, sound;
        adresPolaczenia = wczytaj_domyslne_ustawienia("deaddr");
        nazwaPolaczenia = wczytaj_domyslne_ustawienia("dename");
        hasloPolaczenia = wczytaj_domyslne_ustawienia("depas");

        mlost = wczytaj_domyslne_ustawienia("delock");
        mwar = wczytaj_domyslne_ustawienia("dewar");
        try
        {
            // Stored values are seconds: "30" becomes 30000 ms. A null or non-numeric value throws
            // and falls back to 50000 here and 20000 for the warning time; values above 2147483
            // overflow the int multiplication and wrap.
            maxLostTime = (new Integer(mlost)).intValue() * 1000;
        }
        catch (Exception e)
        {
            maxLostTime = 50000;
        }
        try
        {
            warningLostTime = (new Integer(mwar)).intValue() * 1000;
        }
        catch (Exception e)
        {
            warningLostTime = 20000;
        }
        sl = wczytaj_domyslne_ustawienia("dewatch");
        // Anything but the exact text false, even "False", turns the flag on; balloons and sound
        // follow the same rule.
        if (sl.matches("false"))
        {
            sledzi = false;
        }
        else
        {
            sledzi = true;
        }

        baloons = wczytaj_domyslne_ustawienia("baloons");
        if (baloons.matches("false"))
        {
            showBaloons = false;
        }
        else
        {
            showBaloons = true;
        }

        sound = wczytaj_domyslne_ustawienia("playsound");
        if (sound.matches("false"))
        {
            playSound = false;
        }
        else
        {
            playSound = true;
        }

        // SHDOWN
        String shutdown = wczytaj_domyslne_ustawienia("shdown");
        try
        {
            // Unlike the two times above, a bad shutdown or custom time falls back to 0.
            maxShTime = (new Integer(shutdown)).intValue() * 1000;
        }
        catch (Exception e)
        {
            maxShTime = 0;
        }

        // CTIME
        String customtime = wczytaj_domyslne_ustawienia("ctime");
        try
        {
            maxCustTime = (new Integer(customtime)).intValue() * 1000;
        }
        catch (Exception e)
        {
            maxCustTime = 0;
        }

        //CCMD
        customcmd = wczytaj_domyslne_ustawienia("ccmd");

    }
    
    public void otworzOpcje() //sprawdzenie hasla i otwarcie okna opcji BTWatchOptions12
    {
        // On a failed check bledneHaslo runs and the dialog is never created.
        if (!this.sprawdzHasloBezPotwierdzania())
        {
            bledneHaslo();
            return;
        }
        (new BTWatchOptions12(this)).setVisible(true); // przekazanie btwatchoptions
        System.out.println("koncze opcje 12");

    }
    
    //uruchomienie interfejsu
  public static void main(String[] args) {
        
        try {
            // Set before any component exists so the whole window uses it; if it fails the default
            // stays and the window is still built.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
            } // end try
            catch (Exception e)
            {
                System.out.println("cannot find valid uimanager class"); // w przypadku bledu
               }
            new BlueWatch12();
         }
}
