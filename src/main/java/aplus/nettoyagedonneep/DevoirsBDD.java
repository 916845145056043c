/*
 * Wraps writes and lookups on table_devoirs through a MaBaseSQLite helper. open() must run before
 * any other method, because every query uses the bdd it sets, and close() ends that handle. The
 * database name and version are package-visible, so MessagesBDD opens the same database file.
 */
package aplus.nettoyagedonneep;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens and closes table_devoirs of MaBaseSQLite, the database that holds both tables.
 */
public class DevoirsBDD {
    /**
     * MessagesBDD reads these two constants, so both classes build their helper on one name and
     * one version.
     */
    static final int VERSION_BDD = 1;
    static final String NOM_BDD = "tachtbase.db";
    private static final String TABLE_DEVOIRS = "table_devoirs";

    private final MaBaseSQLite maBaseSQLite;
    private SQLiteDatabase bdd;

    public DevoirsBDD(Context context) {
        maBaseSQLite = new MaBaseSQLite(context, NOM_BDD, null, VERSION_BDD);
    }

    public void open() {
        bdd = maBaseSQLite.getWritableDatabase();
    }

    public void close() {
        bdd.close();
    }

    /**
     * Returns the new row's ID, or -1 when SQLite rejects the row. ID is not among the values, so
     * the table assigns it.
     */
    public long insertDevoir(Devoir devoir) {
        return bdd.insert(TABLE_DEVOIRS, null, valeurs(devoir));
    }

    /**
     * Rewrites every column of the row with this ID from the given devoir. Returns how many rows
     * changed, which is 0 when no row matches.
     */
    public int updateDevoir(int id, Devoir devoir) {
        return bdd.update(TABLE_DEVOIRS, valeurs(devoir), "ID = ?", new String[]{String.valueOf(id)});
    }

    public int removeDevoirWithID(int id) {
        return bdd.delete(TABLE_DEVOIRS, "ID = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The first devoir with this title, or null.
     */
    public Devoir getDevoirWithTitre(String titre) {
        // Ordering by ID with a limit of 1 picks the earliest inserted row when several rows share
        // a title.
        return DevoirsBD.cursorToDevoir(bdd.query(TABLE_DEVOIRS, null, "Titre = ?", new String[]{titre}, null, null, "ID", "1"));
    }

    private static ContentValues valeurs(Devoir devoir) {
        ContentValues values = new ContentValues();
        values.put("File", devoir.getFile());
        values.put("Titre", devoir.getTitre());
        values.put("Description", devoir.getDescription());
        values.put("Discipline", devoir.getDiscipline());
        values.put("Niveau", devoir.getNiveau());
        values.put("Specialite", devoir.getSpecialite());
        values.put("Duree", devoir.getDuree());
        values.put("Nbrquestion", devoir.getNbrQuestion());
        values.put("Lastquestion", devoir.getLastQuestion());
        values.put("Scoretotal", devoir.getScoreTotal());
        values.put("Scoreeleve", devoir.getScoreEleve());
        values.put("Etat", devoir.getEtat());
        return values;
    }
}
