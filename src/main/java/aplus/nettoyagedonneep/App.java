package aplus.nettoyagedonneep;

/**
 * One entry of a list of apps or links: its number (or link type), its title and its link.
 */
public class App {

    /**
     * Set only by the constructor. num may hold a type code rather than a number (see
     * MessageAdapterDetails).
     */
    private String num, titre, lien;

    public App(String num, String titre, String lien) {
        this.num = num;
        this.titre = titre;
        this.lien = lien;
    }

    public String getNum() {
        return num;}

    public String getTitre() {
        return titre;}

    public String getLien() {
        return lien;}
}
