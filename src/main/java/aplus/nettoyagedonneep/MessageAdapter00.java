/*
 * Binds a list of Message entries to the rows of a question list. For a type 0 entry, typeQst 0 to
 * 6 picks a question layout: a plain statement, a downloaded image, two pairs of buttons, a
 * checklist, or a text field with a button. Any other typeQst, and every entry of another type,
 * gets a generic row that shows enonce, solution, typeQst and type. The checklist options live per
 * position in modelItems and are edited through the nested CustomAdapterListCheck. A typeQst 1 row
 * starts DownloadImageTask, which fills the image and saves it to ClassTchat/1.jpg through
 * StoreByteImage; tapping the image opens that file.
 */
package aplus.nettoyagedonneep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

@SuppressLint("CutPasteId")
public class MessageAdapter00 extends BaseAdapter{

/**
 * The options of each typeQst 4 row, by position: made at the row's first bind and kept, so its
 * checks survive a rebind and stay apart from another row's.
 */
final SparseArray<Model[]> modelItems = new SparseArray<Model[]>();
    private LayoutInflater mInflater;
    private List<Message> mListP;
    private Context mContext;
    private String iddevoir ="";

    ProgressBar progressBar;
    ImageView mv;

    /**
     * id is kept as iddevoir and passed on as the iddev extra when the Faux button opens Tchat.
     */
    public MessageAdapter00(Context context,  String id, List<Message> list) {
        mContext = context;
        mListP = list;
        mInflater = LayoutInflater.from(context);
        iddevoir = id;

    }




    /**
     * The row count is the list's size, read on each call, so changes to the passed list show
     * after notifyDataSetChanged.
     */
    public int getCount() {
        return mListP.size();
    }

    public Object getItem(int position) {
        return mListP.get(position);
    }

