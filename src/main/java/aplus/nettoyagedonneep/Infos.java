/*
 * Edits a user profile (pseudo, level, email, name, country) that is stored per language. onCreate
 * fills the level spinner from niveauSpinner, then reads "<langue_choisie>_info.txt" and fills the
 * form from its semicolon-separated fields. The save button writes them back in the same order,
 * storing the level as its niveauSpinnerRef code rather than its label. The ReadSettings and
 * WriteSettings helpers here work on the app's private files and ignore I/O errors.
 */
package aplus.nettoyagedonneep;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class Infos extends CustomWindow implements View.OnClickListener {

	Button Button1;
	Button Button2;
	
	private EditText e_classe;
	private EditText e_pseudo;
	private EditText e_email;
	private EditText e_nom;
	private EditText e_pays;
	Spinner spinner;

	
	String info = ";;;;;";
	String pseudo = "";
	String email = "";
	String nom = "";
	String pays = "";
	String classe = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infos);     
        
        title = (TextView)findViewById(R.id.title);
        title.setText("ClassTchat - mon Profil");
        
		e_pseudo = (EditText) findViewById(R.id.pseudo);
		e_email = (EditText) findViewById(R.id.email);
		e_nom = (EditText) findViewById(R.id.nom);
		e_pays = (EditText) findViewById(R.id.pays);	

		spinner = (Spinner) findViewById(R.id.spinner1);

		List < String > liste = new ArrayList < String > ();
		int defaultPosition = 0;
		// The default selection is the entry equal to a fixed label. If several match, the last
		// one wins; if none does, it stays at index 0.
		for(int i=0; i<niveauSpinner.length; i++) {
			liste.add(niveauSpinner[i]);
			if(niveauSpinner[i].equalsIgnoreCase("El?ve de Terminale")) defaultPosition = i;
		}
		
		ArrayAdapter < String > arradapt = new ArrayAdapter < String > ( this, android.R.layout.simple_spinner_item, liste );
		arradapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter( arradapt );
		spinner.setSelection(defaultPosition);
		
		Button1 = (Button)findViewById(R.id.active_n);
        Button1.setOnClickListener(this);	
        
        // The language code prefixes the file name, so with langue_choisie "fr" the profile lives
        // in "fr_info.txt".
        info = ReadSettings(this, "info.txt", langue_choisie+"_");
        
        if(!info.equalsIgnoreCase("")) {
	        // Fields are pseudo;level code;email;name;country;. split drops trailing empty
	        // strings, so "Bob;TS;;;;" yields two parts: only pseudo and classe are set, and the
	        // rest stay "".
	        String []listeMots = info.split(";");
	        	    
	        int nbrMots = listeMots.length;
	        if(nbrMots >= 1) pseudo = listeMots[0]; 
	        if(nbrMots >= 2) classe = listeMots[1];
	        if(nbrMots >= 3) email = listeMots[2]; 
	        if(nbrMots >= 4) nom = listeMots[3]; 
	        if(nbrMots >= 5) pays = listeMots[4]; 
	         
	        if(!pseudo.equalsIgnoreCase("")) e_pseudo.setText(pseudo);
	        if(!email.equalsIgnoreCase("")) e_email.setText(email);
	        if(!nom.equalsIgnoreCase("")) e_nom.setText(nom);
	        if(!pays.equalsIgnoreCase("")) e_pays.setText(pays);
	        
			// Maps the saved level code back to its spinner index. niveauSpinnerRef must be at
			// least as long as niveauSpinner, and an unknown code keeps the default position.
			for(int i=0; i<niveauSpinner.length; i++) {
				if(niveauSpinnerRef[i].equalsIgnoreCase(classe)) {
						defaultPosition = i;
				}
			} 
			spinner.setSelection(defaultPosition);
        }
	}
	




	@Override
	public void onClick(View v) {
		
		if(v == Button1) {
			// Appending "" turns each Editable into a String.
			pseudo = e_pseudo.getText()+"";
			email = e_email.getText()+"";
			nom = e_nom.getText()+"";
			pays = e_pays.getText()+"";
			String niveau = String.valueOf(spinner.getSelectedItem());
			
			String refNiveau = "";
			// Reverse lookup from label to code; if no label matches, the level is saved as an
			// empty field.
			for(int i=0; i<niveauSpinner.length; i++) {
				if(niveauSpinner[i].equalsIgnoreCase(niveau)) {
					refNiveau = niveauSpinnerRef[i];
				}
			}
			
			// The pseudo is required; without it nothing is written and a toast asks for it.
			if(!pseudo.equalsIgnoreCase("")) {
			   info = pseudo + ";" + refNiveau + ";" + email + ";" + nom + ";" + pays + ";";	
			   WriteSettings(this, info, "info.txt", langue_choisie+"_");
			   Toast.makeText(this, "Enregistrement ...", Toast.LENGTH_SHORT).show(); 
			} 
			else Toast.makeText(this, "Entrez votre Pseudo avant d'enregistrer", Toast.LENGTH_SHORT).show(); 
		
		}
		
	}
    
	/**
	 * Opens lg+file from private storage and reads once into a 255-char buffer. Any exception,
	 * such as a missing file, is swallowed and "" is returned.
	 */
	public String ReadSettings(Context context, String file, String lg){
		file = lg+file;
		FileInputStream fIn = null;
		InputStreamReader isr = null;
		  
		char[] inputBuffer = new char[255];
		String data = "";
		  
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
		return data;
	}

	/**
	 * MODE_PRIVATE replaces the file's whole content. Failures are swallowed, so the caller gets
	 * no sign that a write did not happen.
	 */
	public void WriteSettings(Context context, String data, String file, String lg){
		file = lg+file;
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		  
		try{
		  fOut = context.openFileOutput(file, MODE_PRIVATE);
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
	  public boolean onCreateOptionsMenu(Menu menu) {
	      getMenuInflater().inflate(R.menu.infos, menu);
	      return true;
	  }

	  public boolean onOptionsItemSelected(MenuItem item) {
		    
	        // Only the quitter item is handled, and it closes this screen; returning false for any
	        // other item leaves it to default handling.
	        switch (item.getItemId())  {
	        
	            case R.id.quitter:
	            	finish();
	                return true;
	                
	            default:
	                return false;
	        }
	    }
}
