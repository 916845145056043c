/*
 * Runs the chat quiz screen, Tchat, on quizzes stored through stockerQuiz. The looper's clock is
 * advanced so the screen's delayed steps add messages. Messages are read from the screen's own
 * store for its quiz, and rows are built by its own adapter, so the tests click the buttons the
 * user would see. The tests cover a full quiz with an image, grading and the end row, an answer
 * typed without accents, an unreadable question file, resuming after a relaunch, and the menu's
 * redo and delete actions. Messages are told apart by their type numbers: 0 for a question, 1 for
 * an answer, 4 for the end row.
 */
package aplus.nettoyagedonneep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The chat quiz: questions one by one, answers graded into rows, the score, the end row.
 */
public class TchatTest extends AvecServeur {

    /**
     * The screen under test; the helpers read its dbm and iddevoir, so each test sets it before
     * using them.
     */
    private Tchat tchat;

    private static void pause() {
        // Tchat adds messages through delayed posts; each call moves the main looper's clock 1.6 s
        // forward and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    private List<Message> messages() {
        return tchat.dbm.getDevoirMessage(tchat.iddevoir);
    }

    private Message dernier() {
        List<Message> m = messages();
        // Throws if the quiz has no messages; when none are stored, messages() gives null.
        return m.get(m.size() - 1);
    }

    /** The row of the newest question, made by the screen's own adapter. */
    private View ligneQuestion() {
        List<Message> m = messages();
        int i = m.size() - 1;
        while (m.get(i).getType() != 0) i--;
        ListView liste = liste(tchat);
        return liste.getAdapter().getView(i, null, liste);
    }

    private String texte(View ligne, int id) {
        return ((TextView) ligne.findViewById(id)).getText().toString();
    }

    /** Clicks a button of the newest question and waits for its grading and the next question. */
    private Message repondre(View ligne, int bouton) {
        // The click adds the answer at once as a type 1 message; the first pause brings the
        // grading row, which is kept, and the second brings the next question.
        ligne.findViewById(bouton).performClick();
        assertEquals(1, dernier().getType());
        pause();
        Message resultat = dernier();
        pause();
        return resultat;
    }


    @Test
    public void unQuizCompletAvecLePseudoEtLaFin() throws Exception {
        Infos infos = lancer(Infos.class, new Intent());
        ((EditText) infos.findViewById(R.id.pseudo)).setText("Ana");
        clic(infos, R.id.active_n);

        tchat = lancer(Tchat.class, stockerQuiz(1));
        assertEquals("Cleaning a table", dernier().getEnonce());
        // Three pauses bring the chat to four messages, and the greeting includes the pseudo saved
        // through Infos above.
        pause();
        pause();
        pause();
        List<Message> m = messages();
        assertEquals(4, m.size());
        assertTrue(m.get(1).getEnonce().contains("Welcome Ana!"));

        ListView liste = liste(tchat);
        // The third row carries an image, and its click opens AfficheImage with a file path ending
        // in /APLUS/Quiz/table.png.
        liste.getAdapter().getView(2, null, liste).findViewById(R.id.image11).performClick();
        Intent image = suivante(tchat);
        assertEquals(AfficheImage.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("chImage").endsWith("/APLUS/Quiz/table.png"));
        File fichier = new File(image.getStringExtra("chImage"));
        // The test writes an 8x8 PNG at that path so AfficheImage has a file to decode into its
        // first content child.
        fichier.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(fichier)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewGroup contenu = (ViewGroup) lancer(AfficheImage.class, image).findViewById(android.R.id.content);
        assertNotNull(((ImageView) contenu.getChildAt(0)).getDrawable());

        View q = ligneQuestion();
        assertEquals("Question 3", texte(q, R.id.numq));
        Message r = repondre(q, R.id.button21);
        assertEquals(2, r.getType());
        assertEquals(1f, r.getResultRep(), 0);
        // The title shows the running score: one right answer worth one point gives "1.0 / 1.0".
        assertEquals("1.0 / 1.0", tchat.title.getText().toString());

        r = repondre(ligneQuestion(), R.id.button31);
        assertEquals(3, r.getType());
        assertEquals("Non", r.getEnonce());

        q = ligneQuestion();
        ListView choix = (ListView) q.findViewById(R.id.listView41);
        // Choices 0 and 2 are ticked through rows that the nested list's adapter builds, and the
        // grading gives 2 points.
        for (int i : new int[]{0, 2}) choix.getAdapter().getView(i, null, choix).findViewById(R.id.checkBox41).performClick();
        r = repondre(q, R.id.button41);
        assertEquals(2, r.getType());
        assertEquals(2f, r.getResultRep(), 0);

        q = ligneQuestion();
        ((EditText) q.findViewById(R.id.editText51)).setText("strip");
        r = repondre(q, R.id.button52);
        assertEquals(3, r.getType());
        // A wrong typed answer gives a type 3 row whose text is "trim".
        assertEquals("trim", r.getEnonce());

        r = repondre(ligneQuestion(), R.id.button31);
        assertEquals(22, r.getType());

        q = ligneQuestion();
        ((EditText) q.findViewById(R.id.editText61)).setText(" Null");
        assertEquals(2, repondre(q, R.id.button62).getType());

        // No repondre here: after this click one pause brings the type 33 explanation second from
        // last and the end row last.
        ligneQuestion().findViewById(R.id.button32).performClick();
        pause();
        m = messages();
        assertEquals(33, m.get(m.size() - 2).getType());
        assertEquals("Two spellings of one name count as two values.", m.get(m.size() - 2).getEnonce());
        assertEquals(4, dernier().getType());
        // The points from the rows above add up to 5 out of a possible 8, and the stored quiz now
        // has state 1 with those two scores.
        assertEquals("5.0 / 8.0", tchat.title.getText().toString());
        Devoir devoir = new DevoirsBD(tchat).showOneWithFile("1011102");
        assertEquals(1, devoir.getEtat());
        assertEquals(5f, devoir.getScoreEleve(), 0);
        assertEquals(8f, devoir.getScoreTotal(), 0);

        // The end row is the last in the list and shows the same final score as the title.
        View fin = liste.getAdapter().getView(messages().size() - 1, null, liste);
        assertEquals("5.0 / 8.0", texte(fin, R.id.noteTchat));
        // After the confirmation, buttont1 restarts Tchat on the same quiz id and clears its
        // messages.
        fin.findViewById(R.id.buttont1).performClick();
        oui();
        Intent encore = suivante(tchat);
        assertEquals(Tchat.class.getName(), encore.getComponent().getClassName());
        assertEquals("1011102", encore.getStringExtra("iddev"));
        assertNull(messages());

        // After the confirmation, buttont2 deletes the stored quiz and opens MesDevoirs.
        fin.findViewById(R.id.buttont2).performClick();
        oui();
        assertEquals(MesDevoirs.class.getName(), suivante(tchat).getComponent().getClassName());
        assertNull(new DevoirsBD(tchat).showOneWithFile("1011102"));
    }

