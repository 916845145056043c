/*
 * Sets up the app's main menu screen and holds helpers for settings, quiz records and text.
 * onCreate sets up a custom title bar, fixes the UI language from stored settings or the device
 * locale, and builds language-specific service URLs. It then wires the share, quiz, my-quizzes,
 * home, course and policy controls to other activities or to external intents. Settings are small
 * app-private text files whose names carry a language prefix such as "fr_". The order in onCreate
 * matters: the language list is filled before the chosen language is looked up, and the language
 * is fixed before URLs and strings are built.
 */
package aplus.nettoyagedonneep;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Activity whose public helpers read and write prefixed settings files, store Devoir records,
 * check connectivity and rewrite strings; onCreate builds the menu screen and its URL fields.
 */
public class CustomWindow extends Activity {
    protected TextView title;
    protected ImageView icon;


    public ImageView ButtonHome;
    public ImageView ButtonAdd;
    public ImageView ButtonPolicy;
    public Button ButtonCours;
    public Button ButtonMesQuis;
    public Button ButtonQuiz;
    public ImageView ButtonPartarge;
    /**
     * Static, so the language fixed by the latest onCreate is shared by every instance of this
     * class. It stays "en" until onCreate runs.
     */
    static String langue_choisie = "en";
    ArrayList<LangueItem> langueItemsLangue;


    /**
     * Size of the parallel per-language arrays below: index i of lg, langue, numAppT, jsonQuizT,
     * groupDeQuizT, coursDispoT and quizDispoT describes the same language. setLiens reads them
     * together.
     */
    int nbrLange = 1;
    String[] lg = new String[nbrLange];
    String[] langue = new String[nbrLange];
    String[] groupDeQuizT = new String[nbrLange];
    Boolean[] coursDispoT = new Boolean[nbrLange];
    Boolean[] quizDispoT = new Boolean[nbrLange];
    String[] numAppT = new String[nbrLange];
    String[] jsonQuizT = new String[nbrLange];

    Boolean coursDispo = false;
    String id_cours = "525";
    Boolean annuaireDispo = false;
    String numApp = "5215";
    Boolean quizDispo = true;
    String groupDeQuiz = "";
    String feuilleDeQuiz = "5216_fr";
    Boolean quizNouveau = true;
    int position_langue_choisie = 0;

    Boolean grFacebookDispo = false;
    String jsonQuiz = "";

    String lgApp = "fr";
    String racine = "https://www.edu-vendor.example/schoolapp/";

    /**
     * These URL fields are built once, when the object is constructed, from the initial lgApp,
     * numApp, groupDeQuiz and id_cours. Later changes to those fields do not rebuild them; only
     * the explicit reassignments in onCreate and setLiens do.
     */
    String url = "https://edu-vendor.example/schoolapp/" + lgApp + "/json/partie1/" + numApp + ".json";
    String url0 = "https://edu-vendor.example/schoolapp/" + lgApp + "/json/lien/";
    String url1 = "https://edu-vendor.example/schoolapp/" + lgApp + "/json/partie2/";
    String urlQuiz = "https://edu-vendor.example/learning/json/" + groupDeQuiz;
    String urlQuizNew = "https://edu-vendor.example/schoolapp/fr/quiz/" + groupDeQuiz;
    String urlQuizI = "https://edu-vendor.example/learning/json/";
    String urlQuizInew = "https://edu-vendor.example/schoolapp/fr/quiz/";
    String lg_select = "";
    String urlPolicy = "https://edu-vendor.example/policy/schoolapp/policy.php?app=" + numApp + "&lg=" + lgApp;
    String urlPolicyQuiz = "https://edu-vendor.example/policy/schoolapp/policy_quiz.php?app=" + numApp + "&lg=" + lgApp;

    String urlForum = "https://www.forum.edu-vendor.example/categorie.php?id_categorie=1";
    String nameApp = "";
    String messaggePartage = "Partage l'application avec tes proches!";


    String urlGroupeFacebook = "https://www.facebook.com/groups/000000000000000";
    String urlCours = "https://edu-vendor.example/educ/api/getChapitres.php?id_cours=" + id_cours;
    String urlPartie0 = "https://edu-vendor.example/educ/api/getContenuPartie.php?id_partie=";
    String urlCours0 = "https://edu-vendor.example/educ/cours/";

