package aplus.nettoyagedonneep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    /** Runs the main looper until the condition holds (AsyncTask results arrive there). */
    static void attendre(BooleanSupplier condition) throws InterruptedException {
        long fin = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > fin) throw new AssertionError("condition jamais remplie");
            Thread.sleep(20);
        }
    }

    static <T extends Activity> T lancer(Class<T> classe, Intent intent) {
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    static Intent suivante(Activity activite) {
        return shadowOf(activite).getNextStartedActivity();
    }

    static void clic(Activity activite, int id) {
        activite.findViewById(id).performClick();
    }

    static boolean visible(Activity activite, int id) {
        return activite.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
