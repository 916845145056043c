/*
 * Drives MainActivityEpreuve and Details through AvecServeur's helpers. It checks the titles they
 * show online, after pageDErreur on a data path, and after horsLigne. The two private helpers read
 * the rendered rows through each adapter's views, so the assertions cover the shown text rather
 * than stored data.
 */
package aplus.nettoyagedonneep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Other courses: the parts and sub-parts (MainActivityEpreuve), then a part's links (Details).
 */
public class AutresCoursTest extends AvecServeur {

    /**
     * Waits with attendre until the list has an adapter, then collects each group row's text.
     * ExpandableListAdapter here is the platform interface, not this package's class of the same
     * name.
     */
    private static List<String> parties(MainActivityEpreuve ecran) throws Exception {
        ExpandableListView liste = (ExpandableListView) ecran.findViewById(R.id.listView);
        attendre(() -> liste.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = liste.getExpandableListAdapter();
        List<String> lignes = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            lignes.add(((TextView) adapter.getGroupView(g, false, null, liste)).getText().toString());
        }
        return lignes;
    }

    private static List<String> liens(Details ecran) throws Exception {
        List<String> titres = new ArrayList<String>();
        ListView liste = liste(ecran);
        // Builds each row through the adapter and reads its textView1, giving one title per row.
        for (int i = 0; i < lignes(ecran); i++) {
            titres.add(((TextView) liste.getAdapter().getView(i, null, liste).findViewById(R.id.textView1)).getText().toString());
        }
        return titres;
    }

    @Test
    public void lesPartiesEnLigneHorsLigneEtLeurOuverture() throws Exception {
        MainActivityEpreuve ecran = lancer(MainActivityEpreuve.class, new Intent());
        List<String> attendu = List.of("Foundations", "Types of errors", "Missing values", "Practice", "Spreadsheets", "Our other apps");
        assertEquals(attendu, parties(ecran));
        // Both cached files are read back with the "en_" prefix, and each must hold one of the
        // expected titles.
        assertTrue(ecran.ReadSettings(ecran, "5215.jsonn", "en_").contains("Foundations"));
        assertTrue(ecran.ReadSettings(ecran, "20.json", "en_").contains("Our other apps"));

        ((ExpandableListView) ecran.findViewById(R.id.listView)).expandGroup(1);
        // Expanding group 1, "Types of errors", must start Details with that title as "nameGroup"
        // and "11" as "num".
        Intent details = suivante(ecran);
        assertEquals(Details.class.getName(), details.getComponent().getClassName());
        assertEquals("11", details.getStringExtra("num"));
        assertEquals("Types of errors", details.getStringExtra("nameGroup"));

        pageDErreur("schoolapp/fr/json/partie1/5215.json");
        assertEquals(attendu, parties(lancer(MainActivityEpreuve.class, new Intent())));

        horsLigne();
        assertEquals(attendu, parties(lancer(MainActivityEpreuve.class, new Intent())));
        // Offline, the same six titles must still appear, and the latest alert must carry the
        // info1 text.
        assertEquals(ecran.getString(R.string.info1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void horsLigneUneLongueListeEnCacheSAfficheEntiere() throws Exception {
        MainActivityEpreuve ecran = lancer(MainActivityEpreuve.class, new Intent());
        parties(ecran);
        StringBuilder sousParties = new StringBuilder("{\"partie\":[");
        // Writes 250 sub-parts with ids 100 to 349 and names "Exercise 0" to "Exercise 249", under
        // one part whose nbr is 250.
        for (int i = 0; i < 250; i++) {
            sousParties.append(i == 0 ? "" : ",").append("{\"id\":\"").append(100 + i).append("\",\"nom\":\"Exercise ").append(i).append(": removing duplicates from a contact list\",\"nbr\":\"1\"}");
        }
        ecran.WriteSettings("{\"partie\":[{\"id\":\"10\",\"nom\":\"Exercises\",\"nbr\":\"250\"}]}", "5215.jsonn", "en_");
        ecran.WriteSettings(sousParties.append("]}").toString(), "10.json", "en_");

        horsLigne();
        List<String> lignes = parties(lancer(MainActivityEpreuve.class, new Intent()));
        // One part row plus its 250 sub-part rows gives 251 groups, so the last sub-part sits at
        // index 250.
        assertEquals(251, lignes.size());
        assertEquals("Exercise 249: removing duplicates from a contact list", lignes.get(250));
    }

    @Test
    public void lesLiensDUnePartieEnLigneEtHorsLigne() throws Exception {
        Intent intent = new Intent().putExtra("num", "11").putExtra("nameGroup", "Types of errors");
        Details ecran = lancer(Details.class, intent);
        List<String> attendu = List.of("Error catalogue", "Errors in one PDF", "Video: spotting errors");
        assertEquals(attendu, liens(ecran));
        assertEquals("Types of errors", ((TextView) ecran.findViewById(R.id.titreDetail)).getText().toString());

        ListView liste = liste(ecran);
        liste.getAdapter().getView(0, null, liste).performClick();
        assertEquals(Uri.parse("http://edu-vendor.example/docs/errors.html"), suivante(ecran).getData());
        liste.getAdapter().getView(1, null, liste).performClick();
        assertEquals(Uri.parse("https://edu-vendor.example/docs/errors.pdf"), suivante(ecran).getData());

        // Neither pageDErreur on the links path nor horsLigne may change the three titles shown.
        pageDErreur("schoolapp/fr/json/lien/11.json");
        assertEquals(attendu, liens(lancer(Details.class, intent)));
        horsLigne();
        assertEquals(attendu, liens(lancer(Details.class, intent)));
    }
}
