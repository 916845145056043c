/*
 * Runs a quiz as a chat. The questions are read from a JSON file in the app's private storage, and
 * every shown question, answer, verdict and end marker is stored as a Message row through
 * MessagesBD. After each database change the ListView gets a fresh MessageAdapter built from the
 * re-read rows. onCreate either starts a new run, with a title row followed by the
 * afficheNewQuestion0 chain, or resumes from the stored rows and the devoir's saved question
 * index. Statement questions (typeQst 0 and 1) chain to the next one after pause ms, while the
 * other types wait for a button handler built in MessageAdapter.getView. That handler records the
 * answer with afficheReponse, inserts a verdict after pause, rescores with afficheScore and calls
 * afficheNewQuestion. All of these share iq, QstEnCour, idQstEnCour, listem and the per-question
 * arrays.
 */
package aplus.nettoyagedonneep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Layout helpers such as title, the menu buttons, decode, hpseudo, langue_choisie, urlQuizI and
 * sdcardExistanre are not declared here, so they come from CustomWindow.
 */
public class Tchat extends CustomWindow {

           /**
            * Stays "0" when the activity is started without extras; it is passed to
            * Integer.parseInt wherever a Message is built, so it must hold digits.
            */
           String iddevoir="0";
    String jsonStr = "";
    /**
     * Holds the "questions" array of the parsed file; its length becomes T.
     */
    JSONArray questions = null;

    // Empty until the question file is read, so a quiz whose file cannot be read has no questions.
    String[] numQst = new String[0];
    String[] enonce ;
    String[] solution;
    String[] typeQst;
    String[] pt;

    int[] afficheImage;
   /**
    * Number of questions in the file. afficheNewQuestion ends the quiz once iq reaches T, and
    * afficheScore marks the devoir finished when iq equals T.
    */
   int T=0;