    boolean sdcardExistanre = false;
    String hpseudo = "";
    String hemail = "";
    String hnom = "";
    String hpays = "";
    String hclasse = "";
    protected String[] niveauSpinner = {"Autre", "Je suis Enseignant", "Je pr?pare une certification", "Je pr?pare un concours", "El?ve de Terminale", "El?ve de Premi?re", "El?ve de 2nde", "El?ve de 3?me", "El?ve de 4?me", "El?ve de 5?me", "El?ve de 6?me"};
    /**
     * Parallel to niveauSpinner: the label at index i maps to the reference key at the same index,
     * so both arrays must keep the same length and order.
     */
    protected String[] niveauSpinnerRef = {"Autre", "Enseignant", "Certification", "Concours", "Terminale", "Premiere", "2nde", "3eme", "4eme", "5eme", "6eme"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Custom title must be requested before setContentView, or Android throws; setFeatureInt
        // below only works after the content view is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_main);


        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);

        // Fills the single language slot (index 0) of the parallel arrays before setLiens might
        // read them.
        lg[0] = "fr";
        langue[0] = "Français";
        numAppT[0] = "286";
        jsonQuizT[0] = "nettoyagedonneep.json";
        groupDeQuizT[0] = "";
        coursDispoT[0] = true;
        quizDispoT[0] = false;

        // ReadSettings returns "" when the file is missing, so lg_select stays "" and the block
        // below is skipped. Otherwise the language code is the text before the first "@-@".
        String listeLangue = ReadSettings(CustomWindow.this, "langue.txt", "");
        if (listeLangue != null) {
            String[] listeLg = listeLangue.split("@-@");
            lg_select = listeLg[0];
        }

        // Runs only when more than one language is configured and langue.txt named one. It changes
        // the default locale and copies that language's app number, quiz group and availability
        // flags through setLiens.
        if (nbrLange > 1 && !lg_select.equalsIgnoreCase("")) {

            Locale locale = new Locale(lg_select);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            setLiens(lg_select);

        }
        // Must run before the "/fr/" replacement below. Only the newer quiz URLs contain a "/fr/"
        // segment, so the older learning/json bases would be left unchanged by that replace.
        if (quizNouveau) {
            urlQuiz = urlQuizNew;
            urlQuizI = urlQuizInew;
        }

        // Fills langueItemsLangue, which getLangueChoisie and positionDeLaLangueDansLaListe walk.
        // Calling them before this would dereference a null list.
        initListLangue();

        langue_choisie = getLangueChoisie();

        position_langue_choisie = positionDeLaLangueDansLaListe(langue_choisie);

