/*
 * Covers the profile and language screens and the test hooks on MainActivity. MainActivity writes
 * a default profile file on its first launch and later asks for a pseudo. Infos saves every field
 * and shows them again on the next launch. Langue and Home's spinner save the language code that
 * later screens read. One test blocks the settings files with directories to show that the screens
 * keep going when a write fails. The last test calls MainActivity's self-check methods directly
 * against both stores.
 */
package aplus.nettoyagedonneep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Profile, language and the stores' self-checks.
 */
public class ProfilTest extends AvecServeur {

    private static String texte(android.app.Activity ecran, int id) {
        return ((TextView) ecran.findViewById(id)).getText().toString();
    }

    /**
     * Only fills in the field; saving needs a separate click.
     */
    private static void saisir(android.app.Activity ecran, int id, String texte) {
        ((EditText) ecran.findViewById(id)).setText(texte);
    }

    @Test
    public void mainActivityPremierLancementPuisPseudo() throws Exception {
        MainActivity ecran = lancer(MainActivity.class, new Intent());
        // The first launch, with no profile yet, goes straight to MesDevoirs and writes an info
        // file with an empty pseudo and the level Terminale, fields separated by ';'.
        assertEquals(MesDevoirs.class.getName(), suivante(ecran).getComponent().getClassName());
        assertTrue(ecran.ReadSettings(ecran, "info.txt", "en_").startsWith(";Terminale;;;;"));

        // The info file now exists, so this launch stays on the form instead of moving on.
        ecran = lancer(MainActivity.class, new Intent());
        clic(ecran, R.id.active_n);
        // An empty pseudo blocks the button with a toast and starts no screen.
        assertEquals("Entrez votre Pseudo avant de continuer", ShadowToast.getTextOfLatestToast());
        assertNull(suivante(ecran));

        saisir(ecran, R.id.pseudo, "Ana");
        clic(ecran, R.id.active_n);
        assertEquals(DevoirsOnline.class.getName(), suivante(ecran).getComponent().getClassName());
        // Once a pseudo is typed, the button opens DevoirsOnline and the pseudo becomes the file's
        // first field.
        assertTrue(ecran.ReadSettings(ecran, "info.txt", "en_").startsWith("Ana;Terminale;;;;"));
    }

    @Test
    public void infosEnregistreEtRemontreLeProfil() throws Exception {
        Infos ecran = lancer(Infos.class, new Intent());
        assertEquals("El?ve de Terminale", ((Spinner) ecran.findViewById(R.id.spinner1)).getSelectedItem());
        clic(ecran, R.id.active_n);
        assertEquals("Entrez votre Pseudo avant d'enregistrer", ShadowToast.getTextOfLatestToast());

        saisir(ecran, R.id.pseudo, "Ana");
        saisir(ecran, R.id.email, "ana@example.org");
        saisir(ecran, R.id.nom, "Diallo");
        saisir(ecran, R.id.pays, "Senegal");
        ((Spinner) ecran.findViewById(R.id.spinner1)).setSelection(6);
        clic(ecran, R.id.active_n);

        // A new Infos screen reads the saved profile back into every field.
        ecran = lancer(Infos.class, new Intent());
        assertEquals("Ana", texte(ecran, R.id.pseudo));
        assertEquals("ana@example.org", texte(ecran, R.id.email));
        assertEquals("Diallo", texte(ecran, R.id.nom));
        assertEquals("Senegal", texte(ecran, R.id.pays));
        assertEquals(6, ((Spinner) ecran.findViewById(R.id.spinner1)).getSelectedItemPosition());

        // The menu item's id comes from the menu the screen itself builds, and the quit item must
        // finish the activity.
        shadowOf(ecran).clickMenuItem(menu(ecran).findItem(R.id.quitter).getItemId());
        assertTrue(ecran.isFinishing());
    }

    @Test
    public void unFichierQuOnNePeutEcrireNArretePasLesEcrans() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Directories created at these file paths make writes to them fail, yet each screen below
        // must still finish its normal step.
        app.getFileStreamPath("en_info.txt").mkdirs();
        app.getFileStreamPath("langue.txt").mkdirs();

        MainActivity ecran = lancer(MainActivity.class, new Intent());
        assertEquals(MesDevoirs.class.getName(), suivante(ecran).getComponent().getClassName());

        Infos infos = lancer(Infos.class, new Intent());
        saisir(infos, R.id.pseudo, "Ana");
        clic(infos, R.id.active_n);

        Langue langue = lancer(Langue.class, new Intent());
        lignes(langue);
        // Even with langue.txt blocked, choosing a language still opens Home.
        shadowOf(liste(langue)).performItemClick(0);
        assertEquals(Home.class.getName(), suivante(langue).getComponent().getClassName());
    }

    @Test
    public void langueEnregistreLeCodeEtOuvreLAccueil() throws Exception {
        Langue ecran = lancer(Langue.class, new Intent());
        assertEquals(1, lignes(ecran));
        shadowOf(liste(ecran)).performItemClick(0);
        assertEquals(Home.class.getName(), suivante(ecran).getComponent().getClassName());
        // The language code is saved with "@-@" after it, and the file is read back without a
        // prefix.
        assertTrue(ecran.ReadSettings(ecran, "langue.txt", "").startsWith("fr@-@"));
    }

    @Test
    public void choisirLeFrancaisSurLAccueil() throws Exception {
        Home home = lancer(Home.class, new Intent());
        assertEquals("My quizzes", ((Button) home.findViewById(R.id.mesquizh0)).getText().toString());
        ((Spinner) home.findViewById(R.id.spinner_langue)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mes quiz", ((Button) home.findViewById(R.id.mesquizh0)).getText().toString());
        assertEquals("Nettoyage des données", texte(home, R.id.textView));
        assertEquals("Politique de confidentialité", texte(home, R.id.policy));
        assertTrue(home.ReadSettings(home, "langue_choisie.txt", "").startsWith("fr---"));

        MesDevoirs suivant = lancer(MesDevoirs.class, new Intent());
        // The next screen sets the static langue_choisie from that file, and its resources then
        // give French strings.
        assertEquals("fr", CustomWindow.langue_choisie);
        assertEquals("Mes quiz", suivant.getString(R.string.mesquiz));
    }

    @Test
    public void lesAutoTestsDesBasesEtLaFicheDUnDevoir() throws Exception {
        MainActivity ecran = lancer(MainActivity.class, new Intent());
        // On empty stores the self-checks report the missing quiz and the missing message with
        // toasts.
        ecran.testerDevoir();
        assertTrue(ShadowToast.showedToast("Ce devoir n'existe pas dans la BDD"));
        ecran.testerMessage();
        assertTrue(ShadowToast.showedToast("Ce message n'existe pas dans la BDD"));

        ecran.testerDevoir2();
        // testerDevoir2 adds two quizzes and testerMessage2 adds four messages for quiz "2".
        assertEquals(2, new DevoirsBD(ecran).getAllDevoir().size());
        ecran.testerMessage2();
        assertEquals(4, new MessagesBD(ecran).getDevoirMessage("2").size());

        Devoir devoir = new Devoir("1011102", "Cleaning a table", "Every kind", "Data", "Terminale", "Data cleaning", "00:15:00", 9, 3, 8f, 5f, 1);
        devoir.setId(7);
        // saveValDevoir and getValDevoir round-trip a quiz by its id as a string; matching
        // toString output and last question 3 show that the fields survive.
        ecran.saveValDevoir(devoir);
        assertEquals(devoir.toString(), ecran.getValDevoir("7").toString());
        assertEquals(3, ecran.getValDevoir("7").getLastQuestion());
    }
}
