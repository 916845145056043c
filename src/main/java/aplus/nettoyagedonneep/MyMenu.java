/*
 * Shows a list of apps loaded from a store JSON file. onCreate sets the title, asks for the
 * "APLUS" folder and starts BackgroundProcessor, which downloads the list for numApp, parses its
 * "apps" array into liste through getApp and, back on the main thread, binds liste with a
 * MessageAdapter and closes the spinner. afficheList binds listItem instead, with a click action
 * per row.
 */
package aplus.nettoyagedonneep;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMenu extends CustomWindow implements View.OnClickListener {
	private ListView maListViewPerso;
	/**
	 * Rows for afficheList; each map is read by the keys "img", "titre" and "ligne".
	 */
	ArrayList<HashMap<String, String>> listItem;
	HashMap<String, String> map;
	ProgressDialog progressBar;
	
	String ussdCodeORANGE = Uri.encode("#")+"131*1*3"+Uri.encode("#"); 
	String ussdCodeMTN = "*148*1"+Uri.encode("#"); 
	
	/**
	 * Filled by getApp on the background thread and read only after it ends, in onPostExecute.
	 */
	List<App> liste = new ArrayList<App>();
	JSONArray parties = null; 
	ServiceHandler sh = new ServiceHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymenu);
		title = (TextView) findViewById(R.id.title);
		title.setText(nameApp);

		maListViewPerso = (ListView) findViewById(R.id.listviewperso);
		listItem = new ArrayList<HashMap<String, String>>();


		creeSdcardrDossier("APLUS");
		new BackgroundProcessor().execute();

	}


	/**
	 * SimpleAdapter puts "img" into R.id.img and "titre" into R.id.titre.
	 */
	public void afficheList(){
		SimpleAdapter mSchedule = new SimpleAdapter(this.getBaseContext(), listItem, R.layout.affichageitem_mymenu,
        new String[] {"img", "titre"}, new int[] {R.id.img, R.id.titre}); 


		maListViewPerso.setAdapter(mSchedule); 


		maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override 
			public void onItemClick(AdapterView<?> a, View v, int position, long id) { 
				//on récupère la HashMap contenant les infos de notre item (titre, description, img) 
				HashMap<String, String> map = (HashMap<String, String>) maListViewPerso.getItemAtPosition(position); 

				// A row map with no "ligne" key gives null here and makes the equalsIgnoreCase
				// calls below throw.
				String ligne = map.get("ligne"); 
				String lien="";

				// Rows "1" and "14" have no action
				if(ligne.equalsIgnoreCase("1")){
				}else if(ligne.equalsIgnoreCase("2")){
					lien = "http://content-host.example/api/partage/epreuvebacl/partagecamarade.php";					
					Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(lien));
					startActivity(i);	
					// Only row "2" also closes this screen after opening its page; row "3" keeps
					// it open.
					finish();
				}else if(ligne.equalsIgnoreCase("3")){
					lien = "http://content-host.example/policy/epr/coursdfrancais/index.php";					
					Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(lien));
					startActivity(i);	
				}else if(ligne.equalsIgnoreCase("14")){
				}

			} 
		}); 


	}

	private class BackgroundProcessor extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// The raw response goes straight to getApp, which only logs a parse error and leaves
			// liste as it was.
			String response = sh.makeServiceCall(racine+"fr/store/"+numApp+".json", 1);
			getApp(response);

			return "";
			
		}


		@Override
		protected void onPreExecute() {
			progressBar = new ProgressDialog(MyMenu.this, R.style.AlertDialogCustomStyle);
			// The user can dismiss the spinner, but the task keeps running and still sets the
			// adapter.
			progressBar.setCancelable(true);
			progressBar.setMessage(getString(R.string.info5));
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Replaces any adapter set earlier, including one from afficheList.
			MessageAdapter messageAdapter = new MessageAdapter(MyMenu.this, "", liste, 60, racine, sdcardExistanre);
			maListViewPerso.setAdapter(messageAdapter);

			progressBar.dismiss();
		}
	}


	/**
	 * Each element of "apps" needs "n", "t" and "lien"; a missing key ends the loop, keeping the
	 * apps already added. Entries are appended and liste is never cleared, so repeated calls
	 * accumulate.
	 */
	public void getApp(String jsonStr) {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			JSONArray coms = jsonObj.getJSONArray("apps"); 


			for (int i = 0; i < coms.length(); i++) {
				JSONObject c = coms.getJSONObject(i);

				String n = c.getString("n");
				String t = c.getString("t");
				String lien = c.getString("lien");

				App app = new App(n, t, lien);

				liste.add(app);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clicks routed to this listener do nothing.
	 */
	@Override
	public void onClick(View v) {
		
	}

}
