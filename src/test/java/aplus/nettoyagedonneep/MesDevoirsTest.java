/*
 * Stores quizzes in several languages the way a user does, then opens MesDevoirs and checks that
 * only the chosen language's quizzes are listed, newest first, with score and state texts. It also
 * checks the toast and the jump to Home when nothing is stored, and the menu action that erases
 * every quiz and its chat after a confirmation.
 */
package aplus.nettoyagedonneep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * My quizzes: the stored quizzes of the chosen language.
 */
public class MesDevoirsTest extends AvecServeur {

    @Test
    public void listeLesQuizDeLaLangueEtOuvreCeluiQuOnTouche() throws Exception {
        // Quizzes 0 and 1 are stored in English, then quiz 0 again in French; langue affects only
        // screens opened after it is called.
        stockerQuiz(0);
        stockerQuiz(1);
        langue("fr");
        stockerQuiz(0);
        // English is chosen again, so the list below has to leave out the French copy.
        langue("en");
        DevoirsBD db = new DevoirsBD(org.robolectric.RuntimeEnvironment.getApplication());
        Devoir fini = db.showOneWithFile("1011101");
        // Quiz 1011101 is marked done with a score of 1 out of 1, so its row can be told apart
        // from the unfinished one.
        fini.setEtat(1);
        fini.setScoreEleve(1f);
        fini.setScoreTotal(1f);
        db.updateDevoir(fini.getId(), fini);

        MesDevoirs ecran = lancer(MesDevoirs.class, new Intent());
        assertEquals(2, lignes(ecran));
        // Row 0 is the English quiz stored last, so the list is newest first.
        Map<?, ?> recent = (Map<?, ?>) liste(ecran).getItemAtPosition(0);
        assertEquals("Cleaning a table", recent.get("titre"));
        // The unfinished quiz shows "0.0 / 0.0" with the info8 text; the finished one shows its
        // floats as "1.0 / 1.0" with info7.
        assertEquals("0.0 / 0.0", recent.get("score"));
        assertEquals(ecran.getString(R.string.info8), recent.get("etat"));
        Map<?, ?> ancien = (Map<?, ?>) liste(ecran).getItemAtPosition(1);
        assertEquals("Data quality basics", ancien.get("titre"));
        assertEquals("1.0 / 1.0", ancien.get("score"));
        assertEquals(ecran.getString(R.string.info7), ancien.get("etat"));

        shadowOf(liste(ecran)).performItemClick(1);
        Intent tchat = suivante(ecran);
        assertEquals(Tchat.class.getName(), tchat.getComponent().getClassName());
        assertEquals("1011101", tchat.getStringExtra("iddev"));
    }

    @Test
    public void unQuizEnArabeEstListeEnArabe() throws Exception {
        langue("ar");
        // A quiz stored while Arabic is chosen gets a different id from its English copy and is
        // listed under that id.
        stockerQuiz(0);
        MesDevoirs ecran = lancer(MesDevoirs.class, new Intent());
        assertEquals(1, lignes(ecran));
        assertEquals("971141", ((Map<?, ?>) liste(ecran).getItemAtPosition(0)).get("iddevoir"));
    }

    @Test
    public void sansQuizLeToastEtLAccueil() throws Exception {
        MesDevoirs ecran = lancer(MesDevoirs.class, new Intent());
        // An empty store gives the info2 toast and sends the user to Home.
        assertEquals(ecran.getString(R.string.info2), ShadowToast.getTextOfLatestToast());
        assertEquals(Home.class.getName(), suivante(ecran).getComponent().getClassName());
    }

    @Test
    public void leMenuEffaceTousLesQuiz() throws Exception {
        // Tchat is launched first so the quiz has chat messages in the store for the erase to
        // remove.
        Tchat tchat = lancer(Tchat.class, stockerQuiz(0));
        MesDevoirs ecran = lancer(MesDevoirs.class, new Intent());
        assertEquals(ecran.getString(R.string.effacer_tout), menu(ecran).findItem(R.id.menu_tchat2).getTitle());
        shadowOf(ecran).clickMenuItem(R.id.menu_tchat2);
        oui();
        // After the confirmation the screen starts itself again, and both the quiz store and the
        // message store come back null.
        assertEquals(MesDevoirs.class.getName(), suivante(ecran).getComponent().getClassName());
        assertNull(new DevoirsBD(ecran).getAllDevoir());
        assertNull(new MessagesBD(ecran).getDevoirMessage(tchat.iddevoir));
    }
}
