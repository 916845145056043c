/*
 * Checks that the manifest's launcher is Home and which of Home's buttons show. It then clicks
 * each title-bar button on Infos and reads the intent each one starts. suivante pops the next
 * started intent, so each click is checked straight after it.
 */
package aplus.nettoyagedonneep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

/**
 * The start from the manifest and the title bar.
 */
public class DemarrageTest extends AvecServeur {

    @Test
    public void homeDuManifesteEtBarreDeTitre() throws Exception {
        android.content.Context contexte = RuntimeEnvironment.getApplication();
        Intent lanceur = contexte.getPackageManager().getLaunchIntentForPackage(contexte.getPackageName());
        assertEquals(Home.class.getName(), lanceur.getComponent().getClassName());
        Home home = lancer(Home.class, lanceur);
        // Two quiz buttons must be shown, while the course and directory buttons stay hidden.
        assertTrue(visible(home, R.id.quizh0));
        assertTrue(visible(home, R.id.mesquizh0));
        assertFalse(visible(home, R.id.coursh0));
        assertFalse(visible(home, R.id.annuaire));

        Activity ecran = lancer(Infos.class, new Intent());
        clic(ecran, R.id.idhome);
        // Each bar button starts one intent; reading it right away keeps the next click's intent
        // separate.
        assertEquals(Home.class.getName(), suivante(ecran).getComponent().getClassName());

        clic(ecran, R.id.quiz);
        Intent quiz = suivante(ecran);
        assertEquals(DevoirsOnlineI.class.getName(), quiz.getComponent().getClassName());
        assertEquals("5216_fr", quiz.getStringExtra("numFeuille"));

        clic(ecran, R.id.mesquiz);
        assertEquals(MesDevoirs.class.getName(), suivante(ecran).getComponent().getClassName());

        clic(ecran, R.id.idpolicy);
        Intent policy = suivante(ecran);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy address is compared with the screen's own urlPolicy field, so the test does
        // not hard-code it.
        assertEquals(Uri.parse(((CustomWindow) ecran).urlPolicy), policy.getData());

        clic(ecran, R.id.idpartage);
        Intent partage = suivante(ecran);
        assertEquals(Intent.ACTION_SEND, partage.getAction());
        // The share intent is limited to a single app package.
        assertEquals("com.whatsapp", partage.getPackage());
    }
}
