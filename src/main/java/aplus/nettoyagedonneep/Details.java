/*
 * Shows a list of links for one group, loaded from a web service or from a cached copy on the
 * device, with a full-screen ad loaded alongside. onCreate reads the "num" and "nameGroup" extras
 * and then starts BackgroundProcessor. That task shows a spinner, and on a worker thread
 * getLienPosition fills liste from the network or from the cache file. Back on the UI thread, it
 * installs a MessageAdapterDetails over liste, sets the title to nameGroup and closes the spinner.
 * ReadSettings and WriteSettings hold the cache as private app files named prefix plus name.
 * afficheList and getApp offer another list binding and another JSON format over the same ListView
 * and liste.
 */
package aplus.nettoyagedonneep;

import static android.content.ContentValues.TAG;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Details extends CustomWindow implements View.OnClickListener
{
    /**
     * Keys read from each object of the "lien" array in getLienPosition. L_LIEN names the array
     * itself, and getString throws if any of the other keys is missing from an item.
     */
    public static final String L_ID = "id";
    public static final String L_DESC = "desc";
    public static final String L_LIEN = "lien";
    public static final String L_TYPE = "type";
    public static final String L_URL = "url";
    public static final String L_TITRE = "titre";
    private ListView maListViewPerso;
    /**
     * Created empty in onCreate. afficheList binds its "img" and "titre" keys to the row views and
     * reads "ligne" when a row is clicked.
     */
    ArrayList<HashMap<String, String>> listItem;
    HashMap<String, String> map;
    ProgressDialog progressBar;
    String ussdCodeORANGE = Uri.encode("#") + "131*1*3" + Uri.encode("#");
    String ussdCodeMTN = "*" + "1" + "4" + "8" + "*" + "1" + Uri.encode("#");
    /**
     * Filled by getLienPosition on the worker thread and handed to the adapter in onPostExecute.
     * Nothing in this class clears it, so each load appends to what is already there.
     */
    List<App> liste = new ArrayList<App>();
    JSONArray parties = null;
    ServiceHandler sh = new ServiceHandler();
    /**
     * Stays "" when the activity starts without extras. num becomes part of both the service URL
     * and the cache file name.
     */
    String num = "";
    String nameGroup = "";
    JSONArray arrayliens = null;
    // pour la publicite
    private InterstitialAd mInterstitialAd;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        maListViewPerso = (ListView) findViewById(R.id.listviewperso);
        listItem = new ArrayList<HashMap<String, String>>();
        // recuperation du numero de l'onglet
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString gives null for a missing key, and string concatenation then turns
            // it into "null", e.g. a cache file named "fr_null.jsone".
            num = extras.getString("num");
            nameGroup = extras.getString("nameGroup");
        }
        title = (TextView) findViewById(R.id.titreDetail);
        // The title shows nameApp while loading, and onPostExecute replaces it with nameGroup.
        title.setText(nameApp);
        ButtonCours.setVisibility(View.GONE);
        ButtonMesQuis.setVisibility(View.VISIBLE);
        ButtonQuiz.setVisibility(View.VISIBLE);
        ButtonHome.setVisibility(View.VISIBLE);

        creeSdcardrDossier("APLUS");
        // Must run after num is read above, because doInBackground passes num to getLienPosition.
        new BackgroundProcessor().execute();
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous, so mInterstitialAd is set only later, when one of these
        // callbacks runs on success or failure.
        InterstitialAd.load(Details.this,getString(R.string.interstitial_full_screen), adRequest,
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
            mInterstitialAd.show(Details.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    // Chargement des liens en tache de fond, puis affichage de la liste
    private class BackgroundProcessor extends AsyncTask<Void, Void, String> {
        /**
         * Never assigned, so doInBackground returns "" and the real output reaches onPostExecute
         * through liste.
         */
        String r = "";
        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the UI thread, which is why the network call and the file reads inside
            // getLienPosition are allowed here.
            getLienPosition(num);
            return r;
        }
        @Override
        protected void onPreExecute() {
            progressBar = new ProgressDialog(Details.this, R.style.AlertDialogCustomStyle);
            progressBar.setCancelable(true);
            progressBar.setMessage(getString(R.string.info5));
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Passes whatever the ad callback has stored by this moment, which is null if the ad
            // has not loaded or has failed.
            MessageAdapterDetails adapter = new MessageAdapterDetails(Details.this,"", liste, 60,racine,sdcardExistanre,mInterstitialAd);
            maListViewPerso.setAdapter(adapter);
            title = (TextView) findViewById(R.id.titreDetail);
            title.setText(nameGroup);
            // The spinner is closed only after the adapter is in place, so the list is already
            // filled when it disappears.
            progressBar.dismiss();
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which gives false. "Connecting"
     * already counts as online, so the service call can still fail and fall back to the cache.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Clicking a row branches on its "ligne" value. "2" opens a web page and closes this screen,
     * "3" opens another page and keeps this screen, and "1" and "14" do nothing.
     */
    public void afficheList() {

        SimpleAdapter mSchedule = new SimpleAdapter(this.getBaseContext(), listItem, R.layout.affichageitem_details,
                new String[]{"img", "titre"}, new int[]{R.id.img, R.id.titre});
        maListViewPerso.setAdapter(mSchedule);
        maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                @SuppressWarnings("rawtypes")
                HashMap map = (HashMap) maListViewPerso.getItemAtPosition(position);
                String str = (String) map.get("ligne");
                if(str.equalsIgnoreCase("1"))
                {
                }
                else if(str.equalsIgnoreCase("2"))
                {
                    Uri my_link = Uri.parse("http://app-site.example/api/partage/epreuvebacl/partagecamarade.php");
                    Intent browsing = new Intent(Intent.ACTION_VIEW, my_link);
                    startActivity(browsing);
                    // Closes this activity after the browser starts, so going back does not return
                    // here.
                    finish();
                }

                else if(str.equalsIgnoreCase("3"))
                {
                    Uri my_link = Uri.parse("http://app-site.example/policy/epr/coursdfrancais/index.php");
                    Intent browsing = new Intent(Intent.ACTION_VIEW, my_link);
                    startActivity(browsing);
                }
                else if(str.equalsIgnoreCase("14"))
                {
                }
            }
        });
    }

    /**
     * Reads the whole file named prefixe + fichier, 12550 chars at a time. A missing file or any error
     * gives "".
     */
    public String ReadSettings(Context context,String fichier, String prefixe) {
        // For example, prefixe "fr_" and fichier "12.jsone" open "fr_12.jsone".
        fichier=prefixe+fichier;
        InputStreamReader isr = null;
        char[] inputBuffer = new char[12550];
        String data = null;
        try{
            FileInputStream fis = context.openFileInput(fichier);
            isr = new InputStreamReader(fis);
            // read until the end, as one read may stop before it
            StringBuilder lu = new StringBuilder();
            // read returns -1 at the end of the stream, which ends the loop and keeps only the
            // chars actually read from each chunk.
            for (int n; (n = isr.read(inputBuffer)) > 0; ) lu.append(inputBuffer, 0, n);
            data = lu.toString();
        }catch(Exception e)
        {}
        finally {
            try {
                if (isr != null) isr.close();
            } catch (IOException ignored) {
            }
        }
        return (data == null) ? "": data;
    }

    /**
     * MODE_PRIVATE replaces any earlier content of the file. Errors are swallowed, so callers
     * cannot tell whether the cache was written.
     */
    public void WriteSettings(String data,String fichier, String prefixe) {
        fichier=prefixe+fichier;
        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;
        try {
            fOut = openFileOutput(fichier, Context.MODE_PRIVATE);
            osw = new OutputStreamWriter(fOut);
            osw.write(data);
            osw.flush();
        } catch (Exception e) {
        } finally {
            try {
                if (osw != null) osw.close();
                if (fOut != null) fOut.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The cache file name is the language prefix plus position, e.g. langue_choisie "fr" and
     * position "12" give "fr_12.jsone". Offline, only the cache is read. Online, the fresh JSON
     * overwrites the cache, and the cache is read if the call fails or its answer is no list.
     */
    public void getLienPosition(String position) {
        // This local ServiceHandler hides the field of the same name.
        ServiceHandler sh = new ServiceHandler();
        String jsonStr = "";
        if (!isOnline()) {
            try {
                jsonStr = ReadSettings(this, position + ".jsone", langue_choisie+"_");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonStr = sh.makeServiceCall(url0+position+".json", 1);
                // a missing or bad answer throws here, before it replaces the cache
                new JSONObject(jsonStr).getJSONArray(L_LIEN);
                // Reached only when the answer contains a "lien" array, so a bad answer never
                // overwrites a good cache.
                WriteSettings(jsonStr,position + ".jsone",langue_choisie+"_");
            } catch (Exception e) {
                try {
                    // With no cache file, ReadSettings gives "". The parse below then throws
                    // JSONException, and liste is left unchanged.
                    jsonStr = ReadSettings(this, position + ".jsone",langue_choisie+"_");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // verifier si la chaine json n'est pas null
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // recuperer tout les lien
                arrayliens = jsonObj.getJSONArray(L_LIEN);
                // A malformed item throws and ends the loop, but items already added in earlier
                // passes stay in liste.
                for (int a = 0; a < arrayliens.length(); a++) {
                    JSONObject c = arrayliens.getJSONObject(a);
                    // id and desc are not stored in App, yet reading them still makes each item
                    // fail if either key is missing.
                    final String id = c.getString(L_ID);
                    final String titre = c.getString(L_TITRE).replace("u0092", "'");
                    final String desc = c.getString(L_DESC).replace("u0092", "'");
                    final String url = c.getString(L_URL);
                    final String type = c.getString(L_TYPE);
                    // App takes type, title and url in that order, unlike getApp, which passes n,
                    // t and lien.
                    App app = new App(type,titre,url);
                    liste.add(app);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }


    /**
     * jsonStr holds JSON text. It expects an "apps" array whose items have n, t and
     * lien, and appends one App per item to liste.
     */
    public void getApp(String jsonStr) {
        // Any JSONException is only printed, so invalid text adds nothing, and a bad item keeps
        // the items added before it.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            final JSONArray c = jsonObj.getJSONArray("apps");
            for (int i = 0; i < c.length(); i++)
            {
                JSONObject jsonObject = c.getJSONObject(i);
                App app = new App(jsonObject.getString("n"), jsonObject.getString("t"), jsonObject.getString("lien"));
                liste.add(app);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Required by View.OnClickListener and has an empty body.
     */
    @Override
    public void onClick(View v) {

    }
}