    private ListView maListViewPerso;
    List<Message> listem;
    Message newMessage = new Message("", "", "", 0, "", 0, 0, 2, 0, "00:00:00", 0, 0);
    /**
     * Message of the most recently inserted question or, on resume, the last stored row.
     * afficheReponse and the typeQst 6 handlers change it and write it back under idQstEnCour.
     */
    Message QstEnCour  ;
    Message RepEnCour   ;
    /**
     * Row id returned by insertMessage for QstEnCour; it is narrowed to int for updateMessage.
     */
    long idQstEnCour  = 0 ;
    long idRepEnCour  = 0;
    int ijson=0;
    int ibd=0;
    int iqmax=0;
    /**
     * Index of the next question to show. It is incremented right after a question is inserted, so
     * answer handlers read the pending question at iq-1. For example, once the first question is
     * on screen iq is 1 and solution[0] is checked.
     */
    int iq=0;
    /**
     * Delay in milliseconds between an action and the next chat row, used by every postDelayed in
     * this class.
     */
    int pause = 1500;
    boolean begin = true;
    boolean begin_continu = true;
    boolean beginAffiche = true;
    boolean premierAffichage = true;
    boolean afficherAuMoinsUneFois = false;
    MessagesBD dbm;
    DevoirsBD dbd;
    /**
     * Loaded with the devoir's saved state (title, last question index, scores, etat, niveau),
     * which afficheScore and the question chains write back through dbd.updateDevoir.
     */
    Devoir devoir;
    /**
     * Both are rebuilt from zero by afficheScore on each call rather than updated incrementally.
     */
    Float score=(float)0.0;
    Float total=(float)0.0;
    /**
     * Null until the load callback in onCreate stores an ad, and reset to null on failure; every
     * show call checks for null first.
     */
    InterstitialAd mInterstitialAd;
        /**
         * Wires the views, loads the devoir and the question file, then either starts a fresh run
         * or redraws the stored conversation. The parse must finish before the message database is
         * read, because both the start and the resume paths index into the question arrays.
         */
        @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tchat);

        // The chat ListView; every refresh replaces its adapter instead of notifying the old one.
        maListViewPerso = (ListView) findViewById(R.id.listviewperso);
        dbd = new DevoirsBD(Tchat.this);
        // load iddevoir

        Bundle extras = getIntent().getExtras();
        // Without extras, devoir stays null and iddevoir keeps "0".
        if (extras != null) {
            iddevoir = extras.getString("iddev");
            devoir = dbd.showOneWithFile(iddevoir);
        }

            // Converts 74 dp to pixels for the title width, where the running score is shown.
            title=(TextView)findViewById(R.id.titleTchat);
            title.getLayoutParams().width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 74, getResources().getDisplayMetrics());

            // Only the course and home buttons are offered on this screen; the quiz list buttons
            // are hidden.
            if (coursDispo){ ButtonCours.setVisibility(View.VISIBLE);}
            ButtonMesQuis.setVisibility(View.GONE);
            ButtonQuiz.setVisibility(View.GONE);
            ButtonHome.setVisibility(View.VISIBLE);



        // Initialiser pub
            MobileAds.initialize(Tchat.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

        // Requests an interstitial asynchronously; the result arrives only through the callback
        // below, which stores it in mInterstitialAd.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_full_screen), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("ContentValues", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("ContentValues", loadAdError.toString());
                        mInterstitialAd = null;
                    }

        });

        if (mInterstitialAd != null) {
            mInterstitialAd.show(Tchat.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }

        // creer les dossiers
        creeSdcardrDossier("APLUS/Quiz");

        // lecture du json local
        try {
            // The file name is the chosen language, an underscore, the devoir id and ".json"; for
            // language "en" and id "12", ReadSettings opens "en_12.json".
            String fname = iddevoir+".json";
            String prefix = langue_choisie+"_";
            jsonStr = ReadSettings(Tchat.this ,fname,prefix);

                    // If ReadSettings returned null because the file was missing, this constructor
                    // throws and control jumps to the catch, so numQst stays the empty array and
                    // the run ends at once.
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    questions = jsonObj.getJSONArray("questions");
                    // Each entry must provide numQst, enonce, solution, typeQst and pt. A missing
                    // key throws from getString, which aborts the loop and leaves the remaining
                    // slots null.
                    T = questions.length();
                    numQst=new String[T];
                    enonce=new String[T];
                    solution=new String[T];
                    typeQst=new String[T];
                    pt=new String[T];
                    afficheImage=new int[T];

                    // looping through All questions
                    for (int i = 0; i < questions.length(); i++) {
                        // getJSONObject throws if an element of the array is not an object.
                        JSONObject c = questions.getJSONObject(i);

                        // May be empty, in which case the typeQst 0 row shows the statement with
                        // no "Question N" header.
                        numQst[i]=c.getString("numQst");
                        // Statement and solution both go through decode before use.
                        enonce[i]=decode(c.getString("enonce"));

                      // @name@ placeholders are filled with the user's pseudo, so the stored rows
                      // already hold personalised text.
                      enonce[i]=enonce[i].replace("@name@",hpseudo);

                        solution[i]=decode(c.getString("solution"));
                        solution[i]=solution[i].replace("@name@",hpseudo);

                        typeQst[i]=c.getString("typeQst");
                        // Kept as a string and parsed with Float.parseFloat whenever a question or
                        // a correct verdict is stored.
                        pt[i] = c.getString("pt");
                        afficheImage[i] = 0;


                      }
                    Log.d("Lucas ", "> " +enonce[2]);
                    Log.d("Lucas Moreau ", "> "+"et oui sa donne tres tres bien cool "+Integer.toString(T));

        } catch (Exception e) {
            Log.d("Lucas Moreau2 ", "> " +"et oui sa donne tres tres bien cool");
            e.printStackTrace();
        }



// Appel du service persistance des messages
         dbm = new MessagesBD(this);

        // The template message has an empty statement, so this insert is skipped.
        if (!newMessage.getEnonce().equalsIgnoreCase("")) {
            idQstEnCour = dbm.insertMessage(newMessage);
        }

        // load dbm si existe info
        listem = dbm.getDevoirMessage(iddevoir);

        // A null list is taken to mean no rows exist for this devoir, so a new run begins.
        if (listem==null) {
            Log.d("Lucas Moreau3 ", "> " +"et oui sa donne tres tres bien cool");
            // Title row of type -1 carrying the devoir title; it is inserted before any question
            // so it stays first in the list.
            QstEnCour = new Message("", devoir.getTitre(), "", 0, "", 0, 0, 2, Integer.parseInt(iddevoir), "00:15:00",-1,0);
             idQstEnCour = dbm.insertMessage(QstEnCour);
            listem = dbm.getDevoirMessage(iddevoir);
             // The adapter is set before the chain starts, so the title appears during the first
             // pause.
             maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));

            // affiche Premiere question
            afficheNewQuestion0();
        }

        // continuer le devoir

        else
        {
            // Resuming: the last stored row becomes the current question, and iq continues from
            // the index saved by setLastQuestion, so handlers again find the pending question at
            // iq-1.
            begin=false;
            beginAffiche=false;
                     QstEnCour= listem.get(listem.size()-1);
                     idQstEnCour = QstEnCour.getId();
                     iq=devoir.getLastQuestion();

                    maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                      maListViewPerso.setSelection(listem.size()-1);
                    // The title then shows the score saved on the devoir, without recomputing it
                    // from the rows.
                    beginAffiche=true;
            // afficher score
            title.setText(Float.toString(devoir.getScoreEleve())+" / "+Float.toString(devoir.getScoreTotal()));
        }

    }

    /**
     * After pause ms, inserts question iq, redraws the list, advances iq and saves it on the
     * devoir. It calls itself again while the question just shown is a statement (typeQst 0 or 1).
     * For file types 0, 0, 2, it shows q0 (iq=1), q1 (iq=2) and q2 (iq=3), then stops and waits
     * for the typeQst 2 buttons.
     */
    public void afficheNewQuestion0(){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This bound uses numQst.length, which is 0 if the file failed to parse, so an
                // unreadable file goes straight to the else branch.
                if (numQst.length> iq){
                    QstEnCour = new Message(numQst[iq], enonce[iq], "", Integer.parseInt(typeQst[iq]), "", 0, Float.parseFloat(pt[iq]), 2, Integer.parseInt(iddevoir), "00:15:00",0,0);
                    idQstEnCour = dbm.insertMessage(QstEnCour);
                    listem = dbm.getDevoirMessage(iddevoir);
                    maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                    iq=iq+1;
                    devoir.setLastQuestion(iq);
                    dbd.updateDevoir(devoir.getId(),devoir);

                    // Only statements chain on; any other type leaves the next step to its answer
                    // button.
                    if (QstEnCour.getTypeQst()==1 || QstEnCour.getTypeQst()==0){
                        afficheNewQuestion0();
                    }
                }
                // Past the last question the chain ends the quiz, as the answer handlers do.
                else {
                    // A throwaway adapter is created only to reach afficheNewQuestion. With iq not
                    // below T, that call inserts the end row and computes the final score.
                    new MessageAdapter(Tchat.this, iddevoir, listem).afficheNewQuestion();
                }

            }
        }, pause);

    }

    /**
     * Reads a whole text file from the app's private file directory and returns it, or null if
     * opening or reading throws.
     */
    @Override
    public String ReadSettings(Context context, String fichier, String prefixe) {

        FileInputStream fIn;
        InputStreamReader isr;

        // Reads in chunks of up to 100000 chars; files longer than that take several passes of the
        // loop below.
        char[] inputBuffer = new char[100000];

        // The name opened is the prefix followed by the file name, for example "en_" + "12.json".
        String data = prefixe+fichier;


        try {
            // openFileInput throws FileNotFoundException for a missing file, which the catch turns
            // into a null result.
            fIn = context.openFileInput(data);
            isr = new InputStreamReader(fIn);
            // read until the end, as one read may stop before it
            StringBuilder lu = new StringBuilder();
            // read returns -1 at end of stream, which ends the loop; each chunk is appended from
            // offset 0 to n.
            for (int n; (n = isr.read(inputBuffer)) > 0; ) lu.append(inputBuffer, 0, n);
            isr.close();
            data = lu.toString();

        } catch (Exception e) {
            // Callers must handle null; onCreate relies on the JSON constructor throwing for it.
            data = null;


        }
        return data;
    }

    // Affichage score module State
    public void afficheScore(List<Message> listeQuiz){


        // Recomputes both sums from every row. Question rows (type 0) add their points to total,
        // and verdict rows of types 2, 22 and 3 add theirs to score. Wrong verdicts are stored
        // with 0 points, so they add nothing. Two questions worth 2 and 3 points with only the
        // first answered right give score 2.0 and total 5.0.
        score=(float)0.0;
        total=(float)0.0;
        for (int i=0;i<listeQuiz.size();i++){

            Message message = listeQuiz.get(i);

            // Statement-only questions are also type 0 rows, so any points the file gives them
            // count in the total.
            if (message.getType()==0) {
                total=total+message.getResultRep();
            }
            else if (message.getType()==2 || message.getType()==22 || message.getType()==3)
            {
                score=score+message.getResultRep();
            }
        }

        // The title shows both floats as "2.0 / 5.0" in the example above.
        title.setText(Float.toString(score)+" / "+Float.toString(total));

        // mettre a jour etat  etat = 0 encours, etat=1 termine
        if (iq==T){devoir.setEtat(1);}
        // creer le niveau

        String date_n = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // niveau becomes "(dd-MM-yyyy  HH:mm:ss)" with two spaces, stamping when the score was
        // last written.
        String time_n = new SimpleDateFormat("HH:mm:ss").format(new Date());
        // Both parts come from separate new Date() calls, which almost always give the same
        // moment.
        devoir.setNiveau("("+date_n+"  "+time_n+")");

        devoir.setScoreEleve(score);
        devoir.setScoreTotal(total);
        dbd.updateDevoir(devoir.getId(),devoir);

    }

    /**
     * Turns each Message into a row according to its type, and for question rows according to
     * typeQst. As an inner class it reads and changes the activity's quiz state directly. A new
     * instance is set on the ListView after every change, and the answer handlers created in one
     * instance keep running after it is replaced.
     */
    public class MessageAdapter extends BaseAdapter {

        private Context mContext;
        private List<Message> mListP; // liste des messages
        private LayoutInflater mInflater; // inflate les layout
        private String iddevoir ="";
        /**
         * Options of a typeQst 4 row, replaced in getView by an array sized to that question's
         * options. CustomAdapterListCheck writes ticks into the same objects, and the row's submit
         * button reads them.
         */
        Model[] modelItems = new Model[5];
        // Row whose options modelItems holds, so a rebind of that row keeps its ticks.
        int positionModel = -1;
        /**
         * Pixel height of one option row, 60 dp. The option list is sized to heightCheck times the
         * option count plus 40 px so it shows every option without scrolling.
         */
        int heightCheck= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60 , getResources().getDisplayMetrics());
        /**
         * mv ends up holding the image view of the last typeQst 1 row bound, and DownloadImageTask
         * resizes that same view.
         */
        ProgressBar progressBar;
        ImageView mv;

        // constructeur
        public MessageAdapter(Context context, String iddevoir, List<Message> objects) {

            // mContext is the activity itself at every call site, which CustomAdapterListCheck
            // relies on when it casts it to Activity.
            mContext = context;
            mListP = objects;
            mInflater = LayoutInflater.from(mContext);
            this.iddevoir = iddevoir;

        }

        @Override
        public int getCount() {
            // renvoi la taille de la liste
            return mListP.size();
        }

        @Override
        public Object getItem(int i) {
            return mListP.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        // fonction creation de la liste
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Every branch below inflates its own layout, so the row returned is always freshly
            // inflated rather than the recycled convertView.
            LinearLayout question0tchat = null;

            if (convertView == null) {

                question0tchat=(LinearLayout) mInflater.inflate(R.layout.affichageitem_tchat0, parent, false);

                }
            else{

                    question0tchat = (LinearLayout) convertView;
            }
            // titre du devoir (-1)
            if (mListP.get(position).getType()==-1) {

            // Title row (type -1): only the devoir title.
            question0tchat = (LinearLayout) mInflater.inflate(R.layout.enonce_titre, parent, false);
            TextView cc= (TextView)question0tchat.findViewById(R.id.enonce);

            cc.setText(mListP.get(position).getEnonce());

                }
            else   if (mListP.get(position).getType()==0){
                // Statement text. Only the part before the first "@-@" is shown, so an answered
                // typeQst 4 question, once afficheReponse has set it to 0, shows its text without
                // the options.
                if (mListP.get(position).getTypeQst()==0){
                    question0tchat = (LinearLayout) mInflater.inflate(R.layout.enonce_0, parent, false);
                    TextView ee= (TextView)question0tchat.findViewById(R.id.enonce);
                    String ch = mListP.get(position).getEnonce();
                    // split returns the whole string as piece 0 when there is no separator.
                    String[] ch_s = ch.split("@-@");
                    if (ch_s!=null) ch= ch_s[0];

                    String numQ = mListP.get(position).getNumQst();

                    // No "Question N" prefix when numQst is empty.
                    if (numQ.equalsIgnoreCase("")){ee.setText(ch);}
                    else{ee.setText(getString(R.string.question) +" " +numQ+"\n" + ch);}

                }
                else  if (mListP.get(position).getTypeQst()==1){


                    // Image question: the statement holds an image file name, cached under
                    // APLUS/Quiz on external storage.
                    question0tchat = (LinearLayout) mInflater.inflate(R.layout.enonce_1, parent, false);

                    // Height is 140 px until a network load sets it to 140 dp below.
                    mv =(ImageView)question0tchat.findViewById(R.id.image11);
                    mv.getLayoutParams().height=140;

                    String nIm = mListP.get(position).getEnonce();

                    // Same path the click handler passes to AfficheImage, so the viewer opens the
                    // cached copy.
                    final File file = new File(Environment.getExternalStorageDirectory().getPath() + "/APLUS/Quiz/"+nIm);

                    if (!file.exists()) {

                        // When external storage is available, the image is loaded twice: once into
                        // a Target that saves it as the cache file, and once into the view for
                        // display.
                        if (sdcardExistanre){
                            // onBitmapLoaded is called on the main thread, so the JPEG write at
                            // quality 100 is moved to a new thread.
                            Target target = new Target() {
                                @Override
                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                file.createNewFile();
                                                FileOutputStream ostream = new FileOutputStream(file);
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                                                ostream.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                }
                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }
                            };

                            // The first into(target) runs before placeholder and fit are added, so
                            // those settings apply only to the display load into mv. Picasso
                            // rejects fit() for Target loads.
                            RequestCreator r = Picasso.with(mContext).load(urlQuizI+"images/devoir/"+nIm);
                            // Picasso holds a Target weakly; the row's image view keeps it until
                            // the image is saved.
                            mv.setTag(target);
                            r.into(target);

                              // Switches the row to 140 dp while the network image loads.
                              mv.getLayoutParams().height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
                        r.placeholder(R.drawable.progress);
                               r.fit().centerCrop()
                                    .into(mv);
                        }
                        else {
                            // Without external storage the image is only displayed, never cached,
                            // so every bind downloads it again.
                            RequestCreator r =Picasso.with(mContext).load(urlQuizI + "images/devoir/" + nIm);
                            r.placeholder(R.drawable.progress);
                            r.fit().centerCrop()
                                    .into(mv);
                        }
                    }

                    else {
                        // A cached file is loaded from disk instead of the network.
                        Uri uri= Uri.fromFile(file);
                        Picasso.with(mContext).load(uri)
                                .fit().centerCrop()
                                .into(mv);
                    }

                    // Tapping opens AfficheImage with the cache path of this row's image.
                    mv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(mContext, AfficheImage.class);
                            intent.putExtra("chImage", Environment.getExternalStorageDirectory().getPath() + "/APLUS/Quiz/" + nIm);
                            mContext.startActivity(intent);
                        }
                    });
                }
                else if (mListP.get(position).getTypeQst()==2){

                    // True/false question: button21 answers "vrai", which is correct when the
                    // solution is "1"; button22 answers "faux", correct when it is "0".
                    question0tchat = (LinearLayout) mInflater.inflate(R.layout.enonce_2, parent, false);

                    TextView qq= (TextView)question0tchat.findViewById(R.id.numq);
                    qq.setText(getString(R.string.question) +" "+ mListP.get(position).getNumQst());

                    TextView ee= (TextView)question0tchat.findViewById(R.id.enonce);
                    ee.setText(mListP.get(position).getEnonce());

                    // Each handler first stores the answer row, then after pause stores the
                    // verdict, rescores, redraws and moves on.
                    Button b21= (Button)question0tchat.findViewById(R.id.button21);

                    b21.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // afficheReponse also turns this question into a plain statement, so
                            // the redrawn row loses its buttons.
                            afficheReponse(getString(R.string.vrai));

                            // The verdict is delayed by pause so the answer bubble shows first.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // iq-1 is the question still waiting, because the chain
                                    // stopped right after incrementing iq for it.
                                    if (solution[iq-1].equalsIgnoreCase("1"))
                                    {dbm.insertMessage(new Message("", "", "", 0, "", 0, Float.parseFloat(pt[iq-1]), 2, Integer.parseInt(iddevoir), "00:15:00",2,0));}
                                    else
                                    {
                                        // Wrong answer: a type 3 row with 0 points whose text is
                                        // the correct choice.
                                        dbm.insertMessage(new Message("", getString(R.string.faux), "", 0, "", 0, 0, 2, Integer.parseInt(iddevoir), "00:15:00",3,0));
                                    }

                                    listem = dbm.getDevoirMessage(iddevoir);
                                    afficheScore( listem);
                                    maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                                    premierAffichage=false;
                                    maListViewPerso.setSelection(listem.size()-1);

                                    afficheNewQuestion();
                                }
                            }, pause);

                        }});

                    // Mirror of button21, with the expected solution "0".
                    Button b22= (Button)question0tchat.findViewById(R.id.button22);
                    b22.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            afficheReponse(getString(R.string.faux));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // The same verdict rule with the roles of "0" and "1" swapped.
                                    if (solution[iq-1].equalsIgnoreCase("0"))
                                    {dbm.insertMessage(new Message("", "", "", 0, "", 0, Float.parseFloat(pt[iq-1]), 2, Integer.parseInt(iddevoir), "00:15:00",2,0));}
                                    else
                                    {
                                        dbm.insertMessage(new Message("", getString(R.string.vrai), "", 0, "", 0, 0, 2, Integer.parseInt(iddevoir), "00:15:00",3,0));

                                    }

                                    listem = dbm.getDevoirMessage(iddevoir);
                                   maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                                    afficheScore( listem);
                                    premierAffichage=false;
                                    maListViewPerso.setSelection(listem.size()-1);


                                    afficheNewQuestion();
                                }
                            }, pause);

                        }});

                }
                else if (mListP.get(position).getTypeQst()==3){

                    // Yes/no question, scored like true/false: yes matches solution "1" and no
                    // matches "0".
                    question0tchat = (LinearLayout) mInflater.inflate(R.layout.enonce_3, parent, false);

                    TextView qq= (TextView)question0tchat.findViewById(R.id.numq);
                    qq.setText(getString(R.string.question) +" "+ mListP.get(position).getNumQst());

                    TextView ee= (TextView)question0tchat.findViewById(R.id.enonce);
                    ee.setText(mListP.get(position).getEnonce());

                    // Layout ids button31 and button32 are also reused by the typeQst 6 layout.
                    Button b31= (Button)question0tchat.findViewById(R.id.button31);

                    b31.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            afficheReponse(getString(R.string.yes));

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // A wrong verdict shows the opposite label as the correct
                                    // answer.
                                    if (solution[iq-1].equalsIgnoreCase("1"))
                                    {dbm.insertMessage(new Message("", "", "", 0, "", 0, Float.parseFloat(pt[iq-1]), 2, Integer.parseInt(iddevoir), "00:15:00",2,0));}
                                    else
                                    {
                                        dbm.insertMessage(new Message("", getString(R.string.no), "", 0, "", 0, 0, 2, Integer.parseInt(iddevoir), "00:15:00",3,0));
                                    }

                                    listem = dbm.getDevoirMessage(iddevoir);
                                    maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                                    afficheScore( listem);
                                    premierAffichage=false;
                                    maListViewPerso.setSelection(listem.size()-1);

                                    afficheNewQuestion();
                                }
                            }, pause);

                        }});

                    Button b32= (Button)question0tchat.findViewById(R.id.button32);
                    b32.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            afficheReponse(getString(R.string.no));

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (solution[iq-1].equalsIgnoreCase("0"))
                                    {dbm.insertMessage(new Message("", "", "", 0, "", 0, Float.parseFloat(pt[iq-1]), 2, Integer.parseInt(iddevoir), "00:15:00",2,0));}
                                    else
                                    {
                                        dbm.insertMessage(new Message("", getString(R.string.yes), "", 0, "", 0, 0, 2, Integer.parseInt(iddevoir), "00:15:00",3,0));

                                    }

                                    listem = dbm.getDevoirMessage(iddevoir);
                                   maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                                   afficheScore( listem);
                                    premierAffichage=false;
                                    maListViewPerso.setSelection(listem.size()-1);


                                    afficheNewQuestion();
                                }
                            }, pause);

                        }});


                 }
                 else if (mListP.get(position).getTypeQst()==4){

                    // Multiple-choice question whose statement embeds the option labels after
                    // "@-@" separators.
                    question0tchat = (LinearLayout) mInflater.inflate(R.layout.enonce_4, parent, false);

                    TextView qq= (TextView)question0tchat.findViewById(R.id.numq);
                    qq.setText(getString(R.string.question) +" "+ mListP.get(position).getNumQst());

                    TextView ee= (TextView)question0tchat.findViewById(R.id.enonce);
                    String ch = mListP.get(position).getEnonce();
                    String[] ch_s = ch.split("@-@");
                    // split never returns null, so this block always runs.
                    if (ch_s!=null){
                        ch= ch_s[0];
                        // A typeQst 4 statement has the form "statement@-@option0@-@option1...".
                        // Piece 0 is the text and each later piece becomes a Model with value 0,
                        // so option j sits at modelItems[j-1]. They are made at the row's first
                        // bind only.
                        if (positionModel != position) {
                            // Rebuilding only when the position changes keeps ticks across rebinds
                            // of the same row while this adapter lives.
                            positionModel = position;
                            modelItems = new Model[ch_s.length-1];
                            for (int j=1;j<ch_s.length;j++){
                                modelItems[j-1] = new Model(ch_s[j], 0);
                            }
                        }
                    }


                    ee.setText(ch);



                     // Nested option list backed by the same Model objects, so a tick lands
                     // directly in modelItems.
                     ListView listView=(ListView)question0tchat.findViewById(R.id.listView41);
                    CustomAdapterListCheck customAdapterListCheck= new CustomAdapterListCheck(mContext,modelItems);
                    // With 3 options at a 60 dp row height of 120 px, the list is 120*3+40 = 400
                    // px tall.
                    listView.getLayoutParams().height=heightCheck*modelItems.length+40;

                    listView.setAdapter(customAdapterListCheck);




                    // Submitting shows the ticked labels as the answer, one "- label" line each.
                    final Button b41= (Button)question0tchat.findViewById(R.id.button41);
                    b41.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // With nothing ticked the answer text is empty.
                            String rep="";
                            for (int j=0;j<modelItems.length;j++){
                                if (modelItems[j].value==1){
                                    rep=rep+"\n"+"- "+modelItems[j].getName();
                                }
                            }
                            afficheReponse(rep);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Encodes the ticked indexes in ascending order as "@-@j"
                                    // pieces; ticking options 0 and 2 gives "@-@0@-@2".
                                    String sol="";
                                    for (int j=0;j<modelItems.length;j++){
                                        if (modelItems[j].value==1){
                                            sol=sol+"@-@"+j;
                                        }
                                    }

                                    // A match is accepted with or without a leading or trailing
                                    // separator in the solution. Solution "0@-@2" matches
                                    // "@-@0@-@2" through the second test, and "0@-@2@-@" through
                                    // the third. The indexes must be listed in ascending order to
                                    // match.
                                    if (solution[iq-1].equalsIgnoreCase(sol )||  sol.equalsIgnoreCase("@-@"+solution[iq-1])  ||  ("@-@"+solution[iq-1]).equalsIgnoreCase(sol+"@-@")  )
                                    {dbm.insertMessage(new Message("", "", "", 0, "", 0, Float.parseFloat(pt[iq-1]), 2, Integer.parseInt(iddevoir), "00:15:00",2,0));}
                                    else
                                    {
                                        // On a wrong answer, the correct labels are rebuilt from
                                        // the solution's indexes, skipping empty pieces such as
                                        // the one before a leading "@-@".
                                        String sol_repnses="";
                                        String[] sol_reponse = solution[iq-1].split("@-@");
                                        if (sol_reponse!=null){
                                            for (int j=0; j<sol_reponse.length;j++){
                                                if (!sol_reponse[j].equalsIgnoreCase("")){
                                                    // Each solution piece must parse as an int within
                                                    // modelItems; anything else throws inside this
                                                    // delayed run.
                                                    sol_repnses=sol_repnses+"\n"+"- "+modelItems[Integer.parseInt(sol_reponse[j])].getName();
                                                }
                                            }
                                        }

                                        dbm.insertMessage(new Message("", sol_repnses, "", 0, "", 0, 0, 2, Integer.parseInt(iddevoir), "00:15:00", 3, 0));
                                    }

                                    listem = dbm.getDevoirMessage(iddevoir);
                                    maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                                    afficheScore( listem);
                                    premierAffichage=false;
                                    maListViewPerso.setSelection(listem.size()-1);

                                    afficheNewQuestion();
                                }
                            }, pause);

                   }});

            }
                 else if (mListP.get(position).getTypeQst()==5){

                    // Free-text question compared loosely with the stored solution.
                    question0tchat = (LinearLayout) mInflater.inflate(R.layout.enonce_5, parent, false);

                    TextView qq= (TextView)question0tchat.findViewById(R.id.numq);
                    qq.setText(getString(R.string.question) +" "+ mListP.get(position).getNumQst());

                    TextView ee= (TextView)question0tchat.findViewById(R.id.enonce);
                    ee.setText(mListP.get(position).getEnonce());

                    // The handlers read the field twice: once for the answer bubble and again
                    // after the delay for scoring.
                    final EditText editText51= (EditText)question0tchat.findViewById(R.id.editText51);

                    final Button b51= (Button)question0tchat.findViewById(R.id.button52);
                    b51.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The typed text is stored and shown before it is checked.
                            afficheReponse(editText51.getText().toString());

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // The text is read again after the delay and normalised by
                                    // cleanChaine before comparison.
                                    String solSans =editText51.getText().toString();
                                    String soFab = solution[iq-1];

                                    solSans=cleanChaine(solSans);

                                    // Comparison ignores spaces, newlines, the listed lowercase
                                    // accents and letter case; "Le Café" matches "lecafe".
                                    if (cleanChaine(soFab).equalsIgnoreCase(solSans)  )
                                    {dbm.insertMessage(new Message("", "", "", 0, "", 0, Float.parseFloat(pt[iq-1]), 2, Integer.parseInt(iddevoir), "00:15:00", 2, 0));}
                                    else
                                    {
                                        // A wrong verdict shows the full stored solution.
                                        dbm.insertMessage(new Message("", solution[iq-1], "", 0, "", 0, 0, 2, Integer.parseInt(iddevoir), "00:15:00", 3, 0));
                                    }

                                    listem = dbm.getDevoirMessage(iddevoir);
                                    maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                                    afficheScore( listem);
                                    premierAffichage=false;
                                    maListViewPerso.setSelection(listem.size()-1);

                                    afficheNewQuestion();
                                }
                            }, pause);
                            // Runs right after posting the delayed check, so the keyboard closes
                            // before the verdict appears.
                            hideKeyboard();

                        }});

                }
                 else if (mListP.get(position).getTypeQst()==6){

                    // Self-assessment question: the user says they know the answer or asks to see
                    // it. Either way the question is worth 1 point in the total.
                    question0tchat = (LinearLayout) mInflater.inflate(R.layout.enonce_7, parent, false);

                    TextView qq= (TextView)question0tchat.findViewById(R.id.numq);
                    qq.setText(getString(R.string.question) +" "+ mListP.get(position).getNumQst());

                    TextView ee= (TextView)question0tchat.findViewById(R.id.enonce);
                    ee.setText(mListP.get(position).getEnonce());

                    // Ids button31 and button32 here belong to the enonce_7 layout.
                    Button b71= (Button)question0tchat.findViewById(R.id.button31);

                    b71.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The answer text is a fixed literal, unlike the other buttons, which
                            // use string resources.
                            afficheReponse("Je connais la rponse");

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Sets the question row's stored points to 1, so afficheScore
                                    // counts 1 in the total whatever pt the file gave.
                                    QstEnCour.setResultRep(1.0F);
                                    dbm.updateMessage((int)idQstEnCour,QstEnCour);
                                    // pt is overwritten too, so the in-memory array agrees with
                                    // the stored row.
                                    pt[iq-1]="1";
                                    // Type 22 verdict worth 1 point, shown with the rep_bonnes
                                    // layout.
                                    dbm.insertMessage(new Message("","","",0,"",0,1,2,Integer.parseInt(iddevoir),"00:15:00",22,0));
                                    listem=dbm.getDevoirMessage(iddevoir);

                                    maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                                    afficheScore( listem);
                                    premierAffichage=false;
                                    maListViewPerso.setSelection(listem.size()-1);
                                    afficheNewQuestion();
                                }
                            }, pause);

                        }});

                    Button b72= (Button)question0tchat.findViewById(R.id.button32);
                    b72.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Asking to see the answer still adds 1 to the total but earns
                            // nothing.
                            afficheReponse(getString(R.string.jeveuxvoir));

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // As with the first button, the question is set to 1 point in
                                    // the total.
                                    QstEnCour.setResultRep(1.0F);
                                    dbm.updateMessage((int)idQstEnCour,QstEnCour);
                                    pt[iq-1]="1";
                                    // Type 33 row with 0 points, carrying the solution text for
                                    // the rep_demande layout.
                                    dbm.insertMessage(new Message("", solution[iq-1], "", 0, "", 0, 0, 2, Integer.parseInt(iddevoir), "00:15:00", 33 , 0));


                                    listem = dbm.getDevoirMessage(iddevoir);
                                    maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                                    afficheScore( listem);
                                    premierAffichage=false;
                                    maListViewPerso.setSelection(listem.size()-1);


                                    afficheNewQuestion();
                                }
                            }, pause);

                        }});

                }
                else if (mListP.get(position).getTypeQst()==7){

                    // Short-answer question with several accepted forms separated by ";".
                    question0tchat = (LinearLayout) mInflater.inflate(R.layout.enonce_6, parent, false);

                    TextView qq= (TextView)question0tchat.findViewById(R.id.numq);
                    qq.setText(getString(R.string.question) +" "+ mListP.get(position).getNumQst());

                    TextView ee= (TextView)question0tchat.findViewById(R.id.enonce);
                    ee.setText(mListP.get(position).getEnonce());

                    final EditText editText61= (EditText)question0tchat.findViewById(R.id.editText61);
                    // This sets the whole input type to the no-suggestions flag, so the keyboard
                    // offers no suggestions for this field.
                    editText61.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                    final Button b61= (Button)question0tchat.findViewById(R.id.button62);
                    b61.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            afficheReponse(editText61.getText().toString());

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // sSolAl holds the solution text shown when the answer is
                                    // wrong.
                                    String sSolAl="";
                                    boolean bsol=false;
                                    String sol1= editText61.getText().toString();
                                    sol1=cleanChaine(sol1);

                                    String soFab = solution[iq-1];
                                    // plusieurs reponses acceptees, separees par ";"
                                    String[] ch_s = soFab.split(";");
                                    // split never returns null; the loop stops at the first
                                    // accepted form equal to the cleaned input.
                                    if (ch_s!=null){
                                      // Each accepted form is cleaned the same way as the input
                                      // before comparison.
                                      for (int j=0;j<ch_s.length;j++){
                                            ch_s[j] = cleanChaine(ch_s[j]);
                                            if (ch_s[j].equalsIgnoreCase(sol1)){ bsol=true; break;}
                                        }
                                    }

                                    // "chat;chien" is shown as "chat ou chien" in the wrong-answer
                                    // row.
                                    sSolAl=soFab.replaceAll(";"," "+"ou"+" ");

                                    // The whole cleaned solution is also tried, which covers
                                    // solutions without ";".
                                    if (cleanChaine(soFab).equalsIgnoreCase(sol1) || bsol )
                                    {dbm.insertMessage(new Message("", "", "", 0, "", 0, Float.parseFloat(pt[iq-1]), 2, Integer.parseInt(iddevoir), "00:15:00", 2, 0));}
                                    else
                                    {
                                        // Wrong: a type 3 row with 0 points showing the accepted
                                        // forms.
                                        dbm.insertMessage(new Message("", sSolAl, "", 0, "", 0, 0, 2, Integer.parseInt(iddevoir), "00:15:00", 3, 0));
                                    }

                                    listem = dbm.getDevoirMessage(iddevoir);
                                    maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                                    afficheScore( listem);
                                    premierAffichage=false;
                                    maListViewPerso.setSelection(listem.size()-1);

                                    afficheNewQuestion();
                                }
                            }, pause);
                              hideKeyboard();
                        }});

                }
                else {

                    // Any other typeQst falls back to a row showing the statement, solution,
                    // typeQst and type values.
                    question0tchat = (LinearLayout) mInflater.inflate(R.layout.affichageitem_tchat2, parent, false);

                    TextView cc;
                    TextView desc;
                    TextView niveau;
                    TextView qst;

                    cc = (TextView) question0tchat.findViewById(R.id.titre);
                    desc = ((TextView) question0tchat.findViewById(R.id.desc));
                    niveau = (TextView) question0tchat.findViewById(R.id.niveau);
                    qst = (TextView) question0tchat.findViewById(R.id.qst);

                    // Remplir les differentes infos
                    cc.setText(mListP.get(position).getEnonce());
                    desc.setText(mListP.get(position).getSolution());
                    // Numbers are converted with String.valueOf, since setText with an int would
                    // look up a resource id.
                    niveau.setText(String.valueOf(mListP.get(position).getTypeQst()));
                    qst.setText(String.valueOf(mListP.get(position).getType()));
                }
            }
             else if (mListP.get(position).getType()==1){

                 // Type 1: the user's answer bubble, taken from getReponse.
                 question0tchat = (LinearLayout) mInflater.inflate(R.layout.reponse, parent, false);
                 TextView rep = (TextView)question0tchat.findViewById(R.id.reponse);

                 rep.setText(mListP.get(position).getReponse());

             }
            else if (mListP.get(position).getType()==2){

                // Type 2: a correct verdict showing "+ N pt".
                question0tchat = (LinearLayout) mInflater.inflate(R.layout.rep_bonne, parent, false);

                TextView rep = (TextView)question0tchat.findViewById(R.id.pt_rep);

                // getResultRep is a float, so 2 points shows as "+ 2.0 pt".
                rep.setText("+" + " " + mListP.get(position).getResultRep() + " pt");

                                 // Each bind of a verdict or end row shows the loaded interstitial
                                 // whenever one is present.
                                 if (mInterstitialAd != null) {
                            mInterstitialAd.show(Tchat.this);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }

            }
            else if (mListP.get(position).getType()==3){

                                // Type 3: a wrong verdict whose text is the correct answer.
                                question0tchat = (LinearLayout) mInflater.inflate(R.layout.rep_fausse, parent, false);

                TextView rep = (TextView)question0tchat.findViewById(R.id.enonce);

                 rep.setText(mListP.get(position).getEnonce());

                if (mInterstitialAd != null) {
                            mInterstitialAd.show(Tchat.this);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }

            }
            else if (mListP.get(position).getType()==22){

                // Type 22: a self-assessed correct verdict worth 1 point.
                question0tchat = (LinearLayout) mInflater.inflate(R.layout.rep_bonnes, parent, false);

                TextView rep = (TextView)question0tchat.findViewById(R.id.pt_rep);

                rep.setText("+" + " " + mListP.get(position).getResultRep() + " pt");

                                 if (mInterstitialAd != null) {
                            mInterstitialAd.show(Tchat.this);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }

            }
            else if (mListP.get(position).getType()==33){

                    // Type 33: the solution the user asked to see.
                    question0tchat = (LinearLayout) mInflater.inflate(R.layout.rep_demande, parent, false);

                TextView rep = (TextView)question0tchat.findViewById(R.id.enonce);

                 rep.setText(mListP.get(position).getEnonce());

                                 if (mInterstitialAd != null) {
                            mInterstitialAd.show(Tchat.this);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }

            }
            else{

                // Any other type, including the type 4 row inserted at the end, shows the end
                // screen with options to redo or delete the devoir.
                question0tchat = (LinearLayout) mInflater.inflate(R.layout.enonce_termine, parent, false);

                // afficher score
                final TextView note = (TextView) question0tchat.findViewById(R.id.noteTchat);
                 // Reads the saved score from the devoir, which afficheScore has just updated.
                 note.setText(Float.toString(devoir.getScoreEleve())+" / "+Float.toString(devoir.getScoreTotal()));

                // refaire le devoir
                Button b1 = (Button)question0tchat.findViewById(R.id.buttont1);
                // Redo: after confirmation, deletes all rows of this devoir and opens a new Tchat
                // for the same id. The new activity finds no rows and starts over.
                b1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog needs the activity as its context, so Tchat.this is used
                        // instead of mContext.
                        AlertDialog.Builder dialog1 = new AlertDialog.Builder(Tchat.this,R.style.AlertDialogCustomStyle);
                        dialog1.setIcon(R.mipmap.ic_launcher);
                        dialog1.setMessage(getString(R.string.info9));
                        dialog1.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The devoir record is kept, so the new run reuses its file and
                                // overwrites its scores and saved index.
                                dbm.removeMessageWithIdDevoir(Integer.parseInt(iddevoir));
                                Intent intent = new Intent(Tchat.this, Tchat.class);
                                intent.putExtra("iddev", iddevoir);
                                startActivity(intent);
                            }
                        });
                        dialog1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        //displaying the dialog
                        dialog1.show();


                    }
                });
                // supprimer le devoir
                Button b2 = (Button)question0tchat.findViewById(R.id.buttont2);

                // Delete: after confirmation, removes the messages and the devoir with its file,
                // then returns to the MesDevoirs list.
                b2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder dialog1 = new AlertDialog.Builder(Tchat.this,R.style.AlertDialogCustomStyle);
                        dialog1.setIcon(R.mipmap.ic_launcher);
                        dialog1.setMessage(getString(R.string.info10));
                        dialog1.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Messages are removed first; the devoir removal relies on the
                                // same id.
                                dbm.removeMessageWithIdDevoir(Integer.parseInt(iddevoir));
                                dbd.removeDevoirWithFile(Integer.parseInt(iddevoir));
                                Intent intent = new Intent(Tchat.this, MesDevoirs.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        dialog1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        //displaying the dialog
                        dialog1.show();

                    }
                });

                                 if (mInterstitialAd != null) {
                            mInterstitialAd.show(Tchat.this);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }

            }

            // Every branch assigns a freshly inflated layout, so the result is never null.
            return  question0tchat ;

        }

        /**
         * Checkbox list for a typeQst 4 row. It shares its Model array with
         * MessageAdapter.modelItems, so ticks are visible to the submit handler without copying.
         */
        public class CustomAdapterListCheck extends ArrayAdapter<Model> {
            Model[] modelItems ;
            Context context;


            /**
             * The array given here is the list's data; changing an element's value changes what
             * the adapter shows on its next bind.
             */
            public CustomAdapterListCheck(Context context, Model[] resource) {
                super(context, R.layout.row, resource);
                this.context=context;
                this.modelItems =resource;
            }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // Casts the context to Activity to get its inflater; MessageAdapter always passes
                // the activity.
                LayoutInflater layoutInflater =((Activity)context).getLayoutInflater();
                View view=layoutInflater.inflate(R.layout.row,parent,false);

                TextView textView = (TextView)view.findViewById(R.id.textView41);
                CheckBox checkBox=(CheckBox)view.findViewById(R.id.checkBox41);

                textView.setText(modelItems[position].getName());

                // Restores the tick from the model, so a recycled or rebound row shows the stored
                // choice.
                if (modelItems[position].getValue()==1){ // get maintain selction
                    checkBox.setChecked(true);
                }
                else {
                    checkBox.setChecked(false);
                }

                // enregistrer modification dans le modele
                checkBox.setOnClickListener(new View.OnClickListener() {
                    // Writes 1 or 0 into the model on each tap; the captured position ties the
                    // checkbox to its option.
                    @Override
                    public void onClick(View v) {

                        // By the time OnClickListener runs, the CheckBox has already toggled, so
                        // isChecked gives the new state.
                        CheckBox cb = (CheckBox) v;

                        if (cb.isChecked()){
                            modelItems[position].value = 1;
                        }
                        else{
                            modelItems[position].value = 0;
                        }

                    }
                });


                return  view ;
            }
        }

        /**
         * Hides the soft keyboard from whichever view has focus; does nothing when no view has
         * focus.
         */
        private void hideKeyboard() {
            // Check if no view has focus:
            View view = getCurrentFocus();
            // The window token of the focused view is needed to dismiss the keyboard.
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        // affiche reponse
        public void afficheReponse(String rep){
            // Stores the user's answer as a type 1 row and redraws. Unless the current question is
            // an image (typeQst 1), it rewrites that question's typeQst to 0 so the redrawn row
            // shows plain text without buttons or input. Callers then score against solution[iq-1]
            // after pause.
            RepEnCour = new Message("","","",0,rep,0,0,2, Integer.parseInt(iddevoir),"00:15:00",1,0);
            idRepEnCour = dbm.insertMessage(RepEnCour);

            // Image questions keep typeQst 1 so their row still shows the image.
            if (QstEnCour.getTypeQst()!=1) {
                QstEnCour.setTypeQst(0);
                dbm.updateMessage((int) idQstEnCour, QstEnCour);
            }

            // The list is re-read after both writes, so it includes the new answer and the changed
            // question.
            listem = dbm.getDevoirMessage(iddevoir);
            premierAffichage=false;
            maListViewPerso.setAdapter(new MessageAdapter(mContext, iddevoir, listem));
            maListViewPerso.setSelection(listem.size()-1);

        }

        /**
         * Moves to the next question after pause, or ends the quiz when all T questions have been
         * shown. Like afficheNewQuestion0, it keeps chaining through statement questions. In
         * addition, it scrolls to the last row.
         */
        public void afficheNewQuestion(){

            // iq is checked before the delay and read again inside it; nothing else changes iq
            // while the delay runs, because the answer buttons are gone by then.
            if (iq<T) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                            // Builds the question row from the parallel arrays; typeQst and pt
                            // must parse as int and float.
                            QstEnCour = new Message(numQst[iq], enonce[iq], "", Integer.parseInt(typeQst[iq]), "", 0, Float.parseFloat(pt[iq]), 2, Integer.parseInt(iddevoir), "00:15:00",0,0);
                            idQstEnCour = dbm.insertMessage(QstEnCour);
                            listem = dbm.getDevoirMessage(iddevoir);
                            maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                            premierAffichage = false;
                            maListViewPerso.setSelection(listem.size()-1);


                            iq = iq + 1;
                            devoir.setLastQuestion(iq);
                            dbd.updateDevoir(devoir.getId(), devoir);

                        // Statements (typeQst 0 or 1) need no answer, so the chain continues.
                        if (QstEnCour.getTypeQst() == 1 || QstEnCour.getTypeQst()==0) {
                            afficheNewQuestion();
                        }
                    }
                }, pause);
            }
            else {
                // Type 4 end row. For T=3, answering the third question leaves iq=3, so this
                // branch runs.
                dbm.insertMessage(new Message("", "", "", 0, "", 0, 0, 2, Integer.parseInt(iddevoir), "00:15:00", 4,0));
                listem = dbm.getDevoirMessage(iddevoir);
                // Sets the final score and marks the devoir finished, also when the last
                // questions needed no answer.
                afficheScore(listem);
                maListViewPerso.setAdapter(new MessageAdapter(Tchat.this, iddevoir, listem));
                premierAffichage = false;
                maListViewPerso.setSelection(listem.size()-1);
            }

        }

     // normalise la chaine (espaces, retours, accents) avant comparaison
     public String cleanChaine(String chaine){

         // replaceAll takes regular expressions, but a space, a newline and these letters match
         // literally.
         chaine = chaine.replaceAll(" ","");
         chaine = chaine.replaceAll("\n","");
         // Only lowercase accented letters are mapped. Uppercase ones such as "É" are kept, and
         // equalsIgnoreCase does not equate "É" with "e".
         chaine = chaine.replaceAll("\u00e9","e");
         chaine = chaine.replaceAll("\u00e8","e");
         chaine = chaine.replaceAll("\u00eb","e");
         chaine = chaine.replaceAll("\u00ea","e");
         chaine = chaine.replaceAll("\u00e0","a");
         chaine = chaine.replaceAll("\u00f9","u");
         chaine = chaine.replaceAll("\u00fc","u");
         chaine = chaine.replaceAll("\u00ef","i");
         chaine = chaine.replaceAll("\u00ee","i");
         chaine = chaine.replaceAll("\u00f4","o");
         chaine = chaine.replaceAll("\u00f6","o");
         chaine = chaine.replaceAll("\u00e7","c");

         return chaine;
     }

        /**
         * Writes a bitmap as JPEG to APLUS/Quiz/<name>.jpg on external storage.
         */
        public boolean StoreByteImage(Bitmap mBitmap, int quality, String name) {
            File sdcard = Environment.getExternalStorageDirectory();
            File fDir = new File(sdcard+"/APLUS/Quiz");

            if (!fDir.exists()) {
                // mkdir creates only the last folder level, so APLUS must already exist.
                fDir.mkdir();
            }
            // The ".jpg" suffix is added here, unlike the image names cached by getView, which are
            // used as they come.
            File outimagefile = new File(sdcard,"APLUS/Quiz/"+name+".jpg");

            try {
                FileOutputStream fout = new FileOutputStream(outimagefile);
                BufferedOutputStream bos = new BufferedOutputStream(fout);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.flush();
                bos.close();

            } catch (FileNotFoundException e) {
                Log.i("EXCP FNF", e.getMessage());
            } catch (IOException e) {
                Log.i("EXCP IO", e.getMessage());
            }
            // Returns true in every case; a failed write is only logged.
            return true;
        }

        // telechargement d'image
        private class DownloadImageTask extends AsyncTask{
            /**
             * Downloads an image from the URL given as the first execute argument, shows it, saves
             * it with StoreByteImage, then shrinks the progress bar.
             */
            ImageView bmImage;
            /**
             * h receives the downloaded bitmap's height on the background thread; w stays 0.
             */
            public int w=0;
            public int h=0;
            String idim="";

            /**
             * idim defaults to "0_0", which becomes the saved file name unless setIdIm is called
             * first.
             */
            public DownloadImageTask(ImageView bmImage) {
                this.bmImage = bmImage;
                this.idim= "0_0";}

            public void setIdIm(String idim) {
                this.idim=idim ;
            }

            @Override
            protected void onPostExecute(Object result) {
                // The result is whatever doInBackground returned, a Bitmap.
                Bitmap bmp = (Bitmap) result;
                bmImage.setImageBitmap(bmp);
                // Saved under idim, which stays "0_0" unless setIdIm is called before execution.
                StoreByteImage(bmp,100,idim);

                // Collapses the progress bar to zero height and sets mv back to 140 px.
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.getLayoutParams().height = 0;
                mv.getLayoutParams().height=140;

                // recharger les messages
                listem = dbm.getDevoirMessage(iddevoir);
                // Rows are re-read and the list scrolls to the end, but the adapter is not
                // replaced here.
                maListViewPerso.setSelection(listem.size()-1);
            }

            @Override
            protected Object doInBackground(Object[] arg0) {

                // The URL must be passed as a String, since it is cast directly.
                String urldisplay = (String) arg0[0];
                Bitmap mIcon11 = null;

                try {
                    InputStream in = new URL(urldisplay).openStream();
                    mIcon11 = BitmapFactory.decodeStream(in);

                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
                // Records the height for getH.
                h = mIcon11.getHeight();
                return mIcon11;
            }
            public int getH(){ return h;}
        }

    }

    /**
     * Inflates the tchat menu; returning true makes it visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tchat, menu);
        return true;
    }

    // menu options
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each menu item is handled by its id; unknown ids return false.
        int id = item.getItemId();

        // This item consumes the selection without doing anything.
        if (id == R.id.option) {

            return true;

        }

        else if (id == R.id.menu_tchat1) {


            // Same redo flow as the end-screen button, themed through a ContextThemeWrapper
            // instead of a dialog style.
            AlertDialog.Builder dialog1 = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AlertDialogCustom));
            dialog1.setIcon(R.mipmap.ic_launcher);
            dialog1.setMessage(getString(R.string.info9));
            dialog1.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dbm.removeMessageWithIdDevoir(Integer.parseInt(iddevoir));
                    Intent intent = new Intent(Tchat.this, Tchat.class);
                    intent.putExtra("iddev", iddevoir);
                    startActivity(intent);
                }
            });

            dialog1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            //displaying the dialog
            dialog1.show();


            // Returns false after showing the dialog, which lets normal menu processing continue.
            return false;
        }
        else if (id == R.id.menu_tchat2) {

            AlertDialog.Builder dialog1 = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AlertDialogCustom));
            dialog1.setIcon(R.mipmap.ic_launcher);
            dialog1.setMessage(getString(R.string.info10));
            dialog1.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Same delete flow as the end-screen button: messages, then the devoir and its
                    // file, then the MesDevoirs list.
                    dbm.removeMessageWithIdDevoir(Integer.parseInt(iddevoir));
                    dbd.removeDevoirWithFile(Integer.parseInt(iddevoir));
                    Intent intent = new Intent(Tchat.this, MesDevoirs.class);
                    startActivity(intent);
                    finish();
                }
            });
            dialog1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            //displaying the dialog
            dialog1.show();


            return false;
        }
        else if (id == R.id.quitter) {

            // Quitting just closes this activity; progress is already saved row by row and through
            // updateDevoir.
            finish();

            return true;
        }

        return false;
    }


}
