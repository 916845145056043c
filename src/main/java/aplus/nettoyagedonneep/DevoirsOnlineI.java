/*
 * Shows one sheet's quizzes and, when one is tapped, downloads that quiz, stores its JSON and a
 * table row for it, and opens it in Tchat. onCreate builds the sheet URL from the "numFeuille"
 * extra and starts GetFeuille. When that list finishes, each tap starts a new GetDevoir, whose
 * onPostExecute does every write before starting Tchat with the quiz's id as "iddev". Both tasks
 * share the progressBar field and the ServiceHandler.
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
 * One sheet of quizzes (extra "numFeuille", heading "entete"): lists its quizzes and, on a tap,
 * downloads the quiz, stores it for Tchat and MesDevoirs, and opens it in Tchat.
 */
public class DevoirsOnlineI extends CustomWindow {

    private ListView maListViewPerso;
    ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
    ProgressDialog progressBar;
    ServiceHandler sh = new ServiceHandler();
    /**
     * Stays empty when the intent has no extras, which gives the URL urlQuizI + "class/.json".
     */
    String numFeuille = "";
    /**
     * Used on the UI thread in GetDevoir.onPostExecute to look up and insert the quiz row.
     */
    DevoirsBD db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        maListViewPerso = (ListView) findViewById(R.id.listviewperso);
        db = new DevoirsBD(this);

        Bundle extras = getIntent().getExtras();
        title = (TextView) findViewById(R.id.titreDetail);
        if (extras != null) {
            numFeuille = extras.getString("numFeuille");
            title.setText(extras.getString("entete"));
        }

        ButtonHome.setVisibility(View.VISIBLE);
        ButtonMesQuis.setVisibility(View.VISIBLE);

        new GetFeuille().execute(urlQuizI + "class/" + numFeuille + ".json");
    }

    /**
     * Shows a loading dialog that cannot be cancelled and returns it so the caller can dismiss it
     * later. Both tasks store it in progressBar.
     */
    private ProgressDialog afficheChargement() {
        ProgressDialog dialog = new ProgressDialog(this, R.style.AlertDialogCustomStyle);
        dialog.setMessage(getString(R.string.chargement));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    // Chargement de la feuille : la liste de ses devoirs
    private class GetFeuille extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressBar = afficheChargement();
        }

        @Override
        protected Boolean doInBackground(String... url) {
            String jsonStr = sh.makeServiceCall(url[0], 1);
            if (jsonStr == null) return false;
            try {
                JSONArray devoirs = new JSONObject(jsonStr).getJSONArray("devoirs");
                for (int i = 0; i < devoirs.length(); i++) {
                    JSONObject c = devoirs.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // All seven keys are required. One missing key throws JSONException, and the
                    // task returns false while keeping the rows read so far.
                    for (String cle : new String[]{"id", "titre", "description", "discipline", "niveau", "specialite", "duree"}) {
                        map.put(cle, c.getString(cle));
                    }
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
            if (!ok) Toast.makeText(DevoirsOnlineI.this, R.string.pas_connexion, Toast.LENGTH_LONG).show();

            // The description goes into each row's R.id.niveau view, beside the title in
            // R.id.titre.
            maListViewPerso.setAdapter(new SimpleAdapter(DevoirsOnlineI.this, listItem, R.layout.affichageitem,
                    new String[]{"titre", "description"}, new int[]{R.id.titre, R.id.niveau}));
            maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    new GetDevoir((HashMap<String, String>) maListViewPerso.getItemAtPosition(position)).execute();
                }
            });
        }
    }

    // Chargement d'un devoir, puis enregistrement pour Tchat et MesDevoirs
    private class GetDevoir extends AsyncTask<Void, Void, Integer> {
        HashMap<String, String> map;
        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask runs the two in that order,
         * so the body is present whenever the count is 0 or more.
         */
        String jsonStr;

        GetDevoir(HashMap<String, String> map) {
            this.map = map;
        }

        @Override
        protected void onPreExecute() {
            progressBar = afficheChargement();
        }

        /**
         * The number of questions, or -1 when the quiz can't be loaded or read.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            jsonStr = sh.makeServiceCall(urlQuizI + "devoir/" + map.get("id") + ".json", 1);
            if (jsonStr == null) return -1;
            try {
                // Only the length of the questions array is taken here. The whole body stays in
                // jsonStr so it can be saved.
                return new JSONObject(jsonStr).getJSONArray("questions").length();
            } catch (JSONException e) {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer nbrQuestion) {
            progressBar.dismiss();
            // A count of -1 means nothing is written and Tchat is not opened.
            if (nbrQuestion < 0) {
                Toast.makeText(DevoirsOnlineI.this, R.string.pas_connexion, Toast.LENGTH_LONG).show();
                return;
            }
            // The file name starts with the language's code: MesDevoirs lists a language's quizzes by it.
            String iddevoir = replaceCharactersWithNumbers(langue_choisie) + map.get("id");
            // For quiz id "42", the name is the converted language code followed by "42", and it
            // is passed with ".json" appended.
            WriteSettings(DevoirsOnlineI.this, jsonStr, iddevoir + ".json", langue_choisie + "_");
            // The row is inserted only when no row has this file yet. Downloading the same quiz
            // again hands its JSON to WriteSettings again but keeps the earlier row with its
            // progress and scores.
            if (db.showOneWithFile(iddevoir) == null) {
                // A new quiz starts at question 0, with both scores and etat at 0.
                db.insertDevoir(new Devoir(iddevoir, map.get("titre"), map.get("description"), map.get("discipline"), map.get("niveau"),
                        map.get("specialite"), map.get("duree"), nbrQuestion, 0, 0f, 0f, 0));
            }
            WriteSettings(DevoirsOnlineI.this, "1@@@", "etatmesquiz.txt", langue_choisie + "_");

            Intent intent = new Intent(DevoirsOnlineI.this, Tchat.class);
            intent.putExtra("iddev", iddevoir);
            startActivity(intent);
        }
    }
}
