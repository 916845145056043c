/*
 * Gets the launcher intent from the package manager instead of naming a class, launches that
 * activity, then prints its class name and every visible non-empty text, depth first. It then
 * draws the decor view into a bitmap and saves it as a PNG. Native graphics mode lets the draw
 * call render real pixels.
 */
package aplus.nettoyagedonneep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the manifest's LAUNCHER activity under Robolectric with
 * the content stand-in running, prints the texts on screen and writes target/demarrage.png.
 * Not a test: surefire runs it only when asked with -Dtest=Demarrage.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage extends AvecServeur {

    @Test
    public void demarrer() throws Exception {
        Context contexte = RuntimeEnvironment.getApplication();
        Intent lanceur = contexte.getPackageManager().getLaunchIntentForPackage(contexte.getPackageName());
        // asSubclass turns the manifest's class name into a launchable type and throws
        // ClassCastException if that class is not an Activity.
        Activity ecran = lancer(Class.forName(lanceur.getComponent().getClassName()).asSubclass(Activity.class), lanceur);
        View decor = ecran.getWindow().getDecorView();
        System.out.println("Écran : " + ecran.getClass().getSimpleName());
        afficherTextes(decor);

        // The size comes from the decor view after setup; Bitmap.createBitmap throws if the width
        // or height is zero.
        Bitmap image = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(image));
        // The path is relative, so the image is written under the working directory.
        File png = new File("target/demarrage.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Image de l'écran : " + png.getAbsolutePath());
    }

    private static void afficherTextes(View vue) {
        // A hidden or gone view is skipped together with all of its children.
        if (vue.getVisibility() != View.VISIBLE) return;
        if (vue instanceof TextView && ((TextView) vue).getText().length() > 0) {
            System.out.println("  " + ((TextView) vue).getText());
        }
        if (vue instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) afficherTextes(((ViewGroup) vue).getChildAt(i));
        }
    }
}
