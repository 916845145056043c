/*
 * Builds the app's start screen. After the inherited window setup it hides the toolbar buttons and
 * works out which sections exist for the selected language. It then wires each home button to the
 * screen it opens and shows or hides it from the availability flags. When several languages exist
 * and none is selected yet, it starts the Langue picker. It also records the quiz language in
 * langue_quiz.txt and offers a flag spinner; a choice there is saved and applied to the app's
 * resources, and the page's texts are redrawn through setLangueChoisie.
 */
package aplus.nettoyagedonneep;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

public class Home extends CustomWindow implements View.OnClickListener {

	Button MesQuiz;
	
	Button Cours;
	Button Annuaire;
	Button Quiz;	
	
	Button Button1;
	Button Button2;
	
	TextView Policy;

	Spinner spinner;
	LangueAdapter adapter;
	
	String info = ";;;;;";	

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        setContentView(R.layout.home);     
        
        title = (TextView)findViewById(R.id.title);
 	    title.setText(nameApp);
 	   
 	    TextView text1 =(TextView)findViewById(R.id.textView2);
 	    
        // The home screen shows none of the inherited toolbar buttons.
        ButtonCours.setVisibility(View.GONE); ButtonHome.setVisibility(View.GONE);
        ButtonMesQuis.setVisibility(View.GONE); ButtonQuiz.setVisibility(View.GONE);
        
                        
        // With several languages, an empty lg_select means no language has been picked yet, so the
        // Langue screen is started and this one finished. Otherwise setEtatDispo loads the course
        // and quiz flags for that language, which must happen before the visibility checks below
        // read them.
        if(nbrLange > 1) { if(lg_select.equalsIgnoreCase(""))  { startActivity(new Intent(this, Langue.class)); finish(); }
                           else { setEtatDispo(lg_select); }
                         }

