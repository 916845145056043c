/*
 * Opens the app's SQLite database and defines two tables. table_devoirs holds one row per quiz
 * with its file, titles, duration, question counts, scores and state. table_messages holds one row
 * per question with its statement, solution, answer and results, tied to a quiz by Iddevoir.
 * onCreate builds both on first open, and any version increase drops and rebuilds them, so stored
 * rows do not survive an upgrade.
 */
package aplus.nettoyagedonneep;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MaBaseSQLite extends SQLiteOpenHelper {
                 
    // Nom de la table et des colonnes
    private static final String TABLE_DEVOIRS = "table_devoirs";
                 
    private static final String COL_ID = "ID";
    private static final String COL_FILE = "File";
    private static final String COL_TITRE = "Titre";
    private static final String COL_DESCRIPTION = "Description";
    private static final String COL_DISCIPLINE = "Discipline";
    private static final String COL_NIVEAU = "Niveau";
    private static final String COL_SPECIALITE = "Specialite";
    
    private static final String COL_DUREE = "Duree";
    private static final String COL_NBRQUESTION = "Nbrquestion";
    private static final String COL_LASTQUESTION = "Lastquestion";
    private static final String COL_SCORETOTAL = "Scoretotal";
    private static final String COL_SCOREELEVE = "Scoreeleve";
    private static final String COL_ETAT = "Etat";
    
    private static final String TABLE_MESSAGES = "table_messages";
    
    private static final String COL_ID_MES = "ID";
    private static final String COL_NUMQST = "Numqst";
    private static final String COL_ENONCE = "Enonce";    
    private static final String COL_SOLUTION = "Solution";
    private static final String COL_TYPEQST = "Typeqst";
    private static final String COL_REPONSE = "Reponse";
    private static final String COL_ETATRESP = "Etatrep";
    private static final String COL_RESULTREP = "Resultrep";
    private static final String COL_RESULTALL = "Resultall";    
    /**
     * Holds a table_devoirs ID by value only; with no FOREIGN KEY clause, SQLite checks nothing.
     */
    private static final String COL_IDDEVOIR = "Iddevoir";
    private static final String COL_DATE = "Date";
    private static final String COL_TYPE = "Type";    
    private static final String COL_ETAT_MES = "Etat";
                 
    /**
     * Every TEXT column is NOT NULL, so an insert must supply them all or it fails, while INTEGER
     * columns may be left null. AUTOINCREMENT IDs are never reused.
     */
    private static final String CREATE_BDD = "CREATE TABLE " + TABLE_DEVOIRS + " ("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_FILE + " TEXT NOT NULL, "
            + COL_TITRE + " TEXT NOT NULL, "   
            + COL_DESCRIPTION + " TEXT NOT NULL, " 
            + COL_DISCIPLINE + " TEXT NOT NULL, " 
            + COL_NIVEAU + " TEXT NOT NULL, " 
            + COL_SPECIALITE + " TEXT NOT NULL, "    
            + COL_DUREE + " TEXT NOT NULL, "   
            + COL_NBRQUESTION + " INTEGER, "
            + COL_LASTQUESTION + " INTEGER, "
            + COL_SCORETOTAL + " INTEGER, "
            + COL_SCOREELEVE + " INTEGER, "
            + COL_ETAT + " INTEGER);";
    
    private static final String CREATE_BDD_MES = "CREATE TABLE " + TABLE_MESSAGES + " ("
            + COL_ID_MES + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_NUMQST + " TEXT NOT NULL, "
            + COL_ENONCE + " TEXT NOT NULL, "   
            + COL_SOLUTION + " TEXT NOT NULL, "     
            + COL_TYPEQST + " INTEGER, "   
            + COL_REPONSE + " TEXT NOT NULL, "   
            + COL_ETATRESP + " INTEGER, "
            + COL_RESULTREP + " INTEGER, "  
            + COL_RESULTALL + " INTEGER, "
            + COL_IDDEVOIR + " INTEGER, "
            + COL_DATE + " TEXT NOT NULL, " 
            + COL_TYPE + " INTEGER, "
            + COL_ETAT_MES + " INTEGER);";

    /**
     * name is the database file name and version the schema version. SQLiteOpenHelper compares it
     * with the stored version on open and calls onUpgrade if it is higher.
     */
    public MaBaseSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called once, when the database file is first created, inside SQLiteOpenHelper's
        // transaction.
        db.execSQL(CREATE_BDD);
        db.execSQL(CREATE_BDD_MES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Both version numbers are ignored: every upgrade goes through dopTable.
    	dopTable(db);
    }
    
    /**
     * Drops both tables, then recreates them empty through onCreate. Being public, it can also
     * serve as a full reset.
     */
    public void dopTable(SQLiteDatabase db) {
    	db.execSQL("DROP TABLE " + TABLE_DEVOIRS + ";");
    	db.execSQL("DROP TABLE " + TABLE_MESSAGES + ";");
        onCreate(db);
    }
}
