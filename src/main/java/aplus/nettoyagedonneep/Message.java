/*
 * Carries one row of data: a question's number, statement, solution and type, the reply given to
 * it, its marks, two state flags, a date and the id of the devoir it belongs to. It is filled
 * through one of the two twelve-argument constructors or through setters, and read back through
 * getters. MessageAdapter00 reads type and typeQst to choose the layout it builds for each row,
 * and shows enonce and solution in its generic row.
 */
package aplus.nettoyagedonneep;

public class Message {

    /**
     * No constructor sets id, so it stays 0 until setId is called. A type of 0 marks a question
     * row in MessageAdapter00.
     */
    private int id, etatRep, idDevoir, type, etat;

    private String numQst;// numero de la question pour equipeneep
    private String enonce; // enonce de la question pour equipeneep
    private String solution; // reponse du professeur
    private int typeQst; // type de la question
    private String reponse; //  reponse eleve
    private float resultRep; // note sur la question
    private float resultAll; // note global sur le devoir
    private String date;


    /**
     * Leaves every field at its default: numbers are 0 and strings are null.
     */
    public Message ( )
    {

    }

    /**
     * Int marks widen to float on assignment, so 15 and 20 are stored as 15.0 and 20.0.
     */
    public Message(String numQuest, String enonce, String solution, int typeQuest, String reponsel, int etatRep, int resultRep, int resultAll,int iddevoir, String date, int type, int etat) {
        super();
        this.numQst = numQuest;
        this.enonce = enonce;
        this.solution = solution;
        this.typeQst = typeQuest;
        this.reponse = reponsel;
        this.etatRep = etatRep;
        this.resultRep = resultRep;
        this.resultAll = resultAll;
        this.idDevoir = iddevoir;
        this.date = date;
        this.type = type;
        this.etat = etat;
    }

    /**
     * This overload is chosen when either mark is a float. A call passing 15 and 12.5f cannot
     * match the int overload, so it lands here.
     */
    public Message(String numQuest, String enonce, String solution, int typeQuest, String reponsel, int etatRep, float resultRep, float resultAll,int iddevoir, String date, int type, int etat) {
        super();
        this.numQst = numQuest;
        this.enonce = enonce;
        this.solution = solution;
        this.typeQst = typeQuest;
        this.reponse = reponsel;
        this.etatRep = etatRep;
        this.resultRep = resultRep;
        this.resultAll = resultAll;
        this.idDevoir = iddevoir;
        this.date = date;
        this.type = type;
        this.etat = etat;
    }


    public int getId() {
        return id;}

    public void setId(int id) {
        this.id = id;}

    public String getNumQst( ) {
        return numQst;}

    public void setNumQst(String numQuest) {
        this.numQst = numQuest;}


    public String getEnonce( ) {
        return enonce;}

    public void setEnonce(String enonce) {
        this.enonce = enonce;}

    public String getSolution() {
        return solution;}

    public void setSolution(String solution) {
        this.solution = solution;}

    public int getTypeQst() {
        return typeQst;}

    public void setTypeQst(int typeQuest) {
        this.typeQst = typeQuest;}

    public String getReponse() {
        return reponse;}

    public void setReponse(String repense) {
        this.reponse = repense;}

    public int getEtatRep() {
        return etatRep;}

    public void setEtatRep(int etatRep) {
        this.etatRep = etatRep;}

    public float getResultRep() {
        return resultRep;}

    public void setResultRep(float resultRep) {
        this.resultRep = resultRep;}

    public float getResultAll() {
        return resultAll;}

    public void setResultAll(float resultAll) {
        this.resultAll = resultAll;}

    public int getIdDevoir() {
        return idDevoir;}

    public void setIdDevoir(int idDevoir) {
        this.idDevoir = idDevoir;}

    public String getDate() {
        return date; }

    public void setDate(String date) {
        this.date = date;}

    public int getType() {
        return type;}

    public void setType(int type) {
        this.type = type;}

    public int getEtat() {
        return etat;}

    public void setEtat(int etat) {
        this.etat = etat;}

    @Override
    public String toString() {
        // Shows only id, numQst, enonce and solution, one per line; the marks, the reply and the
        // state fields are left out.
        return "ID : "+id+"\nN : "+numQst+"\nEnonce : "+enonce+"\nSol : "+solution;
    }

}