        Cours = (Button)findViewById(R.id.coursh0);
        Cours.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            // When only the directory is available, this button stands in for Annuaire and opens
            // the same MainActivityEpreuve screen; otherwise it opens the course list.
            if((annuaireDispo == true) && (coursDispo == false))
               {
    	        Intent intent = new Intent(Home.this, MainActivityEpreuve.class);
     	        startActivity(intent);                                                
               }
            else
               {
            	Intent intent = new Intent(Home.this, MainActivityCours.class);
     	        intent.putExtra("id_cours_select", "");
     	        intent.putExtra("iconePartie", R.drawable.ipub);
     	        intent.putExtra("titreCours", R.string.cours);
     	        startActivity(intent); 
               }  
        }});   
        // INVISIBLE keeps the text's space in the layout, while GONE removes the button entirely.
        if(coursDispo == false) { Cours.setVisibility(View.GONE); text1.setVisibility(View.INVISIBLE); }
        
        Annuaire = (Button)findViewById(R.id.annuaire);
        Annuaire.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
        Intent intent = new Intent(Home.this, MainActivityEpreuve.class);
        startActivity(intent);       	
        }});   
        if(annuaireDispo == false) { Annuaire.setVisibility(View.GONE); }
        // Worked case: with annuaireDispo true and coursDispo false, the check above hides Cours,
        // and this one shows it again and hides Annuaire. One button remains, and its click opens
        // MainActivityEpreuve.
        if((annuaireDispo == true)&&(coursDispo == false)) { Annuaire.setVisibility(View.GONE); Cours.setVisibility(View.VISIBLE); }
        // The directory is only offered when the chosen language equals lgApp, compared
        // case-insensitively, so "EN" against "en" keeps it.
        if(!langue_choisie.equalsIgnoreCase(lgApp)) Annuaire.setVisibility(View.GONE);
        
        Quiz = (Button)findViewById(R.id.quizh0);
        Quiz.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
     	   // An empty groupDeQuiz opens DevoirsOnlineI with the sheet number and a heading.
     	   // Otherwise the DevoirsOnline screen opens with no extras.
     	   if(groupDeQuiz.equalsIgnoreCase("")) {
     	     Intent intent = new Intent(Home.this, DevoirsOnlineI.class);
    	     intent.putExtra("numFeuille", feuilleDeQuiz);     	    	 
    	     intent.putExtra("entete", getString(R.string.info6));
    	     startActivity(intent);
     	   } else {  
     	       Intent intent = new Intent(Home.this, DevoirsOnline.class);
	           startActivity(intent);     	   
     	   }
     	   }});
        if(quizDispo == false) { Quiz.setVisibility(View.GONE); }
        
        MesQuiz = (Button)findViewById(R.id.mesquizh0);
        MesQuiz.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
     	   Intent intent = new Intent(Home.this, MesDevoirs.class);
   	       startActivity(intent);
        }});   
        if(quizDispo == false) { MesQuiz.setVisibility(View.GONE); }
        
        ImageView facebook = (ImageView)findViewById(R.id.livresh);
        facebook.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
     	    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlGroupeFacebook));
            startActivity(intent);      	
         }});	
        if(grFacebookDispo == false) { facebook.setVisibility(View.GONE); }

        ImageView forum = (ImageView)findViewById(R.id.forumh);
  	    forum.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
	    	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlForum));
	        startActivity(intent);          
        }}); 	  
  	    // The forum link gets a listener, but this screen always hides it, whatever the flags.
  	    forum.setVisibility(View.GONE);

	    Policy = (TextView)findViewById(R.id.policy);
  	    Policy.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
	    	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlPolicy));
	        startActivity(intent);          
        }});  	    

        if((annuaireDispo == true) && (!langue_choisie.equalsIgnoreCase(lgApp))) Annuaire.setVisibility(View.GONE);
        
        // Remember the quiz language: the user's language if the quiz exists in it, French otherwise
        if(groupDeQuiz.equalsIgnoreCase("")) { 
        	// Example: with user language "en", ".../fr/..." becomes ".../en/...", and the check
        	// looks for class/<feuilleDeQuiz>.json under that path. The value saved is the code
        	// followed by "---".
        	String s = urlQuizI.replace("/fr/", "/"+getUserLanguageCode()+"/");  
    	   if(doesFileExist(s+"class/"+feuilleDeQuiz+".json"))  
    		       WriteSettings(this, getUserLanguageCode()+"---", "langue_quiz.txt", "");   
    	              else WriteSettings(this, "fr"+"---", "langue_quiz.txt", ""); 
        } else {
        	   String s = urlQuiz.replace("/fr/", "/"+getUserLanguageCode()+"/");   
        	   if(doesFileExist(s))   WriteSettings(this, getUserLanguageCode()+"---", "langue_quiz.txt", "");
        	         else  WriteSettings(this, "fr"+"---", "langue_quiz.txt", ""); 
        }
  	    
        Spinner spinner = (Spinner) findViewById(R.id.spinner_langue);
        adapter = new LangueAdapter(this, langueItemsLangue);
        spinner.setAdapter(adapter);
        spinner.setSelection(position_langue_choisie);
        Log.d("RRRRR", "Objet #"+position_langue_choisie);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each spinner entry is a LangueItem; its code is applied and saved, and its
				// position kept so the spinner starts on it next time.
				LangueItem langueItem = (LangueItem) parent.getItemAtPosition(position);
				String code = langueItem.getLangueCode();
				setLangueChoisie(code);
				position_langue_choisie = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
       
	}


	/**
	 * Required by View.OnClickListener; every control here has its own anonymous listener, so this
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Saves the code plus "---" to langue_choisie.txt and switches the resources' locale. It then
	 * sets each text again, since views already on screen keep the strings they were given. It may
	 * only run after onCreate has assigned Cours, Annuaire, Quiz, MesQuiz, title and Policy.
	 */
	public void setLangueChoisie(String lg) {
		WriteSettings(this, lg+"---", "langue_choisie.txt", "");	
		langue_choisie = lg;
		Locale locale = new Locale(langue_choisie); 
        Configuration config = new Configuration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());	
        // Reload the texts in the newly chosen language
     	Cours.setText(R.string.cours);
     	Annuaire.setText(R.string.autrescours);

     	Quiz.setText(R.string.quiz);
     	MesQuiz.setText(R.string.mesquiz);
     	
     	title.setText(R.string.app_name);
     	Policy.setText(R.string.policy);
     	
     	TextView text =(TextView)findViewById(R.id.textView);
     	text.setText(R.string.app_name);
     	TextView text1 =(TextView)findViewById(R.id.textView2);
        text1.setText(R.string.info_app);
	}

	/**
	 * Searches lg for the first case-insensitive match and makes the flags at that index current.
	 * Example: lg {"fr","en"} and "EN" give i = 1, so coursDispo = coursDispoT[1]. With no match
	 * the flags stay as they were. lg, coursDispoT and quizDispoT need at least nbrLange entries.
	 */
	public void setEtatDispo(String langueCode) {
		for(int i=0; i<nbrLange; i++) {
			if(langueCode.equalsIgnoreCase(lg[i])) {
				coursDispo = coursDispoT[i];
				quizDispo = quizDispoT[i];
				break;
			}
		}
	}
}
