/*
 * Lists the quizzes saved in DevoirsBD whose file id belongs to the chosen language, with each
 * quiz's title, its score out of its total, and its state. Tapping a row opens Tchat with that
 * quiz's file id. The menu can wipe both DevoirsBD and MessagesBD and restart the screen.
 */
package aplus.nettoyagedonneep;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MesDevoirs extends CustomWindow{

    private ListView maListViewPerso;

    /**
     * Kept as fields so the menu's reset can call onUpgrade on both stores.
     */
    DevoirsBD db;
    MessagesBD dbm;

    /**
     * Builds one row map per saved quiz, keeps only those of the current language, and binds them
     * with a SimpleAdapter; the click handler relies on the iddevoir key, and the adapter maps the
     * other five keys to views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mes_devoirs);

        this.maListViewPerso = (ListView) findViewById(R.id.listviewperso);

        title = (TextView)findViewById(R.id.title);
        title.setText("");

        // The cours and quiz buttons are made visible only when coursDispo or quizDispo is set.
        if(coursDispo) ButtonCours.setVisibility(View.VISIBLE);
        ButtonHome.setVisibility(View.VISIBLE);
        ButtonMesQuis.setVisibility(View.GONE);
        if(quizDispo) ButtonQuiz.setVisibility(View.VISIBLE);

        //creation d'une ArrayList qui contiendra les informations a afficher dans la ListView
        ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();

        dbm = new MessagesBD(this);
        db = new DevoirsBD(this);
        List<Devoir> lesDevoirs = db.getAllDevoir2();
        // A null list sends the user to Home with the info2 toast; this onCreate still continues
        // and binds an empty list.
        if(lesDevoirs!=null)
        for(Devoir devoir : lesDevoirs) {
            //creation d'une HashMap pour y inserer les informations d'un devoir
            HashMap<String, String> map = new HashMap<String, String>();

            if(devoir!= null){
                map.put("iddevoir", devoir.getFile());
                map.put("titre", devoir.getTitre());
                map.put("niveau", "");
                // The pupil's score comes first, so 15 out of 20 shows as "15 / 20".
                map.put("score", devoir.getScoreEleve()+" / "+devoir.getScoreTotal());
                // State 1 shows info7; any other value shows info8.
                if (devoir.getEtat()==1) map.put("etat", getString(R.string.info7));
                else map.put("etat", getString(R.string.info8));

                // Stored as the decimal text of the drawable id; SimpleAdapter turns such text
                // back into an image resource for the img view.
                map.put("img", String.valueOf(R.drawable.imesquiz));
                // A map is built for every quiz, but it is kept only when the quiz id starts with
                // the language code.
                if(unQuizDeLaLangue(devoir.getFile())){
                    listItem.add(map);
                }
            }
        } else{
            Toast.makeText(this, getString(R.string.info2)
                    , Toast.LENGTH_LONG).show();
            Intent intent = new Intent(MesDevoirs.this, Home.class);
            startActivity(intent);
        }

        //creation d'un SimpleAdapter qui se chargera de mettre les items presentes dans notre list (listitem) dans la vue affichageitem
        SimpleAdapter mSchedule = new SimpleAdapter (this.getBaseContext(), listItem, R.layout.affichageitem,
                new String[] {"img", "titre", "niveau", "score", "etat"},
                new int[] {R.id.img, R.id.titre, R.id.niveau, R.id.score, R.id.etat});

        //on attribut notre adapter a notre listView
        maListViewPerso.setAdapter(mSchedule);

        maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v,int position, long id)
            {
                // The row item is the HashMap added to listItem, so its iddevoir value is the quiz
                // file id sent as iddev.
                @SuppressWarnings("unchecked")
                HashMap<String, String> map = (HashMap<String, String>)maListViewPerso.getItemAtPosition(position);
                Intent intent = new Intent(MesDevoirs.this, Tchat.class);
                intent.putExtra("iddev", map.get("iddevoir"));
                startActivity(intent);
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    // true when the quiz id starts with the code of the chosen language
    public static boolean unQuizDeLaLangue(String idQuiz){
        // The id must be longer than the code: with code "12", "12045" matches but "12" alone or
        // "13045" do not; letter case is ignored.
        boolean b = false;
        String code = replaceCharactersWithNumbers(langue_choisie);
        if(idQuiz.length()>code.length()){
            if((idQuiz.substring(0, code.length())).equalsIgnoreCase(code)) b = true;
        }
        return b;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mes_devoirs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Asks for confirmation before wiping both stores; it returns false after only showing
            // the dialog.
            case R.id.menu_tchat2:
                AlertDialog.Builder alert0= new AlertDialog.Builder(this);
                alert0.setIcon(R.mipmap.ic_launcher);
                alert0.setMessage(getString(R.string.info3));

                alert0.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // After both stores run onUpgrade, this screen is started again so the
                        // list is rebuilt from them, and the stale one closes.
                        dbm.onUpgrade();
                        db.onUpgrade();
                        Intent intent = new Intent(MesDevoirs.this, MesDevoirs.class);
                        startActivity(intent);
                        finish();
                    }
                });


                alert0.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alert0.show();

                return false;
            case R.id.option:
                return true;

            // Closes only this screen.
            case R.id.quitter:
                super.finish();
                return true;
            default:
                return false;
        }

    }
}
