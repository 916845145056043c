/*
 * Holds one quiz's row of table_devoirs as a plain bean. DevoirsBDD turns every field but id into
 * column values, and DevoirsOnlineI builds a fresh one for each downloaded quiz with no progress
 * and no scores. The full constructor leaves id at 0, and setId fills it separately, since the
 * table assigns it on insert.
 */
package aplus.nettoyagedonneep;

/**
 * One stored quiz: its file (the quiz id), its description fields, its progress and its scores.
 */
public class Devoir {

    /**
     * id mirrors the table's ID column. nbrQuestion is the length of the quiz's questions array at
     * download. A new quiz starts with lastQuestion and etat at 0.
     */
    private int id, nbrQuestion, lastQuestion, etat;
    private String file, titre, description, discipline, niveau, specialite, duree;
    /**
     * Both scores start at 0f for a new quiz, so toString shows them as "0.0 / 0.0" until they are
     * updated.
     */
    private float scoreTotal, scoreEleve;

    public Devoir() {
    }

    /**
     * Takes every column except id, in the table's order after it. file is the quiz id, which also
     * names its stored JSON as file + ".json".
     */
    public Devoir(String file, String titre, String description, String discipline, String niveau, String specialite, String duree, int nbrQuestion, int lastQuestion, float scoreTotal, float scoreEleve, int etat) {
        this.file = file;
        this.titre = titre;
        this.description = description;
        this.discipline = discipline;
        this.niveau = niveau;
        this.specialite = specialite;
        this.duree = duree;
        this.nbrQuestion = nbrQuestion;
        this.lastQuestion = lastQuestion;
        this.scoreTotal = scoreTotal;
        this.scoreEleve = scoreEleve;
        this.etat = etat;
    }

    public int getId() {
        return id;}

    public void setId(int id) {
        this.id = id;}

    public String getFile() {
        return file;}

    public void setFile(String file) {
        this.file = file;}

    public String getTitre() {
        return titre;}

    public void setTitre(String titre) {
        this.titre = titre;}

    public String getDescription() {
        return description;}

    public void setDescription(String description) {
        this.description = description;}

    public String getDiscipline() {
        return discipline;}

    public void setDiscipline(String discipline) {
        this.discipline = discipline;}

    public String getNiveau() {
        return niveau;}

    public void setNiveau(String niveau) {
        this.niveau = niveau;}

    public String getSpecialite() {
        return specialite;}

    public void setSpecialite(String specialite) {
        this.specialite = specialite;}

    public String getDuree() {
        return duree;}

    public void setDuree(String duree) {
        this.duree = duree;}

    public int getNbrQuestion() {
        return nbrQuestion;}

    public void setNbrQuestion(int nbrQuestion) {
        this.nbrQuestion = nbrQuestion;}

    public int getLastQuestion() {
        return lastQuestion;}

    public void setLastQuestion(int lastQuestion) {
        this.lastQuestion = lastQuestion;}

    public float getScoreTotal() {
        return scoreTotal;}

    public void setScoreTotal(float scoreTotal) {
        this.scoreTotal = scoreTotal;}

    public float getScoreEleve() {
        return scoreEleve;}

    public void setScoreEleve(float scoreEleve) {
        this.scoreEleve = scoreEleve;}

    public int getEtat() {
        return etat;}

    public void setEtat(int etat) {
        this.etat = etat;}

    @Override
    public String toString() {
        return "ID : "+id+"\nFichier : "+file+"\nTitre : "+titre+"\nScore : "+scoreEleve+" / "+scoreTotal;
    }
}
