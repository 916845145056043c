/*
 * Tests both download screens against the content server: a single sheet that lists its quizzes,
 * and a group that lists sheets. Tapping a quiz must store its record and question file and open
 * Tchat. An unknown sheet or quiz must show the no-connection toast and store nothing.
 */
package aplus.nettoyagedonneep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Quiz download: one sheet (DevoirsOnlineI) and a group of sheets (DevoirsOnline).
 */
public class DevoirsOnlineTest extends AvecServeur {

    @Test
    public void laFeuilleListeSesQuizEtEnregistreCeluiQuOnTouche() throws Exception {
        DevoirsOnlineI ecran = lancer(DevoirsOnlineI.class, new Intent().putExtra("numFeuille", "5216_fr").putExtra("entete", "Quiz du jour"));
        // lignes waits for the adapter, so this count covers only rows from the finished load.
        assertEquals(2, lignes(ecran));
        assertEquals("Quiz du jour", ((TextView) ecran.findViewById(R.id.titreDetail)).getText().toString());
        // Each row is a map; the test reads its "titre" and "description" keys.
        Map<?, ?> second = (Map<?, ?>) liste(ecran).getItemAtPosition(1);
        assertEquals("Cleaning a table", second.get("titre"));
        assertEquals("Every kind of question", second.get("description"));

        // stockerQuiz opens its own sheet screen, taps row 1 and returns the Tchat intent, which
        // carries the quiz id as "iddev".
        Intent tchat = stockerQuiz(1);
        assertEquals(Tchat.class.getName(), tchat.getComponent().getClassName());
        assertEquals("1011102", tchat.getStringExtra("iddev"));
        DevoirsBD db = new DevoirsBD(ecran);
        Devoir devoir = db.showOneWithFile("1011102");
        assertEquals("Cleaning a table", devoir.getTitre());
        assertEquals(9, devoir.getNbrQuestion());
        // The question file is named with the language prefix plus the quiz id, here "en_" and
        // "1011102".
        assertTrue(ecran.getFileStreamPath("en_1011102.json").exists());
        assertEquals("1", ecran.getEtatMesDevoirs());

        // Storing the same quiz a second time must not add a second record, so the count stays at
        // one.
        stockerQuiz(1);
        assertEquals(1, db.getAllDevoir().size());
    }

    @Test
    public void uneFeuilleOuUnQuizIntrouvableDonneLeToastEtNeStockeRien() throws Exception {
        DevoirsOnlineI ecran = lancer(DevoirsOnlineI.class, new Intent().putExtra("numFeuille", "9999_xx").putExtra("entete", "?"));
        // An unknown sheet still sets an adapter, but with zero rows, and shows the toast.
        assertEquals(0, lignes(ecran));
        assertEquals(ecran.getString(R.string.pas_connexion), ShadowToast.getTextOfLatestToast());

        // The toast is cleared so the wait below can only end on a toast from the second screen.
        ShadowToast.reset();
        ecran = lancer(DevoirsOnlineI.class, new Intent().putExtra("numFeuille", "5217_fr").putExtra("entete", "?"));
        assertEquals(2, lignes(ecran));
        // Sheet 5217_fr lists its quizzes, but fetching its second quiz fails, so no Tchat starts,
        // no record is written and no question file appears.
        shadowOf(liste(ecran)).performItemClick(1);
        attendre(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ecran.getString(R.string.pas_connexion), ShadowToast.getTextOfLatestToast());
        assertNull(suivante(ecran));
        // With nothing stored, getAllDevoir gives null rather than an empty list.
        assertNull(new DevoirsBD(ecran).getAllDevoir());
        assertFalse(ecran.getFileStreamPath("en_1011103.json").exists());
    }

    @Test
    public void leGroupeListeSesFeuillesEtOuvreCelleQuOnTouche() throws Exception {
        DevoirsOnline ecran = lancer(DevoirsOnline.class, new Intent());
        assertEquals(2, lignes(ecran));
        // The group's second row opens the sheet screen and passes both the sheet id and the row's
        // heading as extras.
        shadowOf(liste(ecran)).performItemClick(1);
        Intent feuille = suivante(ecran);
        assertEquals(DevoirsOnlineI.class.getName(), feuille.getComponent().getClassName());
        assertEquals("5217_fr", feuille.getStringExtra("numFeuille"));
        assertEquals("Warm-up", feuille.getStringExtra("entete"));
    }
}
