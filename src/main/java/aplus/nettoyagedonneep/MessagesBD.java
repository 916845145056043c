/*
 * Keeps every quiz's chat messages in a database file of its own, opened lazily by
 * SQLiteOpenHelper, which calls onCreate the first time the file is opened. valeurs and
 * cursorToMessage map a Message to and from a row by column position. They are package-visible, so
 * MessagesBDD uses them for its copy of the same table. Each method fetches the helper's database
 * itself, so no open or close call is needed here.
 */
package aplus.nettoyagedonneep;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat rows of every quiz, in their own database file. Column names and order are those of
 * MaBaseSQLite's table_messages, so MessagesBDD reads and writes rows through the same helpers.
 */
public class MessagesBD extends SQLiteOpenHelper {
    private static final int VERSION_BDD = 1;
    private static final String NOM_BDD = "tachtmessage1.db";
    private static final String TABLE_MESSAGES = "table_messages";

    /**
     * These names, in their onCreate order, fix the indexes cursorToMessage reads: ID is 0, Numqst
     * is 1, and so on through Etat at 12.
     */
    private static final String COL_ID = "ID";
    private static final String COL_NUMQST = "Numqst";
    private static final String COL_ENONCE = "Enonce";
    private static final String COL_SOLUTION = "Solution";
    private static final String COL_TYPEQST = "Typeqst";
    private static final String COL_REPONSE = "Reponse";
    private static final String COL_ETATRESP = "Etatrep";
    private static final String COL_RESULTREP = "Resultrep";
    private static final String COL_RESULTALL = "Resultall";
    private static final String COL_IDDEVOIR = "Iddevoir";
    private static final String COL_DATE = "Date";
    private static final String COL_TYPE = "Type";
    private static final String COL_ETAT = "Etat";

    public MessagesBD(Context context) {
        super(context, NOM_BDD, null, VERSION_BDD);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Numqst, Enonce, Solution, Reponse and Date are NOT NULL. A Message with any of them null
        // is rejected, and insert returns -1.
        db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_NUMQST + " TEXT NOT NULL, "
                + COL_ENONCE + " TEXT NOT NULL, " + COL_SOLUTION + " TEXT NOT NULL, "
                + COL_TYPEQST + " INTEGER, " + COL_REPONSE + " TEXT NOT NULL, "
                + COL_ETATRESP + " INTEGER, " + COL_RESULTREP + " REAL, " + COL_RESULTALL + " REAL, "
                + COL_IDDEVOIR + " INTEGER, " + COL_DATE + " TEXT NOT NULL, "
                + COL_TYPE + " INTEGER, " + COL_ETAT + " INTEGER);");
        Log.i("SQLite DB Message", "Creation");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table loses every stored message before the table is rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES + ";");
        onCreate(db);
    }

    /**
     * Wipes and recreates the table, like DevoirsBD.onUpgrade().
     */
    public void onUpgrade() {
        // Passing the current version as both the old and the new one still runs the drop and the
        // recreate.
        onUpgrade(getWritableDatabase(), VERSION_BDD, VERSION_BDD);
    }

    /**
     * ID is left out of valeurs so that AUTOINCREMENT assigns it. The return value is the new ID,
     * or -1 on failure.
     */
    public long insertMessage(Message obj) {
        return getWritableDatabase().insert(TABLE_MESSAGES, null, valeurs(obj));
    }

    public int updateMessage(int id, Message obj) {
        return getWritableDatabase().update(TABLE_MESSAGES, valeurs(obj), COL_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes every message of one quiz and returns how many rows were removed, 0 if it had none.
     */
    public int removeMessageWithIdDevoir(int iddevoir) {
        return getWritableDatabase().delete(TABLE_MESSAGES, COL_IDDEVOIR + " = ?", new String[]{String.valueOf(iddevoir)});
    }

    /**
     * The quiz's rows in insertion order, or null when it has none.
     */
    public List<Message> getDevoirMessage(String iddevoir) {
        // AUTOINCREMENT IDs only grow, which is why ordering by ID gives insertion order.
        Cursor c = getReadableDatabase().query(TABLE_MESSAGES, null, COL_IDDEVOIR + " = ?", new String[]{iddevoir}, null, null, COL_ID);
        List<Message> messages = new ArrayList<Message>();
        while (c.moveToNext()) {
            messages.add(cursorToMessage(c));
        }
        c.close();
        // An empty list is never returned, so callers must test for null before iterating.
        return messages.isEmpty() ? null : messages;
    }

    static ContentValues valeurs(Message obj) {
        ContentValues values = new ContentValues();
        values.put(COL_NUMQST, obj.getNumQst());
        values.put(COL_ENONCE, obj.getEnonce());
        values.put(COL_SOLUTION, obj.getSolution());
        values.put(COL_TYPEQST, obj.getTypeQst());
        values.put(COL_REPONSE, obj.getReponse());
        values.put(COL_ETATRESP, obj.getEtatRep());
        values.put(COL_RESULTREP, obj.getResultRep());
        values.put(COL_RESULTALL, obj.getResultAll());
        values.put(COL_IDDEVOIR, obj.getIdDevoir());
        values.put(COL_DATE, obj.getDate());
        values.put(COL_TYPE, obj.getType());
        values.put(COL_ETAT, obj.getEtat());
        return values;
    }

    /**
     * The message at the cursor's row; the columns are read in table order.
     */
    static Message cursorToMessage(Cursor c) {
        // A query with null columns returns them in the order onCreate declares. A column added
        // anywhere but last would shift every later index used here.
        Message message = new Message(c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getString(5), c.getInt(6),
                c.getFloat(7), c.getFloat(8), c.getInt(9), c.getString(10), c.getInt(11), c.getInt(12));
        message.setId(c.getInt(0));
        return message;
    }
}
