package aplus.nettoyagedonneep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import serveurcontenu.ServeurContenu;

/**
 * Starts the content stand-in around each test class and waits for the screens' background loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AvecServeur {

    @BeforeClass
    public static void demarrerServeur() throws Exception {
        ServeurContenu.demarrer();
    }

    @AfterClass
    public static void arreterServeur() {
        ServeurContenu.arreter();
    }

    /**
     * Clears the override that pageDErreur sets, so an error page never carries over into the next
     * test.
     */
    @After
    public void contenuNormal() {
        System.clearProperty("stubs.content");
    }

    /** From here to the end of the test, the server answers only this path, with an error page. */
    static void pageDErreur(String chemin) throws Exception {
        // Each call makes a new temp directory, and the page sits at the relative path chemin
        // inside it.
        File page = new File(Files.createTempDirectory("contenu").toFile(), chemin);
        page.getParentFile().mkdirs();
        Files.writeString(page.toPath(), "<html><body>Erreur 500</body></html>");
        System.setProperty("stubs.content", page.getPath().substring(0, page.getPath().length() - chemin.length()));
    }

    /** Runs the main looper until the condition holds (AsyncTask results arrive there). */
    static void attendre(BooleanSupplier condition) throws InterruptedException {
        // The wait is bounded at 15 s, so it fails with an AssertionError instead of hanging.
        long fin = System.currentTimeMillis() + 15000;
        while (true) {
            // Idle before testing, so results already posted to the main looper count on the first
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > fin) throw new AssertionError("condition jamais remplie");
            // The short sleep gives the background threads time to post their results.
            Thread.sleep(20);
        }
    }

    static <T extends Activity> T lancer(Class<T> classe, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out.
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    static Intent suivante(Activity activite) {
        // This consumes the intent: each call returns the next started activity, or null when
        // there are none left.
        return shadowOf(activite).getNextStartedActivity();
    }

    static void clic(Activity activite, int id) {
        activite.findViewById(id).performClick();
    }

    static ListView liste(Activity activite) {
        return (ListView) activite.findViewById(R.id.listviewperso);
    }

    /** Waits for the list of a screen that loads in the background, then gives its rows' count. */
    static int lignes(Activity activite) throws InterruptedException {
        // The adapter is only set once the background load has finished, so a non-null adapter
        // means the rows are in.
        attendre(() -> liste(activite).getAdapter() != null);
        return liste(activite).getAdapter().getCount();
    }

    /** Stores quiz n of the sample sheet as a user does, through DevoirsOnlineI, and gives the Tchat intent. */
    static Intent stockerQuiz(int position) throws InterruptedException {
        Intent feuille = new Intent().putExtra("numFeuille", "5216_fr").putExtra("entete", "Quiz");
        DevoirsOnlineI ecran = lancer(DevoirsOnlineI.class, feuille);
        lignes(ecran);
        shadowOf(liste(ecran)).performItemClick(position);
        // A one-slot array lets the lambda keep the intent it consumed, because suivante cannot
        // give the same intent back twice.
        Intent[] tchat = new Intent[1];
        attendre(() -> (tchat[0] = suivante(ecran)) != null);
        return tchat[0];
    }

    /** The options menu that the screen makes. */
    static Menu menu(Activity activite) {
        // The PopupMenu exists only to supply an empty Menu for the screen to fill.
        Menu menu = new PopupMenu(activite, activite.getWindow().getDecorView()).getMenu();
        activite.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Answers yes to the dialog on screen. */
    static void oui() {
        // Only the most recent dialog is answered. The idle runs the work that the click posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses the language as Home's spinner saves it; the next screen opened uses it. */
    static void langue(String code) throws Exception {
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("langue_choisie.txt", Context.MODE_PRIVATE)) {
            // The "---" separator is the format Home writes; ProfilTest checks it with
            // startsWith("fr---").
            out.write((code + "---").getBytes());
        }
    }

    /** No network at all, for the screens' offline paths. */
    static void horsLigne() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both calls are needed: the active network is removed, and the network list is cleared
        // too.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
    }

    static boolean visible(Activity activite, int id) {
        return activite.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