        // Applies the chosen language to the resources, so getString calls made later (app name,
        // button labels, toasts) come back translated.
        Locale locale = new Locale(langue_choisie);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());


        // For "ar": urlQuiz ".../schoolapp/fr/quiz/" becomes ".../schoolapp/ar/quiz/", and
        // urlPartie0 "...getContenuPartie.php?id_partie=" becomes "...?lg=ar&id_partie=". Callers
        // then only append the part id.
        if (!langue_choisie.equalsIgnoreCase("")) {
            urlQuizI = urlQuizI.replace("/fr/", "/" + langue_choisie + "/");
            urlQuiz = urlQuiz.replace("/fr/", "/" + langue_choisie + "/");

            urlCours = urlCours + "&lg=" + langue_choisie;
            urlPartie0 = urlPartie0.replace("?id_partie=", "?lg=" + langue_choisie + "&id_partie=");
        }

        urlPolicy = urlPolicy + "&lgg=" + langue_choisie;
        urlPolicyQuiz = urlPolicyQuiz + "&lgg=" + langue_choisie;


        nameApp = getString(R.string.app_name);
        title = (TextView) findViewById(R.id.title);



        // Runs after the lgg suffix is added above, so the quiz policy URL already carries it when
        // it replaces urlPolicy.
        if (!coursDispo) {
            urlPolicy = urlPolicyQuiz;
        }
        ButtonPartarge = (ImageView) findViewById(R.id.idpartage);
        // Shows the share message first, then sends the share link as plain text to the WhatsApp
        // package only. If that app is absent, startActivity throws ActivityNotFoundException and
        // the info12 toast is shown instead.
        ButtonPartarge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(CustomWindow.this, messaggePartage, Toast.LENGTH_LONG).show();
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.lien_partage));
                try {
                    startActivity(whatsappIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(CustomWindow.this, getString(R.string.info12), Toast.LENGTH_LONG).show();
                }
            }
        });

        ButtonQuiz = (Button) findViewById(R.id.quiz);
        ButtonQuiz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no quiz group, opens the single quiz sheet feuilleDeQuiz with the info6
                // header. Otherwise it opens the group screen. Both branches finish this activity,
                // so Back does not return to this menu.
                if (groupDeQuiz.equalsIgnoreCase("")) {
                    Intent browserIntent = new Intent(CustomWindow.this, DevoirsOnlineI.class);
                    browserIntent.putExtra("numFeuille", feuilleDeQuiz);
                    browserIntent.putExtra("entete", getString(R.string.info6));
                    startActivity(browserIntent);
                    finish();
                } else {

                    Intent browserIntent = new Intent(CustomWindow.this, DevoirsOnline.class);
                    startActivity(browserIntent);
                    finish();
                }
            }
        });

        ButtonAdd = (ImageView) findViewById(R.id.linkedinBtn);
        ButtonAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://boxcourses.edu-vendor.example?gr=" + numApp + "&lg=" + langue_choisie));
                startActivity(browserIntent);
            }
        });

        // Hidden right after its listener is attached, so the listener only fires if something
        // makes the view visible again.
        ButtonAdd.setVisibility(View.GONE);

        ButtonMesQuis = (Button) findViewById(R.id.mesquiz);
        ButtonMesQuis.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent browserIntent = new Intent(CustomWindow.this, MesDevoirs.class);
                startActivity(browserIntent);
                finish();
            }
        });


        ButtonHome = (ImageView) findViewById(R.id.idhome);
        ButtonHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent browserIntent = new Intent(CustomWindow.this, Home.class);
                startActivity(browserIntent);
                finish();

            }
        });

        ButtonCours = (Button) findViewById(R.id.cours);
        ButtonCours.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the exam screen only when the directory is enabled and courses are not.
                // The course branch does not call finish, so Back returns to this menu.
                if (annuaireDispo && !coursDispo) {
                    Intent browserIntent = new Intent(CustomWindow.this, MainActivityEpreuve.class);
                    startActivity(browserIntent);
                    finish();


                } else {
                    Intent browserIntent = new Intent(CustomWindow.this, MainActivityCours.class);
                    browserIntent.putExtra("id_cours_select", "");
                    browserIntent.putExtra("iconePartie", R.drawable.ipub);
                    browserIntent.putExtra("titreCours", R.string.cours);

                    startActivity(browserIntent);
                }

            }
        });

        ButtonPolicy = (ImageView) findViewById(R.id.idpolicy);

        ButtonPolicy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPolicy));
                startActivity(browserIntent);

            }
        });


        // The profile file is named with the language prefix, for example "fr_info.txt". Its
        // fields are semicolon-separated in the order pseudo;classe;email;nom;pays. Missing
        // trailing fields leave their values at "", so "bob;3eme" sets only hpseudo and hclasse.
        String profille = ReadSettings(CustomWindow.this, "info.txt", langue_choisie + "_");
        if (profille != null && !profille.equalsIgnoreCase("")) {

            String[] profil = profille.split(";");
            int nbr = profil.length;
            if (nbr >= 1) hpseudo = profil[0];
            if (nbr >= 2) hclasse = profil[1];
            if (nbr >= 3) hemail = profil[2];
            if (nbr >= 4) hnom = profil[3];
            if (nbr >= 5) hpays = profil[4];

        }
        // File.list returns null when the path is absent or cannot be read, so the flag becomes
        // true only for a listable /sdcard.
        File dirc = new File("/sdcard");
        String[] sdcardeDirecs = dirc.list();
        if (sdcardeDirecs != null) {
            sdcardExistanre = true;
        }

    }

    /**
     * Returns "en" unless a supported language is found. A stored value in langue_choisie.txt is
     * used only if it appears in langueItemsLangue. With no stored value, the device language is
     * used and persisted when supported, so "de" on a device falls back to "en" and nothing is
     * written.
     */
    public String getLangueChoisie() {
        String langueChoisie = "en";


        String contenu = ReadSettings(CustomWindow.this, "langue_choisie.txt", "");
        if (contenu != null) {
            if (!contenu.equalsIgnoreCase("")) {

                String[] donnees = contenu.split("---");
                int nbr = donnees.length;
                // The value is written with a trailing "---", so element 0 is the code itself. The
                // text after the delimiter holds whatever padding ReadSettings returned.
                if (nbr >0) langueChoisie = positionDeLaLangueDansLaListe(donnees[0])>=0?donnees[0]:"en";

                Log.d("HHHHHHH"," P12-"+contenu);
                Log.d("HHHHHHH"," P13-"+getUserLanguageCode());

            } else {
                // ReadSettings gives "" for a missing file, so this branch handles first launch.
                // It saves the device language followed by the "---" terminator that the split
                // above expects.
                if (positionDeLaLangueDansLaListe(getUserLanguageCode()) >= 0) {
                    WriteSettings(CustomWindow.this, getUserLanguageCode() + "---", "langue_choisie.txt", "");
                    langueChoisie = getUserLanguageCode();
                    Log.d("HHHHHHH"," P41");
                }
                Log.d("HHHHHHH"," P61");
            }
        } else {
            if (positionDeLaLangueDansLaListe(getUserLanguageCode()) >= 0) {
                WriteSettings(CustomWindow.this, getUserLanguageCode() + "---", "langue_choisie.txt", "");
                langueChoisie = getUserLanguageCode();
                Log.d("HHHHHHH"," P41");
            }
            Log.d("HHHHHHH"," P61");

        }

        return langueChoisie;
    }

    /**
     * Linear search with a case-insensitive match on the language code. It returns the first
     * matching index, for example 2 for "FR" with the current list, or -1 if none matches.
     */
    public int positionDeLaLangueDansLaListe(String lg) {
        int position = -1;


        for (int i = 0; i < langueItemsLangue.size(); i++) {
            if (langueItemsLangue.get(i).getLangueCode().equalsIgnoreCase(lg)) {
                position = i;
                break;
            }
        }


        return position;
    }

    /**
     * List order sets the positions returned by positionDeLaLangueDansLaListe: en is 0, ar is 1,
     * fr is 2. Reordering it changes position_langue_choisie.
     */
    private void initListLangue() {
        langueItemsLangue = new ArrayList<>();

        langueItemsLangue.add(new LangueItem("English", "en", R.drawable.en));
        langueItemsLangue.add(new LangueItem("العربية (Al-ʿarabīyah)", "ar", R.drawable.ar));

        langueItemsLangue.add(new LangueItem("Français", "fr", R.drawable.fr));

    }

    /**
     * Copies the matching language's app number, quiz group, availability flags and rebuilt URLs
     * into the current fields. An unknown code matches no entry and leaves every field unchanged.
     * It does not rebuild urlPolicy or urlQuizI.
     */
    public void setLiens(String lg_selectt) {
        for (int i = 0; i < nbrLange; i++) {


            if (lg_selectt.equalsIgnoreCase(lg[i])) {
                numApp = numAppT[i];
                url = "http://edu-vendor.example/schoolapp/" + lg_selectt + "/json/partie1/" + numApp + ".json";
                url0 = "http://edu-vendor.example/schoolapp/" + lg_selectt + "/json/lien/";
                url1 = "http://edu-vendor.example/schoolapp/" + lg_selectt + "/json/partie2/";
                urlQuiz = "http://edu-vendor.example/learning/json/" + jsonQuizT[i];
                groupDeQuiz = groupDeQuizT[i];
                quizDispo = quizDispoT[i];
                coursDispo = coursDispoT[i];
                break;
            }
        }


    }

    /**
     * Returns the text before the first "@@@" in the language-prefixed etatmesquiz.txt. A missing
     * file gives "", because splitting "" yields a single empty element.
     */
    public String getEtatMesDevoirs() {

        String mesquiz = ReadSettings(CustomWindow.this, "etatmesquiz.txt", langue_choisie + "_");
        if (mesquiz != null) {
            String[] mesquizetats = mesquiz.split("@@@");
            return mesquizetats[0];
        } else return "";
    }

    /**
     * Compares entry names exactly (case-sensitive) and calls mkdirs only when no entry matches.
     * It does nothing when /sdcard cannot be listed.
     */
    public void creeSdcardrDossier(String nomDossier) {
        File dirc = new File("/sdcard");
        String[] sdcardeDirecs = dirc.list();
        if (sdcardeDirecs != null) {
            int exist = 0;
            int i = 0;


            // Stops at the first match, so exist is 0 only after every entry has been checked.
            while (i < sdcardeDirecs.length && exist == 0) {
                if (sdcardeDirecs[i].compareTo(nomDossier) == 0) exist = 1;
                ++i;
            }

            File file = new File("/sdcard/" + nomDossier);
            if (exist == 0) file.mkdirs();


        }
    }

    /**
     * Never returns null: a missing file or any read error gives "". On success, the String is
     * built from the whole 25500-char buffer, so text beyond what read() filled is '\0' padding.
     * Callers therefore write a terminator such as "---" or "@@@@" and keep only the part before
     * it.
     */
    public String ReadSettings(Context context, String file, String prefixe) {
        String data = "";
        file = prefixe + file;

        FileInputStream fIn = null;
        InputStreamReader isr = null;

        // A single read() call fills at most this many chars, so longer files are cut off at 25500
        // characters.
        char[] inputBuffer = new char[25500];
        try {
            fIn = context.openFileInput(file);
            isr = new InputStreamReader(fIn);
            isr.read(inputBuffer);
            data = new String(inputBuffer);
        } catch (Exception e) {
            data = "";
        } finally {
            try {
                if (isr != null) isr.close();
            } catch (IOException e) {

            }
        }

        return data;

    }

    /**
     * Writes to prefixe + file with MODE_PRIVATE, replacing any previous content. Exceptions
     * from opening or writing are swallowed.
     */
    public void WriteSettings(Context context, String data, String file, String prefixe) {
        // The prefix is prepended to the name, so data "fr---" with file "langue_choisie.txt" and
        // prefix "" goes to "langue_choisie.txt", while prefix "fr_" would give
        // "fr_langue_choisie.txt". The parameter order (data before file) differs from
        // ReadSettings.
        file = prefixe + file;

        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;

        try {
            fOut = context.openFileOutput(file, MODE_PRIVATE);
            osw = new OutputStreamWriter(fOut);
            osw.write(data);
            osw.flush();


        } catch (Exception e) {

        } finally {
            try {
                if (osw != null) osw.close();
                if (fOut != null) fOut.close();
            } catch (IOException e) {

            }
        }

    }

    /**
     * Encodes the text with fromEncoding and then decodes those bytes as toEncoding.
     * Charset.forName throws for an unknown or illegal charset name.
     */
    public static String convertStringEncoding(String input, String fromEncoding, String toEncoding) {
        Charset fromCharset = Charset.forName(fromEncoding);
        Charset toCharset = Charset.forName(toEncoding);
        byte[] bytes = input.getBytes(fromCharset);
        return new String(bytes, toCharset);
    }

    /**
     * True when the active network is connected or still connecting. It returns false when there
     * is no active network.
     */
    public boolean isOnlineee() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Unlike isOnlineee, this checks every network and requires the CONNECTED state, so a network
     * that is only connecting does not count. A null manager gives false.
     */
    public static boolean isOnlinee(Activity activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        NetworkInfo ni[] = cm.getAllNetworkInfo();
        if (ni != null) {
            for (int i = 0; i < ni.length; ++i) {
                NetworkInfo.State state = ni[i].getState();
                if (state == NetworkInfo.State.CONNECTED) return true;
            }
        }
        return false;
    }


    /**
     * Stores 13 fields joined by "@@@" in the order that getValDevoir parses. A field whose own
     * text contains "@@@" would shift every later field.
     */
    public void saveValDevoir(Devoir devoir) {
        String data = devoir.getId() + "@@@";
        data += devoir.getFile() + "@@@";
        data += devoir.getTitre() + "@@@";
        data += devoir.getDescription() + "@@@";
        data += devoir.getDiscipline() + "@@@";
        data += devoir.getNiveau() + "@@@";
        data += devoir.getSpecialite() + "@@@";
        data += devoir.getDuree() + "@@@";
        data += devoir.getNbrQuestion() + "@@@";
        data += devoir.getLastQuestion() + "@@@";
        data += devoir.getScoreTotal() + "@@@";
        data += devoir.getScoreEleve() + "@@@";
        data += devoir.getEtat();

        // The "@@@@" terminator lets getValDevoir drop the zero padding that ReadSettings returns.
        // The file is "<lang>_<id>.devoir", so each language keeps its own copy.
        WriteSettings(CustomWindow.this, data + "@@@@", devoir.getId() + ".devoir", langue_choisie + "_");

    }

    /**
     * Returns an empty Devoir when the file is missing or has fewer than 13 fields. The numeric
     * fields go through Integer.parseInt and Float.parseFloat, which throw NumberFormatException
     * on malformed text.
     */
    public Devoir getValDevoir(String devoir) {
        Devoir d = new Devoir();
        String contenuDevoir = "";


        String cd = ReadSettings(CustomWindow.this, devoir + ".devoir", langue_choisie + "_");
        if (cd != null) {
            // Split on the four-char terminator before the three-char separator. For
            // "7@@@a.json@@@...@@@2@@@@" plus padding, element 0 is everything before the
            // terminator, with no stray "@" left on the last field.
            String[] mesdonneeesDevoir = cd.split("@@@@");
            contenuDevoir = mesdonneeesDevoir[0];

        }

        if (contenuDevoir != null) {
            String donneeesDevoir[] = contenuDevoir.split("@@@");

            int nbr = donneeesDevoir.length;
            if (nbr >= 13) {
                d.setId(Integer.parseInt(donneeesDevoir[0]));
                d.setFile(donneeesDevoir[1]);
                d.setTitre(donneeesDevoir[2]);
                d.setDescription(donneeesDevoir[3]);
                d.setDiscipline(donneeesDevoir[4]);
                d.setNiveau(donneeesDevoir[5]);
                d.setSpecialite(donneeesDevoir[6]);
                d.setDuree(donneeesDevoir[7]);
                d.setNbrQuestion(Integer.parseInt(donneeesDevoir[8]));
                d.setLastQuestion(Integer.parseInt(donneeesDevoir[9]));
                d.setScoreTotal(Float.parseFloat(donneeesDevoir[10]));
                d.setScoreEleve(Float.parseFloat(donneeesDevoir[11]));
                d.setEtat(Integer.parseInt(donneeesDevoir[12]));

            }


        }
        return d;
    }


    /**
     * @param input the string whose characters are to be replaced
     * @return the string with each character replaced by its numeric code
     */
    public static String replaceCharactersWithNumbers(String input) {
        StringBuilder resultBuilder = new StringBuilder();

        // Loop through each character in the input string
        for (int i = 0; i < input.length(); i++) {
            char currentChar = input.charAt(i);

                // Appends the decimal char code with no separator, so "Ab" becomes "6598" ('A' is
                // 65 and 'b' is 98). Different inputs can therefore give the same output.
                resultBuilder.append((int) currentChar);

        }

        return resultBuilder.toString();
    }

    /**
     * Every replaceAll argument is a regular expression. "u0092" here matches that literal
     * five-char text, "<br />" is removed, and the 123xx number tokens are swapped for the
     * accented letters listed beside them.
     */
    public String decode(String str) {
        str = str.replaceAll("u0092", "'");
        str = str.replaceAll("<br />", "");
        str = str.replaceAll("12301", "é");
        str = str.replaceAll("12302", "è");
        str = str.replaceAll("12303", "à");
        str = str.replaceAll("12304", "ê");
        str = str.replaceAll("12305", "ù");
        str = str.replaceAll("12306", "î");
        str = str.replaceAll("12307", "ï");
        str = str.replaceAll("12308", "ö");
        str = str.replaceAll("12309", "ô");
        str = str.replaceAll("12310", "ç");
        return str;
    }
    public String decode2(String str){
        str =str.replaceAll("\\u0092", "'");
        str =str.replaceAll("\\u00c0", "À");
        str =str.replaceAll("\\u00c1", "Á");
        str =str.replaceAll("\\u00c2", "Â");
        str =str.replaceAll("\\u00c3", "Ã");
        str =str.replaceAll("\\u00c4", "Ä");
        str =str.replaceAll("\\u00c5", "Å");
        str =str.replaceAll("\\u00c6", "Æ");
        str =str.replaceAll("\\u00c7", "Ç");
        str =str.replaceAll("\\u00c8", "È");
        str =str.replaceAll("\\u00c9", "É");
        str =str.replaceAll("\\u00ca", "Ê");
        str =str.replaceAll("\\u00cb", "Ë");
        str =str.replaceAll("\\u00cc", "Ì");
        str =str.replaceAll("\\u00cd", "Í");
        str =str.replaceAll("\\u00ce", "Î");
        str =str.replaceAll("\\u00cf", "Ï");
        str =str.replaceAll("\\u00d1", "Ñ");
        str =str.replaceAll("\\u00d2", "Ò");
        str =str.replaceAll("\\u00d3", "Ó");
        str =str.replaceAll("\\u00d4", "Ô");
        str =str.replaceAll("\\u00d5", "Õ");
        str =str.replaceAll("\\u00d6", "Ö");
        str =str.replaceAll("\\u00d8", "Ø");
        str =str.replaceAll("\\u00d9", "Ù");
        str =str.replaceAll("\\u00da", "Ú");
        str =str.replaceAll("\\u00db", "Û");
        str =str.replaceAll("\\u00dc", "Ü");
        str =str.replaceAll("\\u00dd", "Ý");
        str =str.replaceAll("\\u00df", "ß");
        str =str.replaceAll("\\u00e0", "à");
        str =str.replaceAll("\\u00e1", "á");
        str =str.replaceAll("\\u00e2", "â");
        str =str.replaceAll("\\u00e3", "ã");
        str =str.replaceAll("\\u00e4", "ä");
        str =str.replaceAll("\\u00e5", "å");
        str =str.replaceAll("\\u00e6", "æ");
        str =str.replaceAll("\\u00e7", "ç");
        str =str.replaceAll("\\u00e8", "è");
        str =str.replaceAll("\\u00e9", "é");
        str =str.replaceAll("\\u00ea", "ê");
        str =str.replaceAll("\\u00eb", "ë");
        str =str.replaceAll("\\u00ec", "ì");
        str =str.replaceAll("\\u00ed", "í");
        str =str.replaceAll("\\u00ee", "î");
        str =str.replaceAll("\\u00ef", "ï");
        str =str.replaceAll("\\u00f0", "ð");
        str =str.replaceAll("\\u00f1", "ñ");
        str =str.replaceAll("\\u00f2", "ò");
        str =str.replaceAll("\\u00f3", "ó");
        str =str.replaceAll("\\u00f4", "ô");
        str =str.replaceAll("\\u00f5", "õ");
        str =str.replaceAll("\\u00f6", "ö");
        str =str.replaceAll("\\u00f8", "ø");
        str =str.replaceAll("\\u00f9", "ù");
        str =str.replaceAll("\\u00fa", "ú");
        str =str.replaceAll("\\u00fb", "û");
        str =str.replaceAll("\\u00fc", "ü");
        str =str.replaceAll("\\u00fd", "ý");
        str =str.replaceAll("\\u00ff", "ÿ");



        return str;
    }
    /**
     * Sends a HEAD request and returns true only for HTTP 200. Any other status, and any exception
     * (bad URL, I/O error, or the Android refusal of network calls on the UI thread), returns
     * false. It must therefore be called off the main thread.
     */
    public static boolean doesFileExist(String urlString) {
        try {
            HttpURLConnection huc = (HttpURLConnection) new URL(urlString).openConnection();
            huc.setRequestMethod("HEAD");
            int responseCode = huc.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the JVM default locale. It reflects the device language unless Locale.setDefault was
     * called earlier, as onCreate does when several languages are configured.
     */
    public static String getUserLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public void facebookBtnClicked(View v) {

    }

    /* Method to handle linkedIn button clicked */
    public void linkedinBtnClicked(View v) {

    }

    /* Method to handle twitter button clicked */
    public void twitterBtnClicked(View v) {

    }

}
