package aplus.nettoyagedonneep;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DevoirsBD extends SQLiteOpenHelper {
    // la version de la BDD
    private static final int VERSION_BDD = 1;
    // le nom du fichier qui représente notre BDD
    private static final String NOM_BDD = "tachtquestion1.db";
    // Les propriétés de notre table de devoir
    private static final String TABLE_DEVOIRS = "table_devoirs";
    /**
     * Each NUM_COL_* index must match the position of its column in COLONNES and in CREATE TABLE.
     * The cursor readers access fields by index, and SELECT * returns columns in table order, so
     * inserting a column in the middle shifts every later read.
     */
    private static final String COL_ID = "id";
    private static final int NUM_COL_ID = 0;
    private static final String COL_FILE = "file";
    private static final int NUM_COL_FILE = 1;
    private static final String COL_TITRE = "titre";
    private static final int NUM_COL_TITRE = 2;
    private static final String COL_DESCRIPTION = "description";
    private static final int NUM_COL_DESCRIPTION = 3;
    private static final String COL_DISCIPLINE = "discipline";
    private static final int NUM_COL_DISCIPLINE = 4;
    private static final String COL_NIVEAU = "niveau";
    private static final int NUM_COL_NIVEAU = 5;
    private static final String COL_SPECIALITE = "specialite";
    private static final int NUM_COL_SPECIALITE = 6;
    private static final String COL_DUREE = "duree";
    private static final int NUM_COL_DUREE = 7;
    private static final String COL_NBRQUESTION = "nbrquestion";
    private static final int NUM_COL_NBRQUESTION = 8;
    private static final String COL_LASTQUESTION = "lastquestion";
    private static final int NUM_COL_LASTQUESTION = 9;
    private static final String COL_SCORETOTAL = "scoretotal";
    private static final int NUM_COL_SCORETOTAL = 10;
    private static final String COL_SCOREELEVE = "scoreeleve";
    private static final int NUM_COL_SCOREELEVE = 11;
    private static final String COL_ETAT = "etat";
    private static final int NUM_COL_ETAT = 12;
    private static final String[] COLONNES = { COL_ID, COL_FILE, COL_TITRE, COL_DESCRIPTION, COL_DISCIPLINE, COL_NIVEAU, COL_SPECIALITE, COL_DUREE, COL_NBRQUESTION, COL_LASTQUESTION, COL_SCORETOTAL, COL_SCOREELEVE, COL_ETAT};


    public DevoirsBD(Context context) {
        // Raising VERSION_BDD on an existing install triggers onUpgrade, which deletes every
        // stored devoir.
        super(context, NOM_BDD, null, VERSION_BDD);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The TEXT columns are NOT NULL, so an insert where any text getter returns null is
        // rejected and insert returns -1. The INTEGER columns accept null.
        String CREATE_BDD_DEVOIR = "CREATE TABLE " + TABLE_DEVOIRS + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_FILE + " TEXT NOT NULL, "
                + COL_TITRE + " TEXT NOT NULL, " + COL_DESCRIPTION
                + " TEXT NOT NULL, " + COL_DISCIPLINE + " TEXT NOT NULL, "
                + COL_NIVEAU + " TEXT NOT NULL, " + COL_SPECIALITE
                + " TEXT NOT NULL, " + COL_DUREE + " TEXT NOT NULL, "
                + COL_NBRQUESTION + " INTEGER, " + COL_LASTQUESTION
                + " INTEGER, " + COL_SCORETOTAL + " INTEGER, " + COL_SCOREELEVE
                + " INTEGER, " + COL_ETAT + " INTEGER);";
        // on créé la table à partir de la requête écrite dans la variable CREATE_BDD

        db.execSQL(CREATE_BDD_DEVOIR);
        Log.i("SQLite DB Devoir", "Creation");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On peut fait ce qu'on veut ici mais on va juste supprimer la table et la recrée
        // par celle mise à jour
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVOIRS + ";");
        onCreate(db);
        Log.i("SQLite DB", "Upgrade");
    }

    /**
     * Wipes and recreates the table whatever the version, which makes it usable as a full reset.
     */
    public void onUpgrade() {
        // on ouvre la BDD en écriture
        SQLiteDatabase db = this.getWritableDatabase();
        // On peut fait ce qu'on veut ici mais on va juste supprimer la table et la recrée
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVOIRS + ";");
        onCreate(db);
        Log.i("SQLite DB", "Upgrade");
    }

    //Ajouter un devoir
    public long insertDevoir(Devoir obj) {
        // Création d'un contenu, en gros c'est un peu comme un tableau
        ContentValues values = new ContentValues();
        // Ajout des valeurs au tableau ; on lui donne une clef (le nom de la colonne)
        // et une valeur (la valeur à y mettre)
        values.put(COL_FILE, obj.getFile());
        values.put(COL_TITRE, obj.getTitre());

        values.put(COL_DESCRIPTION, obj.getDescription());
        values.put(COL_DISCIPLINE, obj.getDiscipline());

        values.put(COL_NIVEAU, obj.getNiveau());
        values.put(COL_SPECIALITE, obj.getSpecialite());

        values.put(COL_DUREE, obj.getDuree());
        values.put(COL_NBRQUESTION, obj.getNbrQuestion());

        values.put(COL_LASTQUESTION, obj.getLastQuestion());

        values.put(COL_SCORETOTAL, obj.getScoreTotal());

        values.put(COL_SCOREELEVE, obj.getScoreEleve());

        values.put(COL_ETAT, obj.getEtat());


        // on insère l'objet dans la BDD via le ContentValues
        return getWritableDatabase().insert(TABLE_DEVOIRS, null, values);
    }
    /**
     * Every column is overwritten from obj. Returns the number of rows changed, 0 when no row has
     * this id.
     */
    public int updateDevoir(int id, Devoir obj) {
        // La mise à jour d'un devoir dans la BDD fonctionne plus ou moins comme une insertion
        // il faut simplement préciser quel devoir on doit mettre à jour grâce à l'ID
        ContentValues values = new ContentValues();
        values.put(COL_FILE, obj.getFile());
        values.put(COL_TITRE, obj.getTitre());

        values.put(COL_DESCRIPTION, obj.getDescription());
        values.put(COL_DISCIPLINE, obj.getDiscipline());

        values.put(COL_NIVEAU, obj.getNiveau());
        values.put(COL_SPECIALITE, obj.getSpecialite());

        values.put(COL_DUREE, obj.getDuree());
        values.put(COL_NBRQUESTION, obj.getNbrQuestion());

        values.put(COL_LASTQUESTION, obj.getLastQuestion());

        values.put(COL_SCORETOTAL, obj.getScoreTotal());

        values.put(COL_SCOREELEVE, obj.getScoreEleve());

        values.put(COL_ETAT, obj.getEtat());


        return getWritableDatabase().update(TABLE_DEVOIRS, values, COL_ID + " = " + id, null);
    }

    //Effacer une ligne apartir de son id
    public int removeDevoirWithID(int id) {
        //Suppression d'un devoir de la BDD grâce à l'ID
        return getWritableDatabase().delete(TABLE_DEVOIRS, COL_ID + " = " + id, null);
    }

    //Effacer une ligne apartir de son fichier
    public int removeDevoirWithFile(int file) {
        //Suppression d'un devoir de la BDD grâce à son fichier
        return getWritableDatabase().delete(TABLE_DEVOIRS, COL_FILE + " = " + String.valueOf(file), null);
    }
    //Recuperer tous les devoirs
    public    List<Devoir> getAllDevoir() {
        SQLiteDatabase db=getReadableDatabase();
        Cursor c = db.rawQuery("SELECT " + " * " + " FROM " + TABLE_DEVOIRS, null);
        return  cursorToListDevoir(c);

    }
    //Recuperer tous les devoirs, du plus recent au plus ancien
    public List<Devoir> getAllDevoir2() {
        SQLiteDatabase db = getReadableDatabase();

        // Since ids autoincrement, "id DESC" lists the latest inserted first.
        Cursor c = db.query(TABLE_DEVOIRS,  // a. table
                COLONNES, // b. colonnes
                null, // c. colonnes pour la clause WHERE
                null, // d. valeurs pour la clause WHERE
                null, // e. regroupement des  lignes
                null, // f. filtre pour regroupement de lignes
                // g. ordre
                COL_ID + " DESC", null);   // h. limite


        return  cursorToListDevoir(c);

    }

    //Selectionner une ligne
    public Devoir showOne(int id){
        SQLiteDatabase db = getReadableDatabase();
        String selection = COL_ID + " = ?";
        String[] selectionArgs = {String.valueOf(id)};
        Cursor c = db.query(TABLE_DEVOIRS,       // a. table
                COLONNES, // b. colonnes
                selection, // c. colonnes pour la clause WHERE
                selectionArgs, // d. valeurs pour la clause WHERE
                null, // e. regroupement
                null, // f. filtre pour regroupement
                null, // g. ordre
                null); // h. limite

        return cursorToDevoir(c);
    }

    //Selectionner une ligne a partir de son fichier
    public Devoir showOneWithFile(String file) {
        //Récupérer dans un Cursor les valeurs correspondant à un devoir contenu dans la BDD (ici on sélectionne le devoir grâce à son fichier)
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor c = db.query(TABLE_DEVOIRS,       // a. table
                    COLONNES, // b. colonnes
                    COL_FILE + " = ?", // c. colonnes pour la clause WHERE
                    new String[]{ file }, // d. valeurs pour la clause WHERE
                    null, // e. regroupement
                    null, // f. filtre pour regroupement
                    null, // g. ordre
            null); // h. limite

            return cursorToDevoir(c);

        } catch (Exception e) {
            System.out.println("Exception Occured : " + e.toString());
            return null;
        }
    }
    //Cette méthode permet de convertir un cursor à une ligne en un devoir
    static Devoir cursorToDevoir(Cursor c) {
        //Si aucun élément n'a été retourné dans la requête, on renvoie null
        if (c.getCount() == 0) {
            c.close();
            return null;
        }

        //Sinon on se place sur le premier élément
        c.moveToFirst();
        //On créé un devoir
        Devoir devoir = new Devoir();
        //on lui affecte toutes les infos grâce aux infos contenues dans le Cursor
        devoir.setId(c.getInt(NUM_COL_ID));
        devoir.setFile(c.getString(NUM_COL_FILE));
        devoir.setTitre(c.getString(NUM_COL_TITRE));

        devoir.setDescription(c.getString(NUM_COL_DESCRIPTION));
        devoir.setDiscipline(c.getString(NUM_COL_DISCIPLINE));

        devoir.setNiveau(c.getString(NUM_COL_NIVEAU));
        devoir.setSpecialite(c.getString(NUM_COL_SPECIALITE));

        devoir.setDuree(c.getString(NUM_COL_DUREE));
        devoir.setNbrQuestion(c.getInt(NUM_COL_NBRQUESTION));

        devoir.setLastQuestion(c.getInt(NUM_COL_LASTQUESTION));

        devoir.setScoreTotal(c.getFloat(NUM_COL_SCORETOTAL));

        devoir.setScoreEleve(c.getFloat(NUM_COL_SCOREELEVE));

        devoir.setEtat(c.getInt(NUM_COL_ETAT));
        //On ferme le cursor
        c.close();
        //On retourne le devoir
        return devoir;
    }
    //Cette méthode permet de convertir un cursor en une liste de devoirs
    private List<Devoir> cursorToListDevoir(Cursor c) {
        //Si aucun élément n'a été retourné dans la requête, on renvoie null
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        List<Devoir> devoirs= new ArrayList<Devoir>();
        //Sinon on se place sur le premier élément
        c.moveToFirst();
        // do/while because moveToFirst has already placed the cursor on the first row; a while
        // loop would skip it.
        do {

            //On créé un devoir
            Devoir devoir = new Devoir();
            //on lui affecte toutes les infos grâce aux infos contenues dans le Cursor
            devoir.setId(c.getInt(NUM_COL_ID));
            devoir.setFile(c.getString(NUM_COL_FILE));
            devoir.setTitre(c.getString(NUM_COL_TITRE));

            devoir.setDescription(c.getString(NUM_COL_DESCRIPTION));
            devoir.setDiscipline(c.getString(NUM_COL_DISCIPLINE));

            devoir.setNiveau(c.getString(NUM_COL_NIVEAU));
            devoir.setSpecialite(c.getString(NUM_COL_SPECIALITE));

            devoir.setDuree(c.getString(NUM_COL_DUREE));
            devoir.setNbrQuestion(c.getInt(NUM_COL_NBRQUESTION));

            devoir.setLastQuestion(c.getInt(NUM_COL_LASTQUESTION));

            devoir.setScoreTotal(c.getFloat(NUM_COL_SCORETOTAL));

            devoir.setScoreEleve(c.getFloat(NUM_COL_SCOREELEVE));

            devoir.setEtat(c.getInt(NUM_COL_ETAT));

            //on l'ajoute à la liste
            devoirs.add(devoir);
        } while (c.moveToNext()); //tant qu'il y a un suivant on continue de créer des objets
        //On ferme le cursor
        c.close();
        //On retourne la liste
        return devoirs;
    }



}
