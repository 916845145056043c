/*
 * Each test drives the course screen, MainActivityCours, with the same intent and uses chapitres
 * to wait for the expandable list's adapter and flatten it into strings. One test checks the
 * online load and its cache file, then shows that an error page and then no network still give the
 * same chapters. The other checks the no-connection toast and the empty list when the screen
 * starts offline.
 */
package aplus.nettoyagedonneep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The course: chapters and their parts, online and from the cache.
 */
public class CoursTest extends AvecServeur {

    private static final Intent COURS = new Intent()
            .putExtra("id_cours_select", "")
            .putExtra("iconePartie", R.drawable.ipub)
            .putExtra("titreCours", R.string.cours);

    /** Each chapter followed by its parts' titles, as the screen shows them. */
    private static List<String> chapitres(MainActivityCours ecran) throws Exception {
        ExpandableListView liste = (ExpandableListView) ecran.findViewById(R.id.expandableListView2);
        // The adapter stays null until the background load ends, and getGroupCount would throw on
        // null, so the wait has to come first.
        attendre(() -> liste.getExpandableListAdapter() != null);
        android.widget.ExpandableListAdapter adapter = liste.getExpandableListAdapter();
        List<String> lignes = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Every chapter must be shown expanded, so a collapsed group fails here instead of
            // quietly hiding its parts.
            assertTrue(liste.isGroupExpanded(g));
            lignes.add(((TextView) adapter.getGroupView(g, true, null, liste)).getText().toString());
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Parts get a "- " prefix so one flat list keeps the nesting, as in
                // "Introduction", "- What is dirty data?", "Techniques".
                lignes.add("- " + ((TextView) adapter.getChildView(g, c, false, null, liste).findViewById(R.id.titre)).getText());
            }
        }
        return lignes;
    }

    @Test
    public void enLigneLesChapitresEtLeCacheHorsLigneLaMemeListe() throws Exception {
        MainActivityCours ecran = lancer(MainActivityCours.class, COURS);
        List<String> attendu = List.of("Introduction", "- What is dirty data?", "- Sources of errors", "Techniques", "- Deduplication", "- Imputation");
        assertEquals(attendu, chapitres(ecran));
        assertEquals(ecran.getString(R.string.cours), ((TextView) ecran.findViewById(R.id.titre_cours)).getText().toString());
        // The online load must leave a cache file, read back with the "en_" prefix, that starts
        // with a JSON object whose first key is "chapitre".
        assertTrue(ecran.ReadSettings(ecran, "525_chapitres.json", "en_").startsWith("{\"chapitre\""));

        pageDErreur("educ/api/chapitres/525_en.json");
        // This run only has to set an adapter with expanded groups; its rows are not compared.
        chapitres(lancer(MainActivityCours.class, COURS));
        horsLigne();
        assertEquals(attendu, chapitres(lancer(MainActivityCours.class, COURS)));
    }

    @Test
    public void horsLigneSansCacheLeToast() throws Exception {
        horsLigne();
        MainActivityCours ecran = lancer(MainActivityCours.class, COURS);
        // With no network at all, the screen shows the no-connection toast and never sets an
        // adapter.
        assertEquals(ecran.getString(R.string.pas_connexion), ShadowToast.getTextOfLatestToast());
        assertNull(((ExpandableListView) ecran.findViewById(R.id.expandableListView2)).getExpandableListAdapter());
    }
}
