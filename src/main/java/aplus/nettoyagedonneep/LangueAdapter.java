/*
 * Feeds LangueItem entries to the language spinner, drawing both the closed spinner and each
 * dropdown row from the same langue_spinner layout with a name and a flag.
 */
package aplus.nettoyagedonneep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LangueAdapter extends ArrayAdapter<LangueItem> {
 
    public LangueAdapter(Context context, ArrayList<LangueItem> langueListe) {
        // Resource 0 is passed because initView inflates its own layout instead of a default one.
        super(context, 0, langueListe);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }
 
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }
 
    private View initView(int position, View convertView, ViewGroup parent) {
 
        // A recycled row is reused; only when none is given is a new one inflated, unattached,
        // because the caller adds the returned view to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.langue_spinner, parent, false
            );
        }
 
        TextView textViewName = convertView.findViewById(R.id.text_view);
        ImageView imageViewFlag = convertView.findViewById(R.id.image_view);
 
        LangueItem currentItem = getItem(position);
 
        // A null item leaves the row's views as they were.
        if (currentItem != null) {
            textViewName.setText(currentItem.getLangueName());
            imageViewFlag.setImageResource(currentItem.getLangueImg());
        }
 
        return convertView;
    }
}
