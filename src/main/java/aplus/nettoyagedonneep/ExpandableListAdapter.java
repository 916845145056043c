/*
 * Adapts a list of chapter titles, plus a map from each title to its parts, for an
 * ExpandableListView. Group rows are checkable text rows that are checked while expanded. Child
 * rows show the text after "@@@" next to one shared icon. Positions serve as ids, which is why
 * hasStableIds reports false.
 */
package aplus.nettoyagedonneep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * A course's chapters as groups, each with its parts. A part is stored as "id_partie@@@titre" and
 * shown as its title beside the iconePartie drawable.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<String> titres;
    /**
     * Every title in titres must be a key in this map. Child counts and child lookups call get on
     * it and throw on a missing title.
     */
    private final Map<String, List<String>> parties;
    private final int iconePartie;

    public ExpandableListAdapter(Context context, List<String> titres, Map<String, List<String>> parties, String id_cours_select, int iconePartie, boolean connecte, String langue_choisie) {
        inflater = LayoutInflater.from(context);
        this.titres = titres;
        this.parties = parties;
        this.iconePartie = iconePartie;
    }

    @Override
    public int getGroupCount() {
        return titres.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return parties.get(titres.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titres.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return parties.get(titres.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id repeats in every group, for example 0 for the first part of each chapter,
        // so ids are not unique across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CheckedTextView rowView = (CheckedTextView) inflater.inflate(R.layout.listrow_group_h, parent, false);
        rowView.setText((String) getGroup(groupPosition));
        // Checking the row while it is expanded makes its checked state follow the group's
        // expansion.
        rowView.setChecked(isExpanded);
        return rowView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView = inflater.inflate(R.layout.affichageitem_details, parent, false);
        // For "12@@@Missing values", indexOf gives 2, so the title starts at index 5: "Missing
        // values". Without the separator, indexOf gives -1 and the shown text starts at index 2.
        String partie = (String) getChild(groupPosition, childPosition);
        ((TextView) rowView.findViewById(R.id.titre)).setText(partie.substring(partie.indexOf("@@@") + 3));
        ((ImageView) rowView.findViewById(R.id.img)).setImageResource(iconePartie);
        return rowView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
