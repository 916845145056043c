/*
 * Feeds an expandable list from parallel SparseArrays keyed by group position: for child i of a
 * group, groups holds its title, types its type code, liens its link and descs its description.
 * Group rows are styled by head flag and sub-level, child rows by type code, and tapping a child
 * opens its link. Expanding a group starts the Details screen and shows the interstitial if one is
 * set. getLienPosition fills a group's children from a JSON download or a per-language cache file,
 * and GetLien runs it off the main thread and then redraws the list.
 */
package aplus.nettoyagedonneep;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	public int maxChild = 40;
	/**
	 * Set to 1 while getLienPosition runs and back to 0 at its end.
	 */
	public int recherche = 0;
	JSONArray arrayliens = null;
	/**
	 * getLienPosition appends the group id and ".json" to this base.
	 */
	private static String url0 = "http://content-host.example/schoolapp/en/json/lien/";
	public ProgressDialog pDialog;
	/**
	 * When false, getLienPosition skips the network and reads only the cache file.
	 */
	boolean connecte = false;

    public Activity activity;
	/**
	 * These four arrays are parallel: the same group and child indices address one item across
	 * them.
	 */
	public final SparseArray<Group> groups;
	public final SparseArray<Group> types;
	public final SparseArray<Group> liens;
	public final SparseArray<Group> descs;
	public final SparseArray<Group> nivs;
	public LayoutInflater inflater;
	public static final String L_ID = "id";
	public static final String L_TITRE = "titre";
	public static final String L_DESC = "desc";
	public static final String L_LIEN = "lien";
	public static final String L_TYPE = "type";
	public int[] idGroup;
	public String[] nameGroup;
	public int[] sousGroup;
	public boolean[] ispubGroup;
	public boolean[] isheadGroup;
	public String[] lienPub;
	/**
	 * One flag per idGroup entry; a position is marked before its load starts, so it is fetched at
	 * most once even if that load fails.
	 */
	public boolean[] dejaCherche;
	int modeFichier=1;
	public String langue_choisie;
	public static final String L_URL = "url";
	InterstitialAd mInterstitialAd;

	/**
	 * Every array passed here is indexed by group position, so each must be at least as long as
	 * getGroupCount(). modeFichier becomes the file mode for WriteSettings.
	 */
	public MyExpandableListAdapter(Activity act, SparseArray<Group> groups, SparseArray<Group> types, SparseArray<Group> liens, SparseArray<Group> descs, SparseArray<Group> nivs, int[] idGroup, String[] nameGroup, int[] sousGroup, boolean[] isheadGroup, boolean[] ispubGroup,String[] lienPub, boolean connection, int modeFichier, InterstitialAd mInterstitialAd, String langu_choisie) {
		activity = act;
		this.groups = groups;
		inflater = act.getLayoutInflater();

		this.types = types;
		this.liens = liens;
		this.descs = descs;
		this.nivs = nivs;

		this.idGroup = idGroup;
		this.nameGroup = nameGroup;
		this.sousGroup = sousGroup;
		this.isheadGroup = isheadGroup;
		this.ispubGroup = ispubGroup;
		this.lienPub = lienPub;
		this.connecte = connection;
		this.modeFichier = modeFichier;
		// Starts all false, so each group can be loaded once for this adapter.
		dejaCherche = new boolean[idGroup.length];

		langue_choisie = langu_choisie;
		this.mInterstitialAd=mInterstitialAd;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).children.get(childPosition);
	}

	/**
	 * Reads the same child slot as getChild, but from the parallel array; a group key absent from
	 * the array gives null from SparseArray and so a NullPointerException.
	 */
	public Object getChildTypes(int groupPosition, int childPosition) {
		return types.get(groupPosition).children.get(childPosition);
	}
	public Object getChildLiens(int groupPosition, int childPosition) {
		return liens.get(groupPosition).children.get(childPosition);
	}
	public Object getChildDescs(int groupPosition, int childPosition) {
		return descs.get(groupPosition).children.get(childPosition);
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
        return 0;
	}

	public long getChildTypesId(int groupPosition, int childPosition) {
        return 0;
	}


	/**
	 * convertView is not reused: each call inflates a new row. Type "2" picks the pdf layout, "1"
	 * and "web2" the video layout, "web4" the u layout, and any other code the default; case is
	 * ignored.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,     View convertView, ViewGroup parent) {

		final String child = (String) getChild(groupPosition, childPosition);
		final String childTypes = (String) getChildTypes(groupPosition, childPosition);
		final String childrenLien = (String) getChildLiens(groupPosition, childPosition);
        final String childDescs = (String) getChildDescs(groupPosition, childPosition);

		View rowView=null;

		if(childTypes.equalsIgnoreCase("2")){
			rowView = inflater.inflate(R.layout.listrow_details_pdf, null);
		}else if(childTypes.equalsIgnoreCase("1")){
			rowView = inflater.inflate(R.layout.listrow_details_video, null);
		}else if(childTypes.equalsIgnoreCase("web2")){
			rowView = inflater.inflate(R.layout.listrow_details_video, null);
		}else if(childTypes.equalsIgnoreCase("web4")){
			rowView = inflater.inflate(R.layout.listrow_details_u, null);
		}else{
			rowView = inflater.inflate(R.layout.listrow_details, null);
		}
		Log.d("TTTTTTTTTTTTTTTT: ","> "+childTypes);

		// Every one of these layouts must contain textView1.
		TextView textView1 = (TextView) rowView.findViewById(R.id.textView1);

		textView1.setText(child);


		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lk="http://"+childrenLien;
				if(childrenLien.length()>4){
					if(childrenLien.substring(0,4).equalsIgnoreCase("http")){
						lk = childrenLien;
					}
				}

				Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(lk));
				activity.startActivity(i);
			}
		});





		return rowView;	
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count comes from groups only, so types, liens and descs need at least as many
		// children for each group.
		return groups.get(groupPosition).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
        // Both extras are sent as strings, e.g. id 12 becomes "12".
        Intent intent = new Intent(activity, Details.class);
        intent.putExtra("num", ""+idGroup[groupPosition]);
        intent.putExtra("nameGroup", ""+nameGroup[groupPosition]);		
		activity.startActivity(intent);

		// Show the ad if it's ready.
		if (mInterstitialAd != null) {
			mInterstitialAd.show(activity);
		} else {
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
		}


	}
	
	/**
	 * The position is ignored; this only invalidates the data set so every row is rebuilt.
	 */
	public void setSuperOnGroupExpanded(int groupPosition){
		super.notifyDataSetInvalidated();
	}

	@Override
	public long getGroupId(int groupPosition) {
        return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Head groups use the h layouts and others the plain ones, both chosen by sousGroup 1 to 4
		// with a fallback for any other value. Only a plain level-1 group checks ispubGroup.
		View rowView = null;
		if(isheadGroup[groupPosition]){
			if(sousGroup[groupPosition]==1){
				rowView = inflater.inflate(R.layout.listrow_group_h1, null);
			}else if(sousGroup[groupPosition]==2){
				rowView = inflater.inflate(R.layout.listrow_group_h2, null);
			}else if(sousGroup[groupPosition]==3){
				rowView = inflater.inflate(R.layout.listrow_group_h3, null);
			}else if(sousGroup[groupPosition]==4){
				rowView = inflater.inflate(R.layout.listrow_group_h4, null);
			}else{
				rowView = inflater.inflate(R.layout.listrow_group_h, null);
			}
		}else{
			if(sousGroup[groupPosition]==1){
				if(!ispubGroup[groupPosition]){
                 rowView = inflater.inflate(R.layout.listrow_group1, null);
				}else{
					rowView = inflater.inflate(R.layout.listrow_grouppub, null);
				}
			}else if(sousGroup[groupPosition]==2){
				rowView = inflater.inflate(R.layout.listrow_group2, null);
			}else if(sousGroup[groupPosition]==3){
				rowView = inflater.inflate(R.layout.listrow_group3, null);
			}else if(sousGroup[groupPosition]==4){
				rowView = inflater.inflate(R.layout.listrow_group4, null);
			}else{
				rowView = inflater.inflate(R.layout.listrow_group, null);
			}

		}

		// Every layout's root must be a CheckedTextView for these casts, and its checked state
		// mirrors whether the group is open.
		Group group = (Group) getGroup(groupPosition);
		((CheckedTextView) rowView).setText(group.string);
		((CheckedTextView) rowView).setChecked(isExpanded);

		return rowView;
	}

	@Override
	public boolean hasStableIds() {
        return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child taps are handled by each row's own click listener, not through selection.
        return false;
	}



	/**
	 * The file name is name + FileName, for example "en_" + "12.jsone" gives "en_12.jsone". The
	 * whole file is read, 12550 chars at a time. Any exception makes this return "", never null.
	 */
	public String ReadSettings(Context context, String FileName, String name){
		FileName = name+ FileName;

		char[] inputBuffer = new char[12550];
		String s = null;
		try {
			FileInputStream fis = context.openFileInput(FileName);
			InputStreamReader isr = new InputStreamReader(fis);
			// read until the end, as one read may stop before it
			StringBuilder lu = new StringBuilder();
			for (int n; (n = isr.read(inputBuffer)) > 0; ) lu.append(inputBuffer, 0, n);
			s = lu.toString();
			isr.close();
		} catch (Exception e) {
		}
		if(s==null){return "";}
		return s;
	}

	public void WriteSettings(String Text, String FileName, String name){
		// Uses the same name prefix as ReadSettings so the two address one file.
		FileName = name+ FileName;
		FileOutputStream fos = null;
		OutputStreamWriter writer = null;

		try {
			// Any failure is swallowed, so a failed write leaves no sign beyond the missing or old
			// file.
			fos = activity.openFileOutput(FileName, modeFichier);
			writer = new OutputStreamWriter(fos);
			writer.write(Text);
			writer.flush();
		} catch (Exception e) {
		} finally {
			try {
				// The writer is closed first so its buffer reaches the stream before fos is
				// closed.
				if (writer != null) writer.close();
				if (fos != null) fos.close();
			} catch (IOException e) {
			}
		}
	}


	/**
	 * The cache file is langue_choisie + "_" + id + ".jsone", e.g. "en_12.jsone" for "en" and 12.
	 * Online, a download that parses and has a "lien" array replaces the cache; any error falls
	 * back to the cache. Offline, only the cache is read.
	 */
	public void getLienPosition(int position) {
		if(dejaCherche[position]){return;}
		recherche=1;
		
		dejaCherche[position] = true;
		ServiceHandler sh = new ServiceHandler();

		String jsonStr="";
		if(!connecte){
			try {
				jsonStr = ReadSettings(activity, idGroup[position] + ".jsone", langue_choisie +"_");
			} catch (Exception e1) {e1.printStackTrace();}					
		}else{
		   try {			
			jsonStr = sh.makeServiceCall(url0+idGroup[position]+".json", 1);
			// a missing or bad answer throws here, before it replaces the cache
			new JSONObject(jsonStr).getJSONArray(L_LIEN);
			WriteSettings(jsonStr, idGroup[position] + ".jsone", langue_choisie +"_");
		} catch (Exception e) {
			try {
				jsonStr = ReadSettings(activity,  idGroup[position] + ".jsone", langue_choisie +"_");
			} catch (Exception e1) {e1.printStackTrace();}				
		}
		}

		// A missing cache file yields "", which fails below as a JSONException and is only logged.
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				arrayliens = jsonObj.getJSONArray(L_LIEN);
				
				// Element i overwrites child slot i in all four arrays through set, which replaces
				// and never adds, so each children list must already hold at least as many entries
				// as the array. If element 3 fails, slots 0 to 2 stay updated.
				for (int i = 0; i < arrayliens.length(); i++) {
					JSONObject c = arrayliens.getJSONObject(i);
					String id = c.getString(L_ID);
					// The literal text "u0092" becomes an apostrophe in titles and descriptions.
					String titre = c.getString(L_TITRE).replace("u0092", "'");
					String desc = c.getString(L_DESC).replace("u0092", "'");
					String url = c.getString(L_URL);
					String type = c.getString(L_TYPE);
					groups.get(position).children.set(i,titre);
					types.get(position).children.set(i,type);
					liens.get(position).children.set(i,url);
					descs.get(position).children.set(i,desc);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		recherche=0;
	}

	/**
	 * Runs getLienPosition off the main thread behind a non-cancelable dialog, then invalidates
	 * the list so rows redraw. Call setPosition before execute, or group 0 is loaded.
	 */
	private class GetLien extends AsyncTask<Void, Void, Void> {
		public int groupPosition=0;
		public GetLien(){}
		public void setPosition(int position){
			groupPosition = position;	
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pDialog is the adapter's shared field; onPostExecute dismisses it.
			pDialog = new ProgressDialog(activity, R.style.AlertDialogCustomStyle);
			pDialog.setMessage("...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs on a background thread and writes into the children lists; the rows only pick
			// up the new data after the invalidation in onPostExecute.
			getLienPosition(groupPosition);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			setSuperOnGroupExpanded(groupPosition);

		}

	}
}
