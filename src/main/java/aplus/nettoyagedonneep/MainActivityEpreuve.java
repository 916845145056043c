/*
 * Builds this screen's two-level list of quizzes. A background task fetches a top-level JSON
 * document of parts, then one JSON document of sub-parts for each part. Each document comes from
 * the server, with every valid answer cached in a private file, or from those cached files when
 * offline or when the fetch fails. Each part and its sub-parts are flattened into one sequence of
 * positions. That sequence is shared by the SparseArrays groups, types, liens and descs and by the
 * parallel arrays idGroup to lienPub, which agrandir keeps large enough. onPostExecute then hands
 * all of them to MyExpandableListAdapter on the UI thread, while banner and interstitial ads are
 * requested in onCreate alongside the task.
 */
package aplus.nettoyagedonneep;

import static android.content.ContentValues.TAG;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityEpreuve extends CustomWindow implements View.OnClickListener{

    /**
     * Set once in onCreate from isOnline, before the task starts; it chooses server or cache in
     * doInBackground and is also passed to the adapter.
     */
    public boolean connecte = true;
    /**
     * Holds the activity so the background task can open cached files through ReadSettings.
     */
    public Context contextMain = null;

    // name of the cached main JSON file
    String fileUrl = numApp + ".jsonn";


    // JSON Node names
    private static final String TAG_PARTIE = "partie";
    private static final String TAG_EMPLOYES = "employes";
    private static final String TAG_ID = "id";
    private static final String TAG_FIRST_NAME = "nom";
    private static final String TAG_LAST_NAME = "prenom";
    private static final String TAG_EMAIL = "mail";
    private static final String TAG_ADDRESS = "adresse";
    private static final String TAG_NBR = "nbr";
    private static final String TAG_PHONE = "telephone";
    private static final String TAG_PROFESSIONAL_PHONE = "personnel";
    private static final String TAG_PERSONAL_PHONE = "professionnel";


    private static final String P_ID = "id";
    private static final String P_NOM = "nom";
    private static final String P_NBR = "nbr";
    private static final String P_PARTIE = "partie";


    // parties JSONArray
    JSONArray parties = null;

    /**
     * Current length of the six parallel arrays; agrandir doubles it, so it is a starting size
     * rather than a cap on entries.
     */
    int maxGroup = 200;

    // Hashmap for ListView
    ArrayList<HashMap<String, String>> partieList;


    /**
     * Keyed by flattened position; each Group carries the label shown for a part, a sub-part or an
     * ad entry.
     */
    SparseArray<Group> groups = new SparseArray<Group>();

    /**
     * types, liens and descs each get, at every position, a Group named with that position's
     * number, such as "5" at position 5; nivs is filled only by createData.
     */
    SparseArray<Group> types = new SparseArray<Group>();
    SparseArray<Group> liens = new SparseArray<Group>();
    SparseArray<Group> descs = new SparseArray<Group>();
    SparseArray<Group> nivs = new SparseArray<Group>();

    /**
     * Indexed by the same flattened position as groups: idGroup holds the parsed id, nameGroup the
     * decoded name, sousGroup the index of the owning part in the top-level array, isheadGroup
     * marks top-level parts, ispubGroup marks ad entries and lienPub holds their link.
     */
    int idGroup[] = new int[maxGroup];
    String nameGroup[] = new String[maxGroup];
    String lienPub[] = new String[maxGroup];
    int sousGroup[] = new int[maxGroup];
    boolean isheadGroup[] = new boolean[maxGroup];
    boolean ispubGroup[] = new boolean[maxGroup];



    JSONArray employes = null;


    ArrayList<HashMap<String, String>> employesList;

    DevoirsBD db;
    MessagesBD dbm;
    private ProgressDialog pDialog;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    public MainActivityEpreuve() {
        employesList = new ArrayList<HashMap<String, String>>();
    }

    /**
     * Sets up the header buttons, starts GetPartie and then requests the ads; the task runs on its
     * own thread, so the ads are requested while the list is still loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_epreuve);

        contextMain = this;

        title = (TextView)findViewById(R.id.title);
        title.setText(nameApp);

        ButtonCours.setVisibility(View.GONE);
        ButtonMesQuis.setVisibility(View.VISIBLE);
        ButtonQuiz.setVisibility(View.VISIBLE);
        ButtonHome.setVisibility(View.VISIBLE);
        String res = getEtatMesDevoirs();

        // The my-quizzes button stays visible only when getEtatMesDevoirs returns "1", compared
        // ignoring case.
        if(!res.equalsIgnoreCase("1")){
            ButtonMesQuis.setVisibility(View.GONE);
        }

        // online: fetch the quizzes, offline: read the local copies
        if(isOnline()){
            connecte = true;
            new GetPartie().execute();
        }else{
            connecte = false;
            new GetPartie().execute();
        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);


        AdRequest adRequestInter = new AdRequest.Builder().build();

        // The interstitial arrives asynchronously; the callback stores it in mInterstitialAd, or
        // null on failure, and the adapter later receives whatever the field holds when
        // onPostExecute runs.
        InterstitialAd.load(this,getString(R.string.interstitial_full_screen), adRequestInter,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.d(TAG, loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });

        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }

    }

    /**
     * Doubles the per-entry arrays when index is past their end, so a list of more than maxGroup
     * parts and sub-parts keeps every entry.
     */
    void agrandir(int index) {
        // Called with the next index about to be written, which grows by one at a time, so one
        // doubling is enough: index 200 with maxGroup 200 grows all six arrays to 400, keeping the
        // old entries and padding with 0, null or false.
        if (index < maxGroup) return;
        maxGroup = 2 * maxGroup;
        idGroup = Arrays.copyOf(idGroup, maxGroup);
        nameGroup = Arrays.copyOf(nameGroup, maxGroup);
        lienPub = Arrays.copyOf(lienPub, maxGroup);
        sousGroup = Arrays.copyOf(sousGroup, maxGroup);
        isheadGroup = Arrays.copyOf(isheadGroup, maxGroup);
        ispubGroup = Arrays.copyOf(ispubGroup, maxGroup);
    }

    /**
     * Reads the private file named pref followed by file, such as the language prefix, "_" and an
     * id plus ".json", and returns its whole text; a missing or unreadable file gives an empty
     * string rather than null or an exception.
     */
    @Override
    public String ReadSettings(Context context, String file, String pref){
        FileInputStream fIn = null;
        InputStreamReader isr = null;

        String chaine=null;
        // The buffer size sets only the chunk size; the loop below appends chunks until read
        // reports the end of the stream.
        char[] inputBuffer= new char[12550];

        try {
            file= pref+file;
            fIn = context.openFileInput(file);
            isr = new InputStreamReader(fIn);
            // read until the end, as one read may stop before it
            StringBuilder lu = new StringBuilder();
            for (int n; (n = isr.read(inputBuffer)) > 0; ) lu.append(inputBuffer, 0, n);
            chaine = lu.toString();

        } catch (Exception e) {

        } finally {
            try {
                // Closing the reader also closes the FileInputStream beneath it.
                if (isr != null) isr.close();
            } catch (IOException e) {
            }
        }

        if(chaine==null) chaine="";
        return chaine;
    }


    /**
     * Wipes DevoirsBD through onUpgrade, then inserts two sample quizzes with ids "1002" and
     * "1003".
     */
    public void testerDevoir2(){
        db = new DevoirsBD(this);
        db.onUpgrade();
        Devoir dev = new Devoir("1002", "ici c est un texte de description qui ne demande pas de reponse", "Reproduction sexu\ufffde et type de reproduction2", "Sciences de la vie et de la terre", "Terminale", "sciences", "00:15:00", 20, 15, 20f, 4f, 0);
        Devoir dev2 = new Devoir("1003", "ici c est un texte de description qui ne demande pas de reponse et qui provient du prof", "", "Sciences de la vie et de la terre", "Terminale", "sciences", "00:15:00", 20, 15, 20f, 4f, 0);

        db.insertDevoir(dev);
        db.insertDevoir(dev2);
    }

    /**
     * MODE_PRIVATE makes each call replace the whole file. Write errors are swallowed and the
     * caller is not told.
     */
    public void WriteSettings(String data, String file, String pref){
        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;
        // Uses the same pref-then-file naming as ReadSettings, so a written copy is found again
        // with the same arguments.
        file = pref+file;
        try{
            fOut = openFileOutput(file, Context.MODE_PRIVATE);
            osw = new OutputStreamWriter(fOut);
            osw.write(data);
            osw.flush();

        }catch (Exception e) {

        }finally{
            try {
                if (osw != null) osw.close();
                if (fOut != null) fOut.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * A network that is still connecting counts as online; with no active network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        boolean ok=false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if(ni!=null && ni.isConnectedOrConnecting()) ok=true;
        return ok;
    }

    /**
     * Shows msg in a dialog titled with the app name; the OK handler is empty, because the dialog
     * closes by itself when a button is pressed.
     */
    public void afficheMessage(String msg){
        AlertDialog.Builder alert0 = new AlertDialog.Builder(this);
        alert0.setTitle(nameApp);
        alert0.setIcon(R.mipmap.ic_launcher);
        alert0.setMessage(msg);

        alert0.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

            }
        });

        alert0.show();
    }

    /**
     * Fills the five SparseArrays at keys 0 to 4 with sample groups of five children each; the
     * nivs groups get no children.
     */
    public void createData() {
        for (int j = 0; j < 5; j++) {
            Group gTT = new Group("Testerr sdsv wefwe wewewe d dsj diks ksdj sdjdf dd sdsdd sdfd dkf sdfksdjfd kdsjd dskdjsd" + j);
            Group typeT = new Group("web" + j);
            Group lienT = new Group("lien" + j);
            Group descT = new Group("desc" + j);
            Group nivT = new Group("niv" + j);
            for (int k = 0; k < 5; k++) {
                gTT.children.add("SubItemiciwefwfwewefwefwefwwfewfwefewfwewwewew" + k);
                typeT.children.add("web" + k);
                lienT.children.add("lien" + k);
                descT.children.add("desc" + k);
            }
            groups.append(j, gTT);
            types.append(j, typeT);
            liens.append(j, lienT);
            descs.append(j, descT);
            nivs.append(j, nivT);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, while doInBackground fills the
     * activity's shared arrays, which the adapter reads only after that has finished.
     */
    private class GetPartie extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivityEpreuve.this, R.style.AlertDialogCustomStyle);
            pDialog.setMessage(getString(R.string.chargement));
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = "";
            // Offline, the cached top-level document is read under the language prefix, so each
            // language keeps its own copy.
            if(!connecte) { // lire en local
                try {
                    jsonStr = ReadSettings(contextMain,fileUrl, langue_choisie+"_");
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }else{
                try{
                    // Making a request to url and getting response
                    jsonStr = sh.makeServiceCall(url, 1);
                    jsonStr = decode(jsonStr);
                    // a bad answer throws here, before it replaces the cache
                    new JSONObject(jsonStr).getJSONArray(TAG_PARTIE);
                    WriteSettings(jsonStr,fileUrl,langue_choisie+"_");
                }catch(Exception e) {
                    // fall back to the local copy
                    try{
                        jsonStr = ReadSettings(contextMain,fileUrl, langue_choisie+"_");
                    }catch(Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }


            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    parties = jsonObj.getJSONArray(TAG_PARTIE);
                    // Reused for every part and sub-part; each new Group is already stored in the
                    // SparseArrays, so overwriting the variable loses nothing.
                    Group gTT = null;
                    Group typeT = null;
                    Group lienT = null;
                    Group descT = null;

                    // position of the current entry in the flattened group list
                    int idgi = 0;

                    // looping through all parties
                    for (int i = 0; i < parties.length(); i++) {
                        // Worked example: if part 0 has two sub-parts, it takes position 0 and its
                        // sub-parts take 1 and 2, each written at idgi+1 before idgi++. The final
                        // idgi++ then places part 1 at position 3.
                        JSONObject c = parties.getJSONObject(i);
                        // Runs before anything is written at idgi, which may equal the current
                        // array length.
                        agrandir(idgi);

                        String id = c.getString(P_ID);
                        String nom = c.getString(P_NOM);
                        Log.d("KKKKK- ", "> " + nom);
                        nom = decode2(nom);
                        c.getString(P_NBR);


                        Log.d("LLLLLL- ", "> " + nom);


                        gTT = new Group(nom);
                        typeT = new Group(""+idgi);
                        lienT = new Group(""+idgi);
                        descT = new Group(""+idgi);

                        groups.append(idgi, gTT);

                        types.append(idgi, typeT);
                        liens.append(idgi, lienT);
                        descs.append(idgi, descT);

                        idGroup[idgi] = Integer.parseInt(id);
                        nameGroup[idgi] = nom;
                        // A head stores its own index in the top-level array, and its sub-parts
                        // below store the same i, which links them to their part.
                        sousGroup[idgi] = i;
                        isheadGroup[idgi] = true;
                        ispubGroup[idgi] = false; //devoir

                        // Reset before loading this part's own sub-part document, named by its id
                        // plus ".json", so id 12 uses "12.json".
                        jsonStr = "";

                        if(!connecte) { // lire en local
                            try {
                                jsonStr = ReadSettings(contextMain,id+".json", langue_choisie+"_");
                            }catch(Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            try {
                                // Making a request to url and getting response
                                jsonStr = sh.makeServiceCall(url1+id+".json", 1);
                                jsonStr = decode(jsonStr);
                                // Same check as the top-level fetch: only an answer holding a
                                // partie array overwrites this part's cached file.
                                new JSONObject(jsonStr).getJSONArray(TAG_PARTIE);
                                WriteSettings(jsonStr,id+".json",langue_choisie+"_");
                            }catch(Exception e){
                                // fall back to the local copy
                                try{
                                    jsonStr = ReadSettings(contextMain,id+".json", langue_choisie+"_");
                                }catch(Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }

                        if(jsonStr != null){
                            // sous niveau

                            try {
                                // A parse error here drops only the sub-parts not yet added for
                                // this part; the head entry remains and idgi still advances below.
                                JSONObject jsonObj2 = new JSONObject(jsonStr);

                                // Getting JSON Array node
                                JSONArray parties2 = jsonObj2.getJSONArray(TAG_PARTIE);

                                // looping through the sub-parties
                                for (int j = 0; j < parties2.length(); j++) {
                                    JSONObject c2 = parties2.getJSONObject(j);
                                    // Sub-parts are written at idgi+1, one past the last entry
                                    // written.
                                    agrandir(idgi+1);

                                    id = c2.getString(P_ID);
                                    nom = c2.getString(P_NOM);
                                    nom = decode2(nom);
                                    c2.getString(P_NBR);


                                    ispubGroup[idgi+1] = false; // devoir
                                    // A length above 3 keeps substring(0, 4) in range; a name
                                    // starting with http, in any letter case, is an ad entry.
                                    if(nom.length()>3){
                                        if(nom.substring(0, 4).equalsIgnoreCase("http")){
                                            // ad entry: "link@@label"
                                            String[] nomPub = nom.split("@@");
                                            String titrePub = "";
                                            String lien = nomPub[0];
                                            if(nomPub.length>1)
                                                titrePub = nomPub[1];

                                            gTT = new Group(titrePub);

                                            ispubGroup[idgi+1] = true; // pub
                                            lienPub[idgi+1] = lien;


                                        }else{
                                            gTT = new Group(nom);
                                        }
                                    }else{
                                        gTT = new Group(nom);
                                    }



                                    typeT = new Group("" + (idgi+1));
                                    lienT = new Group("" + (idgi+1));
                                    descT = new Group("" + (idgi+1));

                                    groups.append(idgi+1, gTT);

                                    types.append(idgi+1, typeT);
                                    liens.append(idgi+1, lienT);
                                    descs.append(idgi+1, descT);

                                    idGroup[idgi+1] = Integer.parseInt(id);
                                    // nameGroup keeps the full decoded text, including the link
                                    // for ad entries, while groups holds only the label.
                                    nameGroup[idgi+1] = nom;
                                    sousGroup[idgi+1] = i;
                                    isheadGroup[idgi+1] = false;

                                    // Moves to the sub-part just written, so the next sub-part,
                                    // and after the loop the next part, follows it.
                                    idgi++;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            Log.e("ServiceHandler", "Couldn't get any data from the url");
                        }

                        // Moves past the head, or past its last sub-part, to the next free
                        // position.
                        idgi++;

                    }
                } catch (JSONException e) {
                    // A top-level parse error keeps the entries built so far, and the list shows
                    // them.
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }

        /**
         * The info1 notice appears only when connecte was false at start; a fallback to the cache
         * after a failed online fetch leaves connecte true, so no notice is shown then.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            final ExpandableListView lv = (ExpandableListView) findViewById(R.id.listView);


            // mInterstitialAd is passed as it stands at this moment and may still be null if the
            // interstitial has not loaded.
            MyExpandableListAdapter adapter = new MyExpandableListAdapter(MainActivityEpreuve.this,
                    groups,
                    types,
                    liens,
                    descs,
                    nivs,
                    idGroup,
                    nameGroup,
                    sousGroup,
                    isheadGroup,
                    ispubGroup,
                    lienPub,
                    connecte,
                    Context.MODE_PRIVATE,
                    mInterstitialAd,  langue_choisie

            );

            lv.setAdapter(adapter);

            if (!connecte) {
                afficheMessage(getString(R.string.info1));
            }

        }

    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

}