    /** Quiz 0 stored as a user does, with its question file replaced by these questions. */
    private static Intent quizDe(String questions) throws Exception {
        Intent intent = stockerQuiz(0);
        // The stored question file, named "en_" plus quiz 0's id, is overwritten, so the test
        // chooses the questions.
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("en_1011101.json", android.content.Context.MODE_PRIVATE)) {
            out.write(("{\"questions\":[" + questions + "]}").getBytes("UTF-8"));
        }
        return intent;
    }

    @Test
    public void uneReponseSansSesAccentsEstJuste() throws Exception {
        tchat = lancer(Tchat.class, quizDe("{\"numQst\":\"1\",\"enonce\":\"Où s'affiche une alerte ?\",\"solution\":\"Une fenêtre\",\"typeQst\":\"5\",\"pt\":\"1\"}"));
        pause();
        View q = ligneQuestion();
        ((EditText) q.findViewById(R.id.editText51)).setText("une fenetre");
        q.findViewById(R.id.button52).performClick();
        pause();
        List<Message> m = messages();
        // One more message follows the grading, so the grade sits second from last.
        assertEquals(2, m.get(m.size() - 2).getType());
    }

    @Test
    public void unFichierDeQuestionsIllisibleFinitLeQuiz() throws Exception {
        Intent intent = stockerQuiz(0);
        // With the question file deleted before launch, the quiz ends at once with the type 4 row.
        RuntimeEnvironment.getApplication().deleteFile("en_1011101.json");
        tchat = lancer(Tchat.class, intent);
        pause();
        assertEquals(4, dernier().getType());
    }

    @Test
    public void unQuizInacheveReprendOuIlEnEtait() throws Exception {
        Intent intent = stockerQuiz(1);
        tchat = lancer(Tchat.class, intent);
        pause();
        pause();
        pause();
        List<Message> avant = messages();

        tchat = lancer(Tchat.class, intent);
        // A relaunch rebuilds the list from the stored messages and sets iq to 3, so the quiz goes
        // on where it stopped.
        assertEquals(avant.size(), liste(tchat).getAdapter().getCount());
        assertEquals(3, tchat.iq);
        repondre(ligneQuestion(), R.id.button21);
        // Answering the resumed question brings question "4".
        assertEquals("4", dernier().getNumQst());
    }

    @Test
    public void leMenuRefaitOuSupprimeLeQuiz() throws Exception {
        tchat = lancer(Tchat.class, stockerQuiz(0));
        pause();
        assertNotNull(menu(tchat).findItem(R.id.menu_tchat1));

        // The first menu item asks for confirmation, then restarts Tchat and clears the quiz's
        // messages.
        shadowOf(tchat).clickMenuItem(R.id.menu_tchat1);
        oui();
        assertEquals(Tchat.class.getName(), suivante(tchat).getComponent().getClassName());
        assertNull(messages());

        // The second menu item asks for confirmation, then removes the quiz record and opens
        // MesDevoirs.
        shadowOf(tchat).clickMenuItem(R.id.menu_tchat2);
        oui();
        assertEquals(MesDevoirs.class.getName(), suivante(tchat).getComponent().getClassName());
        assertNull(new DevoirsBD(tchat).showOneWithFile("1011101"));
    }
}
