/*
 * Checks that the app list shows three titles in order, and that tapping the second row's app area
 * opens that app's link with a VIEW intent.
 */
package aplus.nettoyagedonneep;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The maker's store list.
 */
public class MyMenuTest extends AvecServeur {

    @Test
    public void listeLesAppsEtOuvreLeLienDeLaSeconde() throws Exception {
        MyMenu ecran = lancer(MyMenu.class, new Intent());
        ListView liste = liste(ecran);
        assertEquals(3, lignes(ecran));
        String[] titres = {"Data cleaning", "Statistics basics", "Spreadsheet quiz"};
        for (int i = 0; i < titres.length; i++) {
            // Rows are built by the adapter with no view to reuse, so titles are read without
            // depending on the on-screen layout.
            assertEquals(titres[i], ((TextView) liste.getAdapter().getView(i, null, liste).findViewById(R.id.titre)).getText().toString());
        }
        View seconde = liste.getAdapter().getView(1, null, liste);
        // The click goes to the row's inner zoneApp view, not to the list item, since that inner
        // view carries the link.
        seconde.findViewById(R.id.zoneApp).performClick();
        Intent lien = suivante(ecran);
        assertEquals(Intent.ACTION_VIEW, lien.getAction());
        assertEquals(Uri.parse("https://edu-vendor.example/apps/2"), lien.getData());
    }
}
