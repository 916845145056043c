/*
 * Builds one row per App link and picks the row layout from the link's type. Tapping a row opens
 * the link in a viewer and then shows the given interstitial ad, if there is one. The context must
 * be an Activity whenever an ad is passed, because the click casts it.
 */
package aplus.nettoyagedonneep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

/**
 * Lists a part's links (App: num = the link's type, titre, lien = its url) with the rows and the
 * click rule of MyExpandableListAdapter.getChildView.
 */
public class MessageAdapterDetails extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<App> mListP;
    private Context mContext;
    InterstitialAd mInterstitialAd;

    public MessageAdapterDetails(Context context, String iddevoir, List<App> list, int w, String r, boolean ext, InterstitialAd mInterstitialAd) {
        mContext = context;
        mListP = list;
        mInflater = LayoutInflater.from(context);
        this.mInterstitialAd = mInterstitialAd;
    }

    public int getCount() {
        return mListP.size();
    }

    public Object getItem(int position) {
        return mListP.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final String type = mListP.get(position).getNum();
        final String lien = mListP.get(position).getLien();

        // Type "2" gets the pdf row, "1" and "web2" the video row, "web4" the u row, and any other
        // type the plain row. Matching ignores case, and a null type throws.
        int layout = R.layout.listrow_details;
        if (type.equalsIgnoreCase("2")) {
            layout = R.layout.listrow_details_pdf;
        } else if (type.equalsIgnoreCase("1") || type.equalsIgnoreCase("web2")) {
            layout = R.layout.listrow_details_video;
        } else if (type.equalsIgnoreCase("web4")) {
            layout = R.layout.listrow_details_u;
        }
        View rowView = mInflater.inflate(layout, parent, false);

        TextView textView1 = (TextView) rowView.findViewById(R.id.textView1);
        textView1.setText(mListP.get(position).getTitre());

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lk = "http://" + lien;
                if (lien.length() > 4 && lien.substring(0, 4).equalsIgnoreCase("http")) {
                    lk = lien;
                }
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lk)));

                if (mInterstitialAd != null) {
                    // The ad is shown after the viewer intent has been started.
                    mInterstitialAd.show((Activity) mContext);
                }
            }
        });

        return rowView;
    }
}
