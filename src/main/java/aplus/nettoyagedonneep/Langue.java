/*
 * Shows the language picker. onCreate turns each of the first nbrLange entries of langue and lg
 * into a row map holding a title, a code and a flag image, and afficheList binds those rows to the
 * list. Tapping a row saves its code followed by "@-@" in langue.txt, starts Home and closes this
 * screen.
 */
package aplus.nettoyagedonneep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Langue extends CustomWindow implements View.OnClickListener {

	ArrayList < HashMap < String, String >> listItem; 
	HashMap < String, String > map;
	private ListView maListViewPerso;
	
	List < App > liste= new ArrayList < App > (); 

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.langue);
        
        maListViewPerso = (ListView) findViewById(R.id.listviewperso);
        
        listItem = new ArrayList < HashMap < String, String >> ();
        
        title = (TextView)findViewById(R.id.titreDetail);
        title.setText("Choose your language");
        
        ButtonCours.setVisibility(View.GONE); ButtonMesQuis.setVisibility(View.GONE);
        ButtonQuiz.setVisibility(View.GONE); ButtonHome.setVisibility(View.GONE);
        ButtonPartarge.setVisibility(View.GONE); ButtonAdd.setVisibility(View.GONE);

        // langue and lg must each hold at least nbrLange entries.
        for(int i=0; i<nbrLange; i++) {
     	   map = new HashMap < String, String > ();
      	   map.put("titre", langue[i]);
      	   map.put("lg", lg[i]);
      	   map.put("img", getImageLangue(lg[i]));
      	    	  
           listItem.add(map);
        }
        afficheList();
	}
	
	/**
	 * Returns the flag's drawable id as a decimal string, because SimpleAdapter binds string
	 * values to ImageViews and reads a numeric string as a resource id. Codes other than "fr" and
	 * "en" get "".
	 */
	public String getImageLangue(String lg) {
		String t = "";
		if(lg.equalsIgnoreCase("fr")) t = ""+R.drawable.lg_fr;
		if(lg.equalsIgnoreCase("en")) t = ""+R.drawable.lg_en;
		
		return t;
	}
	
	public void afficheList() {
    	
        SimpleAdapter mSchedule = new SimpleAdapter (this.getBaseContext(), listItem, R.layout.affichageitem_langue,
                new String[] { "img", "titre"}, new int[] { R.id.img, R.id.titre});
        
        maListViewPerso.setAdapter(mSchedule);
        
        maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
    		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
    			// The tapped row's map gives back the stored code. The four-argument WriteSettings
    			// called here is inherited, not the three-argument method of this class. finish()
    			// removes the picker, so going back from Home does not return to it.
    			HashMap < String, String > map = (HashMap < String, String > ) maListViewPerso.getItemAtPosition(position);
    			
                String lg = map.get("lg");
    			WriteSettings(Langue.this, lg+"@-@", "langue.txt", "");
                Intent intent = new Intent(Langue.this, Home.class); 
    			startActivity(intent); 
    			finish();
    		}
    	});
	}	
	

	/**
	 * Same read as in Infos, but with a 12550-char buffer; a failed read leaves data null, which
	 * is turned into "".
	 */
	public String ReadSettings(Context context, String file, String lg){
		file = lg+file;
		FileInputStream fIn = null;
		InputStreamReader isr = null;
		  
		char[] inputBuffer = new char[12550];
		String data = null;
		  
		try{
		  fIn = context.openFileInput(file); 
		  isr = new InputStreamReader(fIn);
		  isr.read(inputBuffer);
		  data = new String(inputBuffer);
		} 
		catch (Exception e) { }
		finally{
		  try {if (isr != null) isr.close();} catch (IOException ignored) {} 
		}
		if(data == null) data = "";
		return data;
	}

	/**
	 * Writes through this activity's own private storage, replacing the file.
	 */
	public void WriteSettings(String data, String file, String lg){
		file = lg+file;
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		  
		try{
		  fOut = openFileOutput(file, MODE_PRIVATE);
		  osw = new OutputStreamWriter(fOut); 
		  osw.write(data);
		  osw.flush();
		}
		catch (Exception e) {}
		finally{
		  try {if (osw != null) osw.close();} catch (IOException ignored) {} 
		  try {if (fOut != null) fOut.close();} catch (IOException ignored) {} 
		}
	}


	@Override
	public void onClick(View v) {
		
	}
}
