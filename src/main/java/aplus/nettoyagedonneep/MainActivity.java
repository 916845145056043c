/*
 * Lets the user choose a pseudo and a class level, stores them as one semicolon-separated record
 * in a private file whose name is prefixed by the chosen language, then opens another activity.
 * onCreate reads that record first. A missing or empty record is replaced by a default and the
 * user is sent to MesDevoirs; otherwise its fields are split into the string fields. onClick
 * builds a new record from the text field and the spinner, mapping the chosen label to its
 * reference through the parallel niveauSpinner and niveauSpinnerRef arrays. ReadSettings and
 * WriteSettings override the base versions, and the tester methods exercise the local databases
 * with sample rows.
 */
package aplus.nettoyagedonneep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class MainActivity extends CustomWindow implements View.OnClickListener {
    /**
     * Set by testerDevoir2 and testerMessage2 respectively, and null until one of them runs.
     */
    DevoirsBD db;
    MessagesBD dbm;
    Spinner spinner;
    Button Button1,Button2;
    private EditText  e_pseudo;
    /**
     * The stored record is split on ";", with fields read in order as pseudo, classe, email, nom,
     * pays, the order in which onClick and Infos write them.
     */
    String info=";;;;;",pseudo="",classe="",email="",nom="",pays="";
    /**
     * Used by saveJson to fetch a JSON file before it is written to storage.
     */
    ServiceHandler sh = new ServiceHandler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        title = (TextView)findViewById(R.id.title);
        title.setText("ClassTchat");

        e_pseudo = (EditText)findViewById(R.id.pseudo);


        Button1 = (Button)findViewById(R.id.active_n);
        Button1.setOnClickListener(this);

        // ReadSettings prefixes the name, so with langue_choisie "fr" the file read is
        // "fr_info.txt"; a missing file comes back as an empty string.
        info=ReadSettings(MainActivity.this, "info.txt",langue_choisie+"_");
        if(info==null){
            info="";
        }
        if(info.equalsIgnoreCase("")){
            // An empty record means nothing was saved yet. A default with only the class field set
            // is stored, so the next launch takes the else branch, and MesDevoirs is opened.
            info=";Terminale;;;;";
            WriteSettings(MainActivity.this,";Terminale;;;;","info.txt",langue_choisie+"_");
            Intent intent = new Intent(MainActivity.this, MesDevoirs.class);
            startActivity(intent);
            // finish() returns normally, so the rest of onCreate, including the spinner setup,
            // still runs.
            finish();
        }else{
            // String.split drops trailing empty strings, so the default ";Terminale;;;;" yields
            // ["", "Terminale"] with length 2. The length checks keep indexing in range and leave
            // the later fields at their initial empty values.
            String [] infos=info.split(";");
            int len=infos.length;
            if(len>=1){
                pseudo=infos[0];
            }
            if(len>=2){
                classe=infos[1];
            }
            if(len>=3){
                email=infos[2];
            }
            if(len>=4){
                nom=infos[3];
            }
            if(len>=5){
                pays=infos[4];
            }
        }

        // Spinner element
        spinner = (Spinner)findViewById(R.id.spinner1);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // Stays 0, the first entry, when no label matches; if several labels match, the last one
        // wins.
        int posTerminale=0;
        for(int i=0;i<niveauSpinner.length;i++) {
            categories.add(niveauSpinner[i]);

            if(niveauSpinner[i].equalsIgnoreCase("El?ve de Terminale")){
                posTerminale=i;
            }
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        //modifier la position par defaut
        spinner.setSelection(posTerminale);

    }

    @Override
    public void onClick(View v) {

        // Button1 is the view registered with this listener in onCreate; any other view does
        // nothing here.
        if(v==Button1){
            pseudo="";
            // Concatenating onto an empty string turns the field's Editable text into a String.
            pseudo=pseudo+e_pseudo.getText();
            if(pseudo.equalsIgnoreCase("")){
                Toast.makeText(MainActivity.this, "Entrez votre Pseudo avant de continuer", Toast.LENGTH_SHORT).show();
            }else{

                //recuperer la reference de la classe choisie
                String choix_classe = String.valueOf(spinner.getSelectedItem());
                // Stays empty when the selected label has no match, and the record is then saved
                // with an empty class reference; with duplicate labels the last index wins.
                String ref_classe="";

                for(int i=0;i<niveauSpinner.length;i++){
                    if(niveauSpinner[i].equalsIgnoreCase(choix_classe)){
                        ref_classe=niveauSpinnerRef[i];
                    }
                }

                // Only pseudo and class reference are filled in; the trailing separators keep the
                // layout that onCreate splits. For example, pseudo "Ana" with reference "T" gives
                // "Ana;T;;;;".
                info=pseudo+";"+ref_classe+";;;;";
                WriteSettings(MainActivity.this,info,"info.txt",langue_choisie+"_");

                Intent intent = new Intent(MainActivity.this, DevoirsOnline.class);
                startActivity(intent);
                finish();
            }

        }

    }


    //telecharge le json et l'enregistre dans un fichier
    public void saveJson(String file){
        // The service response is written as-is under the language-prefixed name. For example,
        // file "cours" fetches .../classtchat/fr/soft/json/cours.json and stores it as
        // "fr_cours.json" when langue_choisie is "fr". The call runs on the calling thread.
        WriteSettings(MainActivity.this,sh.makeServiceCall(racine+"classtchat/fr/soft/json/"+file+".json",1),file+".json",langue_choisie+"_");

    }
    /**
     * Prefixes the name with langue and returns the text from a single read into a 255-character
     * buffer, so at most 255 characters come back. Any exception, a missing file included, leaves
     * the result as the empty string. An empty file makes read return -1, the String constructor
     * then throws, and that also ends as the empty string.
     */
    @Override
    public String ReadSettings(Context context, String file,String langue){

        file=langue+file;
        FileInputStream fIn = null;
        InputStreamReader isr = null;

        char[] inputBuffer = new char[255];
        String data = "";

        try{
            fIn = context.openFileInput(file);
            isr = new InputStreamReader(fIn);
            // Only the characters read, without the rest of the buffer.
            data = new String(inputBuffer, 0, isr.read(inputBuffer));

        }

        catch (Exception e) {
        }

        finally {
            try {
                // Closing the reader also closes the FileInputStream it wraps.
                if (isr != null) isr.close();
            }
            catch (IOException e) {
            }
        }

        return data;

    }
    /**
     * Replaces the whole content of the language-prefixed file in the app's private storage with
     * data. Exceptions are caught here, so callers are not told when a write does not happen.
     */
    @Override
    public  void WriteSettings(Context context,String data, String file,String langue){

        file=langue+file;

        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;

        try {
            fOut = context.openFileOutput(file, Context.MODE_PRIVATE);
            osw = new OutputStreamWriter(fOut);
            osw.write(data);
            osw.flush();
        }

        catch (Exception e) {
        }

        finally {
            try {
                // The writer is closed before the stream it wraps; fOut is closed separately in
                // case the writer was never created.
                if (osw != null) osw.close();
                if (fOut != null) fOut.close();
            }
            catch (IOException e) {
            }
        }
    }

    /**
     * Runs an insert, lookup, update, delete and recheck sequence on DevoirsBDD with one sample
     * row, showing each step in a toast. open must precede the first query, and close ends the
     * sequence.
     */
    public void testerDevoir(){
        DevoirsBDD bd=new DevoirsBDD(MainActivity.this);
        Devoir devox=new Devoir("1001","reproduction","Reproduction sexuee et type de reproduction","Sciences de la vie et de la terre","Terminale","sciences","00:15:00",20,15,20f,12f,0);
        bd.open();

        bd.insertDevoir(devox);

        // A null result here skips both the toast and the update.
        Devoir devoz=bd.getDevoirWithTitre(devox.getTitre());
            if(devoz != null){
                Toast.makeText(MainActivity.this, devoz.toString(), Toast.LENGTH_LONG).show();

                devoz.setTitre("reproduction");
                bd.updateDevoir(devoz.getId(), devoz);
            }
            Devoir devoz2=bd.getDevoirWithTitre("reproduction");
            if(devoz2 != null){
                Toast.makeText(MainActivity.this, devoz2.toString(), Toast.LENGTH_LONG).show();
                bd.removeDevoirWithID(devoz2.getId());
            }

            // After the removal, a null lookup means the delete took effect, and the first toast
            // is shown.
            if(bd.getDevoirWithTitre("reproduction") == null){
                Toast.makeText(MainActivity.this, "Ce devoir n'existe pas dans la BDD", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(MainActivity.this, "Ce devoir existe dans la BDD", Toast.LENGTH_LONG).show();
            }



        bd.close();

    }

    public void testerDevoir2(){
        db=new DevoirsBD(MainActivity.this);
        // onUpgrade is called on the new DevoirsBD before the two sample rows are inserted.
        db.onUpgrade();

        Devoir devogen1=new Devoir("1002","ici c est un texte de description qui ne demande pas de reponse","Reproduction sexuee et type de reproduction2","Sciences de la vie et de la terre","Terminale","sciences","00:15:00",20,15,20f,4f,0);
        Devoir devogen2=new Devoir("1003","ici c est un texte de description qui ne demande pas de reponse et qui provient du prof","","Sciences de la vie et de la terre","Terminale","sciences","00:15:00",20,15,20f,4f,0);

        db.insertDevoir(devogen1);
        db.insertDevoir(devogen2);

    }


    /**
     * Of the ten sample messages built, only msg1, msg4, msg6 and msg8 are inserted. Their fourth
     * constructor argument takes the values 0 to 6 across the samples.
     */
    public void testerMessage2(){
        dbm=new MessagesBD(MainActivity.this);
        dbm.onUpgrade();



        Message msg1=new Message("a1","ici c est un texte de description qui ne demande pas de reponse","",0,"",0,0,2,2,"00:15:00",0,0);
        Message msg2=new Message("a2","ici c est un texte de description qui ne demande pas de reponse et qui provient du prof","",0,"",0,0,2,2,"00:15:00",0,0);
        Message msg3=new Message("a2","image.png","",1,"",0,0,2,2,"00:15:00",0,0);

        Message msg4=new Message("a1","Vrai Faux ici c est un texte de description qui ne demande pas de reponse","0",2,"",0,0,2,2,"00:15:00",0,0);
        Message msg5=new Message("a2","Vrai Faux ici c est un texte de description qui ne demande pas de reponse et qui provient du prof","1",2,"",0,0,2,2,"00:15:00",0,0);

        Message msg6=new Message("a1","Oui Non ici c est un texte de description qui ne demande pas de reponse","0",3,"",0,0,2,2,"00:15:00",0,0);
        Message msg7=new Message("a2","Oui Non ici c est un texte de description qui ne demande pas de reponse et qui provient du prof","1",3,"",0,0,2,2,"00:15:00",0,0);

        // Both the text and the third argument pack several values separated by "@-@".
        Message msg8=new Message("","List ici c est un texte de description qui ne demande pas de reponse@-@chien@-@chat@-@souris","1@-@2",4,"",0,0,2,2,"00:15:00",0,0);

        Message msg9=new Message("a1","Reponse Number ici c est un texte de description qui ne demande pas de reponse","0",5,"",0,0,2,2,"00:15:00",0,0);
        Message msg10=new Message("a2","reeponse texte ici c est un texte de description qui ne demande pas de reponse et qui provient du prof","1",6,"",0,0,2,2,"00:15:00",0,0);

        dbm.insertMessage(msg1);
        dbm.insertMessage(msg4);
        dbm.insertMessage(msg6);
        dbm.insertMessage(msg8);

    }

    /**
     * Same round trip as testerDevoir, keyed on the statement text instead of the title.
     */
    public void testerMessage(){
        MessagesBDD bdm=new MessagesBDD(MainActivity.this);
        Message msgox=new Message("a","En quoi consiste","La reproduction sexuee est celle qui ",6,"je ne sais pas",0,0,2,1,"00:15:00",1,0);
        bdm.open();

        bdm.insertMessage(msgox);

        Message msgoz=bdm.getMessageWithEnonce(msgox.getEnonce());
        if(msgoz != null){
            Toast.makeText(MainActivity.this, msgoz.toString(), Toast.LENGTH_LONG).show();

            msgoz.setEnonce("En quoi consiste");
            bdm.updateMessage(msgoz.getId(), msgoz);
        }
        Message msgoz2=bdm.getMessageWithEnonce("En quoi consiste");
        if(msgoz2 != null){
            Toast.makeText(MainActivity.this, msgoz2.toString(), Toast.LENGTH_LONG).show();
            bdm.removeMessageWithID(msgoz2.getId());
        }

        if(bdm.getMessageWithEnonce("En quoi consiste") == null){
            Toast.makeText(MainActivity.this, "Ce message n'existe pas dans la BDD", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(MainActivity.this, "Ce message existe dans la BDD", Toast.LENGTH_LONG).show();
        }



        bdm.close();

    }

}
