/*
 * Reads and writes table_messages in the same database file as DevoirsBDD, using its name and
 * version and MessagesBD's row mapping. open() must be called before any other method, because
 * they all use the bdd it sets.
 */
package aplus.nettoyagedonneep;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens and closes table_messages of MaBaseSQLite, the database that holds both tables.
 */
public class MessagesBDD {
    private static final String TABLE_MESSAGES = "table_messages";

    private final MaBaseSQLite maBaseSQLite;
    private SQLiteDatabase bdd;

    public MessagesBDD(Context context) {
        maBaseSQLite = new MaBaseSQLite(context, DevoirsBDD.NOM_BDD, null, DevoirsBDD.VERSION_BDD);
    }

    public void open() {
        bdd = maBaseSQLite.getWritableDatabase();
    }

    public void close() {
        bdd.close();
    }

    public long insertMessage(Message message) {
        return bdd.insert(TABLE_MESSAGES, null, MessagesBD.valeurs(message));
    }

    /**
     * Overwrites every column but ID in that row. Returns the number of rows changed, which is 0
     * when no row matches.
     */
    public int updateMessage(int id, Message message) {
        return bdd.update(TABLE_MESSAGES, MessagesBD.valeurs(message), "ID = ?", new String[]{String.valueOf(id)});
    }

    public int removeMessageWithID(int id) {
        return bdd.delete(TABLE_MESSAGES, "ID = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The first message with this statement, or null.
     */
    public Message getMessageWithEnonce(String enonce) {
        // Ordering by ID with a limit of 1 returns the earliest match. The cursor is closed before
        // the method returns.
        Cursor c = bdd.query(TABLE_MESSAGES, null, "Enonce = ?", new String[]{enonce}, null, null, "ID", "1");
        Message message = c.moveToFirst() ? MessagesBD.cursorToMessage(c) : null;
        c.close();
        return message;
    }
}
