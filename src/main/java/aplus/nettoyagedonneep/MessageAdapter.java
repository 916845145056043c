/*
 * Binds a list of App entries to rows that each show a title and a logo, and opens the entry's
 * link when its area is tapped. getView first looks for the logo as <num>.jpg in the APLUS folder
 * on external storage and shows that file if it is there. Otherwise Picasso fetches the logo from
 * racine plus fr/store/logo/. When the external-storage flag is set, the fetched bitmap is also
 * written to that file on a worker thread, so later binds read it from disk. The other methods are
 * separate helpers: a suffix reader, a text writer, a bitmap saver, an image task and a URI path
 * reader.
 */
package aplus.nettoyagedonneep;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.List;

@SuppressLint("CutPasteId")
public class MessageAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<App> mListP;
    private Context mContext;
    private String iddevoir ="";
    /**
     * Base address for the logos. The path fr/store/logo/<num>.jpg is appended directly, so this
     * value needs its trailing slash.
     */
    private String racine ="";
    /**
     * When true, logos fetched from the network are also saved to the cache file; when false they
     * are only shown.
     */
    boolean sdcardExistanre=false;
    int width = 1;
    ProgressBar progressBar;
    /**
     * Holds the image view of the row bound last, and is read by DownloadImageTask when it
     * finishes.
     */
    ImageView mv;

    AlertDialog.Builder builder;

    /**
     * w, h, text1 and text2 are not stored, so width keeps its default of 1.
     */
    public MessageAdapter(Context context,  String iddevoir, List<App> list, int w,int h,String text1,String text2, String r,boolean ext) {
        mContext = context;
        mListP = list;
        mInflater = LayoutInflater.from(context);
        this.iddevoir = iddevoir;
        this.racine=r;
        sdcardExistanre=ext;
    }

    public MessageAdapter(Context context,  String iddevoir, List<App> list, int w,String r,boolean ext) {
        mContext = context;
        mListP = list;
        mInflater = LayoutInflater.from(context);
        this.iddevoir = iddevoir;
        this.racine=r;
        sdcardExistanre=ext;
        width = w;

    }



    public int getCount() {
        return mListP.size();
    }

    public Object getItem(int position) {
        return mListP.get(position);
    }

    /**
     * The position serves as the row id, so ids follow positions when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {


        LinearLayout layout = null;
        if (convertView == null) {
            layout = (LinearLayout) mInflater.inflate(R.layout.affichageitem_mymenu, parent,false);
        } else {
            layout = (LinearLayout) convertView;
        }

        layout = (LinearLayout) mInflater.inflate(R.layout.affichageitem_mymenu, parent,false);


        TextView titre = (TextView) layout.findViewById(R.id.titre);
        titre.setText(mListP.get(position).getTitre());
        mv= (ImageView) layout.findViewById(R.id.img);
        // One name serves both the cache file and the remote logo: a getNum of 12 gives 12.jpg.
        final  String fileName = mListP.get(position).getNum()+".jpg";
        // Whether this file exists decides between loading the logo from disk and loading it from
        // the network.
        final  File file = new File(Environment.getExternalStorageDirectory().getPath()+"/APLUS/"+fileName);
        if(!file.exists())
        {
            if(sdcardExistanre)
            {
                // saves the downloaded logo to the local cache file
                Target target = new Target() {

                    @Override
                    public void onPrepareLoad(Drawable arg0) {
                    }

                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom arg1) {
                        // Picasso calls onBitmapLoaded on the main thread, so the JPEG encoding
                        // and the disk write are moved to a new thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Written to a file of its own, then renamed, so the logo
                                    // file exists only once it is whole.
                                    File part = File.createTempFile(fileName, ".part", file.getParentFile());
                                    FileOutputStream ostream = new FileOutputStream(part);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                                    ostream.close();
                                    part.renameTo(file);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        }).start();

                    }

                    @Override
                    public void onBitmapFailed(Drawable arg0) {
                    }
                };

               RequestCreator r =  Picasso.with(mContext).load(racine+"fr/store/logo/"+ mListP.get(position).getNum()+".jpg");
                // Picasso holds a Target weakly; the row's image view keeps it until the logo is
                // saved.
                mv.setTag(target);
                // The one request is sent twice: first into the saving target, then fitted and
                // centre-cropped into the row's image view. The placeholder is set after the first
                // into, so it applies only to the second load.
                r.into(target);
                r.placeholder(R.drawable.progress);
                r.fit().centerCrop().into(mv);


            }
            else
            {
                // Without the flag the logo is only displayed, and nothing is written to disk.
                RequestCreator r = Picasso.with(mContext).load(racine+"fr/store/logo/"+ mListP.get(position).getNum()+".jpg");
                r.placeholder(R.drawable.progress);
                r.fit().centerCrop().into(mv);

            }



        }
        else
        {
            // The cached file is shown through a file Uri, with the same fit and centre crop used
            // for network logos.
            Uri imageUri = Uri.fromFile(file);
            Picasso.with(mContext).load(imageUri).fit().centerCrop().into(mv);
        }
        LinearLayout bt = (LinearLayout)layout.findViewById(R.id.zoneApp);

        bt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The entry's link is opened with ACTION_VIEW, so the system picks the app that
                // handles that kind of URI.
                Uri marcketUri = Uri.parse(mListP.get(position).getLien());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,marcketUri);
                mContext.startActivity(marketIntent);


            }
        });
        return layout;

    }



    /**
     * Returns the last four characters when the string is longer than four. For example,
     * "logo.jpg" gives ".jpg", while "a.jp" (length 4) gives an empty string.
     */
    public String getExt(String Fs) {
        int i = Fs.length();

        String ext = "";
        if (i > 4)
            ext = Fs.substring(i - 4, i);

        return ext;

    }
    /**
     * Writes data into an app-private file named in followed by d; for example, in "dev_" and d
     * "5.txt" give dev_5.txt. MODE_PRIVATE replaces any earlier content. Any exception while
     * opening or writing is caught and dropped, so the caller gets no result either way.
     */
    public void WriteSettings(Context context, String data,
                              String d,String in) {

        FileOutputStream fOut = null;
        OutputStreamWriter osw = null;

        try {

            d = in+d;
            fOut = context.openFileOutput(d, Context.MODE_PRIVATE);
            osw = new OutputStreamWriter(fOut);
            osw.write(data);
            osw.flush();

        } catch (Exception e) {
        } finally {
            try {

                if (osw != null)
                    osw.close();
                if (fOut != null)
                    fOut.close();

            } catch (IOException ioe) {
            }

        }
    }

    ///////////////// storeImageByte ////////////////////////
    public static boolean StoreByteImage(Bitmap b, int quality) {
        // Always the same path, ClassTchat/1.jpg, so each call replaces the last image. The
        // ClassTchat folder must already exist; false is returned when the write failed.
        File myDir = Environment.getExternalStorageDirectory();
        File file = new File(myDir, "ClassTchat" + "/" + 1 + ".jpg");
        FileOutputStream fOutStream;
        try {
            fOutStream = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fOutStream);
            // quality goes to Bitmap.compress, which takes values from 0 to 100; the task below
            // passes 100.
            b.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            Log.i("EXCP FNF", e.getMessage());
            return false;
        } catch (IOException e) {
            Log.i("EXCP IO", e.getMessage());
            return false;
        }
        return true;
    }

    ///////////////// Load Image ////////////////////////////
    private class DownloadImageTask extends AsyncTask<Object, Object, Object> {
        ImageView bmImage;
        int w,h;
        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
            w=0;
            h=0;
        }
        protected Object doInBackground(Object... params) {
            String urldisplay = (String) params[0];
            Bitmap mIcon11 = null;
            try {
                new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeFile(urldisplay);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            h=mIcon11.getHeight();
            return mIcon11;
        }
        /**
         * Runs on the UI thread. It shows the bitmap, saves it to ClassTchat/1.jpg, hides
         * progressBar with a height of 0 and sets the height of mv to 140 pixels.
         */
        protected void onPostExecute(Object result) {
            bmImage.setImageBitmap((Bitmap) result);
            StoreByteImage((Bitmap) result, 100);
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.getLayoutParams().height = 0;

            mv.getLayoutParams().height = 140;
        }
        /**
         * Returns the height recorded in doInBackground, or 0 before that method has run.
         */
        public int getH()
        {
            return h;
        }
    }
    private String getRealPathFromURI(String contentUri) {
        Uri uri = Uri.parse(contentUri);

        return uri.getPath();
    }


}
