package aplus.nettoyagedonneep;

/**
 * One option of a multiple choice question; value is 1 when ticked, else 0.
 */
public class Model {

    private String name;
    /**
     * Public and mutable: the option is ticked or unticked in place by setting 0 or 1.
     */
    public int value;

    public Model(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;}

    public int getValue() {
        return value;}
}