    /**
     * The position serves as the row id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        LinearLayout layout = null;
        // A recycled question row lacks the views below, so a new row is made for it.
        if (convertView == null || convertView.findViewById(R.id.titre) == null) {
            layout = (LinearLayout) mInflater.inflate(R.layout.affichageitem_tchat0, parent,false);
        } else {
            layout = (LinearLayout) convertView;
        }




        //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
        // Test son liste d enoncé
        //
        //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

        if(mListP.get(position).getType() == 0)
        {

            // Each type 0 branch inflates its own layout and replaces the one chosen above, so
            // these rows are built fresh on every bind.
            if(mListP.get(position).getTypeQst() == 0)
            {
                // typeQst 0: only the statement is shown.
                layout = (LinearLayout) mInflater.inflate(R.layout.enonce_0, parent,false);
                TextView texttemp = (TextView) layout.findViewById(R.id.enonce);
                texttemp.setText(mListP.get(position).getEnonce());
            }
            else if(mListP.get(position).getTypeQst() == 1)
            {
                layout = (LinearLayout) mInflater.inflate(R.layout.enonce_1, parent,false);
                // progressBar and mv are fields that hold whichever typeQst 1 row was bound last;
                // the download task keeps this row's own.
                progressBar = (ProgressBar) layout.findViewById(R.id.progressBar11);
                mv = (ImageView) layout.findViewById(R.id.image11);

                // The task is built only after progressBar is set above, because its bar field
                // copies progressBar at construction; in the other order it would get the previous
                // row's bar or null. The image address is fixed, so every typeQst 1 row shows the
                // same picture.
                new DownloadImageTask(mv).execute("http://blog.example/wp-content/uploads/2011/04/Screen-shot-2011-04-04-at-17.09.04-150x150.png");



                mv.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        String name = "1.jpg";
                        // path de la carte sdcard
                        String dev = Environment.getExternalStorageDirectory().getAbsolutePath();
                        // Creation du fichier
                        File src = new File(dev + "/ClassTchat/" + name);

                        // Ouverture du fichier
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(src), "image/*");
                        mContext.startActivity(intent);


                    }
                });
            }

            else if(mListP.get(position).getTypeQst() == 2)
            {
                layout = (LinearLayout) mInflater.inflate(R.layout.enonce_2, parent,false);

                TextView texttemp = (TextView) layout.findViewById(R.id.enonce);
                texttemp.setText(mListP.get(position).getEnonce());
                // Vrai only shows a toast; Faux below also opens Tchat for this adapter's
                // iddevoir.
                Button b = (Button) layout.findViewById(R.id.button21);
                b.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        Toast.makeText(mContext, "bouton Vrai", Toast.LENGTH_LONG).show();


                    }
                });
                b = (Button) layout.findViewById(R.id.button22);
                b.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        Toast.makeText(mContext, "bouton Faux", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(mContext, Tchat.class);
                        i.putExtra("iddev", iddevoir);
                        mContext.startActivity(i);
                    }
                });
            }
            else if(mListP.get(position).getTypeQst() == 3)
            {
                layout = (LinearLayout) mInflater.inflate(R.layout.enonce_3, parent,false);

                TextView texttemp = (TextView) layout.findViewById(R.id.enonce);
                texttemp.setText(mListP.get(position).getEnonce());
                // Oui and Non only show toasts, and no answer is stored.
                Button b = (Button) layout.findViewById(R.id.button31);
                b.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        Toast.makeText(mContext, "bouton Oui", Toast.LENGTH_LONG).show();

                    }
                });
                b = (Button) layout.findViewById(R.id.button32);
                b.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        Toast.makeText(mContext, "bouton Non", Toast.LENGTH_LONG).show();
                    }
                });
            }
            else if(mListP.get(position).getTypeQst() == 4)
            {

                // typeQst 4 shows a statement, a checklist of options and a button that reports
                // the ticked ones.
                layout = (LinearLayout) mInflater.inflate(R.layout.enonce_4, parent,false);

                TextView texttemp = (TextView) layout.findViewById(R.id.enonce);
                texttemp.setText(mListP.get(position).getEnonce());

                ListView lv =(ListView) layout.findViewById(R.id.listView41);
                // adding items to list




                if (modelItems.get(position) == null) {
                    // Five options are seeded once per position. A value of 1 starts the box
                    // checked, so burger, olives and tomato begin ticked.
                    Model[] items = new Model[5];
                    items[0] = new Model("pizza", 0);
                    items[1] = new Model("burger",1);
                    items[2] = new Model("olives",1);
                    items[3] = new Model("orange dfkdfkj fdsafnksdfsd sdfsd sdsd sdsd sdvs k sdfkjs fkjd dfkjdfj",0);
                    items[4] = new Model("tomato",1);
                    modelItems.put(position, items);
                }
                final Model[] items = modelItems.get(position);


                // A new adapter is made on each bind, but over the same stored array, so ticks
                // written by its checkboxes persist in modelItems.
                CustomAdapterListCheck adapter = new CustomAdapterListCheck(mContext, items);

                // Layout params take pixels, so the list height is 40 × 5 + 20 = 220 pixels
                // whatever the screen density. The 5 matches the five options seeded above.
                lv.getLayoutParams().height = heightCheck*5 + 20;

                lv.setAdapter(adapter);



                Button b = (Button) layout.findViewById(R.id.button41);
                b.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {

                        String s="";
                        // Joins the names of the ticked options, each prefixed by @-@. With the
                        // seeded values this gives @-@burger@-@olives@-@tomato, and it gives an
                        // empty string when nothing is ticked.
                        for (int i=0; i< items.length; i++){
                            if(items[i].value == 1)
                                s += "@-@"+items[i].getName();
                        }
                        Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
                    }
                });
            }

            else if(mListP.get(position).getTypeQst() == 5)
            {
                layout = (LinearLayout) mInflater.inflate(R.layout.enonce_5, parent,false);

                TextView texttemp = (TextView) layout.findViewById(R.id.enonce);
                texttemp.setText(mListP.get(position).getEnonce());
                // The field is final so that the click listener can read its current text at the
                // moment of the tap.
                final EditText text = (EditText) layout.findViewById(R.id.editText51);
                Button b = (Button) layout.findViewById(R.id.button52);
                b.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        Toast.makeText(mContext, text.getText(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            else if(mListP.get(position).getTypeQst() == 6)
            {
                layout = (LinearLayout) mInflater.inflate(R.layout.enonce_6, parent,false);

                TextView texttemp = (TextView) layout.findViewById(R.id.enonce);
                texttemp.setText(mListP.get(position).getEnonce());

                final EditText text = (EditText) layout.findViewById(R.id.editText61);
                // typeQst 6 works like typeQst 5, with its own layout and ids.
                Button b = (Button) layout.findViewById(R.id.button62);
                b.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        Toast.makeText(mContext, text.getText(), Toast.LENGTH_LONG).show();
                    }
                });

            }


            else
            {
                // Any typeQst outside 0 to 6 falls back to the generic row.
                layout = (LinearLayout) mInflater.inflate(R.layout.affichageitem_tchat2, parent,false);
                TextView titre = (TextView) layout.findViewById(R.id.titre);
                TextView desc = (TextView) layout.findViewById(R.id.desc);
                TextView niv = (TextView) layout.findViewById(R.id.niveau);
                TextView qst = (TextView) layout.findViewById(R.id.qst);

                titre.setText(mListP.get(position).getEnonce());
                desc.setText(mListP.get(position).getSolution());
                // String.valueOf is needed here: setText with an int would look the number up as a
                // string resource ID.
                niv.setText(String.valueOf(mListP.get(position).getTypeQst()));
                qst.setText(String.valueOf(mListP.get(position).getType()));
            }

        }
        else
        {
            // Entries of any other type fill the row chosen at the top; this is the only path
            // where that recycled or inflated row is kept.
            TextView titre = (TextView) layout.findViewById(R.id.titre);
            TextView desc = (TextView) layout.findViewById(R.id.desc);
            TextView niv = (TextView) layout.findViewById(R.id.niveau);
            TextView qst = (TextView) layout.findViewById(R.id.qst);

            titre.setText(mListP.get(position).getEnonce());
            desc.setText(mListP.get(position).getSolution());
            niv.setText(String.valueOf(mListP.get(position).getTypeQst()));
            qst.setText(String.valueOf(mListP.get(position).getType()));
        }

        return layout;
    }

    /**
     * Pixel height taken for each checklist row when sizing the typeQst 4 list.
     */
    int heightCheck = 40;


