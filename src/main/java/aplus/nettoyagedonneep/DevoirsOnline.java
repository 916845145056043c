/*
 * Loads the list of quiz sheets from urlQuiz in a background task and shows their titles. A tap
 * starts DevoirsOnlineI with the sheet's id as "numFeuille" and its title as "entete", the two
 * extras that screen reads. The task fills the activity's listItem and progressBar fields, and the
 * adapter and the click handler are set only once it finishes.
 */
package aplus.nettoyagedonneep;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of quiz sheets (urlQuiz): lists the sheets and opens the one tapped in DevoirsOnlineI.
 */
public class DevoirsOnline extends CustomWindow {

    private ListView maListViewPerso;
    /**
     * Each row is a map with the keys "id" and "titre". The adapter binds "titre", and the click
     * handler reads both keys.
     */
    ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
    ProgressDialog progressBar;
    ServiceHandler sh = new ServiceHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        maListViewPerso = (ListView) findViewById(R.id.listviewperso);
        title = (TextView) findViewById(R.id.titreDetail);
        title.setText(R.string.quiz);

        // title and both buttons are inherited from CustomWindow; this screen makes both
        // navigation buttons visible.
        ButtonHome.setVisibility(View.VISIBLE);
        ButtonMesQuis.setVisibility(View.VISIBLE);

        new GetFeuilles().execute();
    }

    // Chargement du groupe : la liste de ses feuilles
    private class GetFeuilles extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressBar = new ProgressDialog(DevoirsOnline.this, R.style.AlertDialogCustomStyle);
            progressBar.setMessage(getString(R.string.chargement));
            progressBar.setCancelable(false);
            progressBar.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A null body, from a failed request or an error status, ends the task with false
            // before any parsing.
            String jsonStr = sh.makeServiceCall(urlQuiz, 1);
            if (jsonStr == null) return false;
            try {
                JSONArray feuilles = new JSONObject(jsonStr).getJSONArray("feuilles");
                // If an entry lacks "id" or "titre", an exception is thrown mid-loop, so rows
                // parsed before it stay in listItem while the task reports false.
                for (int i = 0; i < feuilles.length(); i++) {
                    JSONObject c = feuilles.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", c.getString("id"));
                    map.put("titre", c.getString("titre"));
                    listItem.add(map);
                }
                return true;
            } catch (JSONException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            progressBar.dismiss();
            // On failure the toast appears but the adapter is still set, so the list shows
            // whatever rows were parsed, possibly none.
            if (!ok) Toast.makeText(DevoirsOnline.this, R.string.pas_connexion, Toast.LENGTH_LONG).show();

            maListViewPerso.setAdapter(new SimpleAdapter(DevoirsOnline.this, listItem, R.layout.affichageitem,
                    new String[]{"titre"}, new int[]{R.id.titre}));
            maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    // The adapter's items are the maps of listItem, so this cast recovers the
                    // sheet's id and title.
                    HashMap<String, String> map = (HashMap<String, String>) maListViewPerso.getItemAtPosition(position);
                    Intent intent = new Intent(DevoirsOnline.this, DevoirsOnlineI.class);
                    intent.putExtra("numFeuille", map.get("id"));
                    intent.putExtra("entete", map.get("titre"));
                    startActivity(intent);
                }
            });
        }
    }
}
