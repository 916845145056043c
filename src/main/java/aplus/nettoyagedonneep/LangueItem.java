/*
 * Immutable holder for one spinner entry: display name, the language code applied on selection,
 * and the flag's drawable resource id.
 */
package aplus.nettoyagedonneep;

public class LangueItem {
    private String langueName;
    private String langueCode;
    private int langueImg;
 
 
    public LangueItem(String langueName, String langueCode, int langueImg) {
        this.langueName = langueName;
        this.langueCode = langueCode;
        this.langueImg = langueImg;
    }
 
    public String getLangueName() {
        return langueName;
    }
 
    public String getLangueCode() {
        return langueCode;
    }
    
    public int getLangueImg() {
        return langueImg;
    }
}