    /////adaptateur Liste de check
    public class CustomAdapterListCheck extends ArrayAdapter<Model>{

        Context context;
        /**
         * This is the array for one row, not the SparseArray of the outer class, which it shadows.
         */
        Model []  modelItems;


        /**
         * Keeps the same array reference that was passed in, so checkbox writes reach the array
         * stored in modelItems.
         */
        public CustomAdapterListCheck(Context c, Model [] mI) {
            super(c, R.layout.row, mI);
            this.context=c;

            this.modelItems = mI;
        }

        public View getView(final int position, View convertView, ViewGroup parent)  {

            // context must be an Activity, or the cast throws ClassCastException. A new row is
            // inflated on every call, and convertView is not reused.
            View row = ((Activity) context).getLayoutInflater().inflate(R.layout.row, parent, false);
            TextView myTitle = (TextView) row.findViewById(R.id.textView41);
            final CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBox41);


            myTitle.setText(modelItems[position].getName());

            // Only a value of 1 shows as checked; any other value leaves the box clear.
            if(modelItems[position].getValue() == 1)
            {
                checkBox.setChecked(true);


            }
            else
            {
                checkBox.setChecked(false);
            }

            // A click listener is used rather than a check-change listener. setChecked above fires
            // no click, so binding never writes back, and only a user's tap changes the stored
            // value.
            checkBox.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v ;

                    if(cb.isChecked())
                        modelItems[position].value = 1;
                    else
                        modelItems[position].value = 0;


                }
            });
            return row;
        }




    }

    ///////////////// storeImageByte ////////////////////////
    public static boolean StoreByteImage(Bitmap b, int quality) {
        // Same fixed path, ClassTchat/1.jpg: each call replaces the previous image and the folder
        // must exist. false is returned on failure.
        File myDir = Environment.getExternalStorageDirectory();
        File file = new File(myDir, "ClassTchat" + "/" + 1 + ".jpg");
        FileOutputStream fOutStream = null;
        try {
            fOutStream = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fOutStream);
            // quality goes to Bitmap.compress, which takes values from 0 to 100; onPostExecute
            // passes 100.
            b.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            Log.i("EXCP FNF", e.getMessage());
            return false;
        } catch (IOException e) {
            Log.i("EXCP IO", e.getMessage());
            // The stream opened above is closed here, because on this path bos.close may not have
            // been reached.
            try { fOutStream.close(); } catch (IOException ignored) { }
            return false;
        }
        return true;
    }

    ///////////////// Load Image ////////////////////////////
    private class DownloadImageTask extends AsyncTask<Object, Object, Object> {
        ImageView bmImage;
        // the bar of the row that started this task, as the field moves on to later rows
        ProgressBar bar = progressBar;
        int w;
        int h;
        /**
         * h stays 0 until doInBackground decodes an image.
         */
        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
            w=0;
            h=0;
        }
        /**
         * Runs off the UI thread. It reads the first parameter as a URL string, then opens and
         * decodes its stream; any exception is logged and leaves the result null.
         */
        protected Object doInBackground(Object... params) {
            String urldisplay = (String) params[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                // decodeStream also returns null for data it cannot decode.
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();


            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            // A failed download gives no image, so there is no height to take.
            if (mIcon11 != null) h=mIcon11.getHeight();
            return mIcon11;
        }
        protected void onPostExecute(Object result) {
            // Runs on the UI thread: shows the image and saves it to 1.jpg when there is one. It
            // then hides the bar, collapses its height to 0 and fixes the image height at 140
            // pixels.
            bmImage.setImageBitmap((Bitmap) result);
            if (result != null) StoreByteImage((Bitmap) result, 100);
            bar.setVisibility(View.INVISIBLE);
            bar.getLayoutParams().height = 0;

            bmImage.getLayoutParams().height = 140;
        }
        /**
         * Returns the decoded height, or 0 before doInBackground has run or when it failed.
         */
        public int getH()
        {
            return h;
        }
    }

}
