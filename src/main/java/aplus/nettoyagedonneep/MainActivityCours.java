/*
 * Shows a course's chapters as an expandable list, each chapter holding its parts, with one group
 * left open once the user expands one. Online, the GetChapitre task fetches the course JSON from
 * urlCours in the background, fills the shared expandableListDetail map and caches the raw text.
 * Offline, the cached text is read back and parsed the same way on the UI thread. Both paths turn
 * the "chapitre" and "partie" arrays into a map from chapter title to entries of the form
 * id_partie@@@titre, then hand it to ExpandableListAdapter.
 */
package aplus.nettoyagedonneep;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityCours extends CustomWindow {

    private ExpandableListView expandableListView;
    private ExpandableListAdapter expandableListAdapter;
    private List<String> expandableListTitle;
    /**
     * Keyed by chapter title in insertion order. A repeated title keeps its first position, but
     * its list is replaced by the later chapter's.
     */
    private Map<String, List<String>> expandableListDetail;
    private Map<String, List<String>> expandableListDetailId;
    private ProgressDialog pDialog;
    private List<String> expandableListId;
    /**
     * The selected course id from the launching intent, passed to the adapter; the cache file name
     * uses id_cours instead.
     */
    private String id_cours_select;
    private String titreCours;
    private int iconePartie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_cours);


        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            id_cours_select = extras.getString("id_cours_select");
            // The extra carries a string resource id, resolved here to the displayed course title.
            titreCours = getString(extras.getInt("titreCours"));
        }

        Intent intent=getIntent();

        // Defaults to 0 when the intent has no such extra.
        iconePartie=intent.getIntExtra("iconePartie",0);

        TextView titre_cours=(TextView)findViewById(R.id.titre_cours);
        titre_cours.setText(titreCours);


        title = (TextView)findViewById(R.id.title);
        title.setVisibility(View.GONE);


        ButtonAdd.setVisibility(View.GONE);
        ButtonCours.setVisibility(View.GONE);
        ButtonHome.setVisibility(View.VISIBLE);

        // The quiz buttons are made visible only when quizDispo is set; otherwise their visibility
        // is left unchanged.
        if(quizDispo) {
            ButtonMesQuis.setVisibility(View.VISIBLE);
        }

        if(quizDispo) {
            ButtonQuiz.setVisibility(View.VISIBLE);
        }

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView2);
        // Created before GetChapitre starts, because the task's background step puts chapters into
        // this map and onPostExecute reads it.
        expandableListDetail = new LinkedHashMap<String, List<String>>();
        if(isOnlinee(MainActivityCours.this)){
            new GetChapitre().execute();
        }else{

            //recuperer les chapitres et les parties du cours --> fichier json
            String chapitres_et_parties=ReadSettings(MainActivityCours.this, id_cours+"_chapitres"+".json",langue_choisie+"_");
            // An empty string means there is no usable cache for this course and language, so only
            // a message is shown and no list is built.
            if(chapitres_et_parties.equalsIgnoreCase("")){
                Toast.makeText(MainActivityCours.this, R.string.pas_connexion, Toast.LENGTH_LONG).show();
            }else{
                // Parsing json
                try {


                    JSONObject jsonObj = new JSONObject(chapitres_et_parties);
                    // Getting JSON Array node
                    JSONArray chapitres = jsonObj.getJSONArray("chapitre");
                    JSONArray parties = jsonObj.getJSONArray("partie");

                    // looping through All chapitres et parties
                    for (int i = 0; i < chapitres.length(); i++) {

                        JSONObject c = chapitres.getJSONObject(i);
                        Log.d("Titre-->",c.getString("titre"));

                        String id_chapitre = c.getString("id_chapitre");
                        String titre = c.getString("titre");

                        //faire le tour des parties pour trouver les parties du chapitre
                        List<String> liste_element_chapitre = new ArrayList<String>();

                        // Every part is scanned for each chapter, and parts with an empty title
                        // are left out. For example, chapter {id_chapitre:"3", titre:"Cellule"}
                        // with part {id_chapitre:"3", id_partie:"7", titre:"Intro"} gives
                        // "Cellule" -> ["7@@@Intro"].
                        for (int j = 0; j < parties.length(); j++) {
                            JSONObject p = parties.getJSONObject(j);
                            String id_chapitre_partie = p.getString("id_chapitre");
                            String titre_partie = p.getString("titre");

                            if(id_chapitre_partie.equalsIgnoreCase(id_chapitre) && !titre_partie.equalsIgnoreCase("")){

                                String id_partie = p.getString("id_partie");
                                liste_element_chapitre.add(id_partie+"@@@"+titre_partie);
                            }
                        }

                        expandableListDetail.put(titre,liste_element_chapitre);

                    }

                } catch (JSONException e) {
                    // Chapters added before the error stay in the map, so the list below still
                    // shows them.
                    e.printStackTrace();

                }


                expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
                expandableListAdapter = new ExpandableListAdapter(this, expandableListTitle, expandableListDetail,id_cours_select,iconePartie,true,langue_choisie);


                expandableListView.setAdapter(expandableListAdapter);
                int n = expandableListAdapter.getGroupCount();
                // All groups are expanded before the listener is attached, so this first expansion
                // does not trigger the collapse logic and every chapter starts open.
                for (int i = 0; i < n; i++) {
                    expandableListView.expandGroup(i);
                }
                expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // Collapsing every other group keeps one chapter open after the user
                        // expands it.
                        for (int i = 0; i < expandableListTitle.size(); i++) {
                            if (i != groupPosition) {
                                expandableListView.collapseGroup(i);
                            }
                        }
                    }
                });



            }


        }

    }


    /**
     * Builds a fixed three-group sample; HashMap does not keep insertion order, so the groups may
     * come back in any order.
     */
    private HashMap<String, List<String>> getData() {

        HashMap<String, List<String>> expandableListDetail = new HashMap<String, List<String>>();
        List<String> fruits = new ArrayList<String>();
        fruits.add("Apple");
        fruits.add("Banana");
        fruits.add("Orange");
        List<String> vegetables = new ArrayList<String>();
        vegetables.add("Carrot");
        vegetables.add("Broccoli");
        vegetables.add("Tomato");
        List<String> drinks = new ArrayList<String>();
        drinks.add("Water");
        drinks.add("Coffee");
        drinks.add("Tea");
        expandableListDetail.put("Fruits", fruits);
        expandableListDetail.put("Vegetables", vegetables);
        expandableListDetail.put("Drinks", drinks);

        return expandableListDetail;
    }

    private class GetChapitre extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivityCours.this, R.style.AlertDialogCustomStyle);
            pDialog.setMessage(getString(R.string.chargement));
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            try {
                String jsonStr = sh.makeServiceCall(urlCours, 1);

                // A null or empty response skips parsing and the cache write, leaving the map
                // empty and the list with no groups.
                if (jsonStr != null && !jsonStr.equalsIgnoreCase("")) {

                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray chapitres = jsonObj.getJSONArray("chapitre");
                    JSONArray parties = jsonObj.getJSONArray("partie");

                    Log.d("CCCCCC",urlCours);

                    // looping through All chapitres et parties
                    for (int i = 0; i < chapitres.length(); i++) {

                        JSONObject c = chapitres.getJSONObject(i);
                        Log.d("Titre-->",c.getString("titre"));

                        String id_chapitre = c.getString("id_chapitre");
                        String titre = c.getString("titre");

                        //faire le tour des parties pour trouver les parties du chapitre
                        List<String> liste_element_chapitre = new ArrayList<String>();

                        for (int j = 0; j < parties.length(); j++) {
                            JSONObject p = parties.getJSONObject(j);
                            String id_chapitre_partie = p.getString("id_chapitre");
                            String titre_partie = p.getString("titre");

                            if(id_chapitre_partie.equalsIgnoreCase(id_chapitre) && !titre_partie.equalsIgnoreCase("")){

                                String id_partie = p.getString("id_partie");
                                liste_element_chapitre.add(id_partie+"@@@"+titre_partie);
                            }
                        }

                        // Filled off the UI thread; AsyncTask makes these writes visible to
                        // onPostExecute.
                        expandableListDetail.put(titre,liste_element_chapitre);

                    }

                    //enregistrer le fichier json, once it has been read whole, so a bad answer
                    //keeps the previous cache
                    WriteSettings(MainActivityCours.this,jsonStr,id_cours+"_chapitres"+".json",langue_choisie+"_");
                }

            } catch (JSONException e) {
                // Only JSONException is caught here; the chapters read before it still reach
                // onPostExecute.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // Runs whether or not the fetch succeeded, so a failed fetch shows an empty list
            // rather than the cached chapters.
            expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
            expandableListAdapter = new ExpandableListAdapter(MainActivityCours.this, expandableListTitle, expandableListDetail,id_cours_select,iconePartie,true,langue_choisie);


            expandableListView.setAdapter(expandableListAdapter);
            int n = expandableListAdapter.getGroupCount();
            for (int i = 0; i < n; i++) {
                expandableListView.expandGroup(i);
            }
            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    for (int i = 0; i < expandableListTitle.size(); i++) {
                        if (i != groupPosition) {
                            expandableListView.collapseGroup(i);
                        }
                    }
                }
            });

        }

    }

}
