/*
 * Licence check of BT Watcher 2.0. The activation code and the trial time are checked the way the
 * watchers check them (BlueWatch11.sprawdz_kod and czy_wyekspirowal); the dialog asks for a code,
 * opens the buy page or starts the program while the trial lasts. No code is made here: a code
 * counts only when BlueWatch11 knows it, and it is then remembered under "kodakt".
 */
package ixletia;

import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class WeryfikacjaKlucza {

    static final long DZIEN = 1000l * 60 * 60 * 24;

    BTmanager manager;
    long data_instalacji;
    long czas_bez_aktywacji;
    int ileDniNiePytac;
    /**
     * sprawdza kod i czas probny tak samo jak watchery
     */
    BlueWatch11 sprawdzacz;

    public WeryfikacjaKlucza(BTmanager m, String kod, long data_instalacji, long czas_bez_aktywacji, int ileDniNiePytac) {
        manager = m;
        this.data_instalacji = data_instalacji;
        this.czas_bez_aktywacji = czas_bez_aktywacji;
        this.ileDniNiePytac = ileDniNiePytac;
        sprawdzacz = new BlueWatch11(kod, data_instalacji, czas_bez_aktywacji);
    }

    /**
     * @return 0 gdy kod jest poprawny (program zarejestrowany), 1 gdy nie
     */
    public int sprawdzKod() {
        return sprawdzacz.sprawdz_kod();
    }

    public boolean czyWyekspirowal() {
        return sprawdzacz.czy_wyekspirowal();
    }

    /**
     * nie pytamy przez pierwsze ileDniNiePytac dni od instalacji, chyba ze czas probny minal
     */
    public boolean czyPytacORejestracje() {
        return czyWyekspirowal() || System.currentTimeMillis() - data_instalacji >= ileDniNiePytac * DZIEN;
    }

    /**
     * @return 1 gdy wpisano poprawny kod, 0 gdy uzytkownik uruchamia program bez rejestracji,
     *         2 gdy nie (kupno, zly kod albo zamkniete okno)
     */
    public int zapytajCzyRejestruje(String nazwa, String adresBuy) {
        long ile_dni_zostalo = (data_instalacji + czas_bez_aktywacji - System.currentTimeMillis()) / DZIEN;
        Object[] options = { "Enter Activation Code", "Buy now full version", "Start program" };
        int corobic = JOptionPane.showOptionDialog(null, "You can use " + nazwa + " for " + ile_dni_zostalo
                + " days more without activation.\nDo you want activate program now?", nazwa, JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE, new ImageIcon(Main.class.getResource("bluewatch_warning.png")), options, options[0]);

        if (corobic == 2) return 0;
        if (corobic == 1) {
            try {
                Runtime.getRuntime().exec("cmd.exe /C START " + adresBuy);
            } catch (IOException e) {
                System.out.println("Cannot_open_buy_page");
            }
        }
        if (corobic != 0) return 2;

        String koda = JOptionPane.showInputDialog("Enter activation code", "");
        if (koda != null) sprawdzacz.kod_aktywacji = koda;
        if (sprawdzKod() == 0) {
            JOptionPane.showMessageDialog(null, "Your activation code is verified. Program is now registered.",
                    "Activation successful", JOptionPane.INFORMATION_MESSAGE);
            manager.zapamietaj_domyslne_ustawienia("kodakt", sprawdzacz.kod_aktywacji);
            return 1;
        }
        JOptionPane.showMessageDialog(null, "Sorry activation code is incorrect", "Sorry activation code is incorrect",
                JOptionPane.ERROR_MESSAGE);
        return 2;
    }
}
