/*
 * Shows an array of Reference items in a spinner, one row per item. Each row gives the item's link
 * text, its label, and a swatch filled with the colour resource whose name equals the label.
 * getView draws the closed spinner and getDropDownView draws each open-list row, both with the
 * same steps. Both read the array passed to the constructor by index, and getCount, getItem and
 * getItemId index that same array.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model2.Reference;

import br.com.welviro.bibliajfara.R;

public class ColorSpinnerAdapter extends ArrayAdapter<Reference> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The same array is handed to the superclass; getCount and getItem read it directly, so its
     * length sets the row count.
     */
    private Reference[] colors;

    static class SpinnerViewHolder {
        TextView swatchView;
        TextView labelView;
        TextView nameView;
    }

    public ColorSpinnerAdapter(Context context, int resource, Reference[] objects) {
        super(context, resource, objects);
        this.context = context;
        colors = objects;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount(){
        return colors.length;
    }

    @Override
    public Reference getItem(int i){
        return colors[i];
    }

    @Override
    public long getItemId(int i){
        // The position itself serves as the id, so ids run from 0 to count minus 1.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SpinnerViewHolder holder;
        View rowView = convertView;
        // A fresh row is inflated on every call whatever convertView holds, so each call builds
        // and fills a new view.
        rowView = inflater.inflate(R.layout.cores_spinner, parent, false);
        holder = new SpinnerViewHolder();
        holder.swatchView = rowView.findViewById(R.id.spinColor);
        holder.labelView = rowView.findViewById(R.id.spinText);
        holder.nameView = rowView.findViewById(R.id.spinColorName);

        holder.labelView.setText(colors[position].getLink());
        int id = 0;

        String colorName = colors[position].getLabel();
        holder.nameView.setText(colorName);
        // An empty label leaves the swatch with the layout's own background. Any other label must
        // name a colour resource, since getIdentifier returns 0 for an unknown name and
        // getColor(0) then throws Resources.NotFoundException.
        if (!"".equals(colorName)) {
            id = context.getResources().getIdentifier(colorName, "color", context.getPackageName());
            holder.swatchView.setBackgroundColor(context.getResources().getColor(id));
        }

        rowView.setTag(holder);
        return rowView;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        SpinnerViewHolder holder;
        View rowView = convertView;
        rowView = inflater.inflate(R.layout.cores_spinner, parent, false);
        holder = new SpinnerViewHolder();
        holder.swatchView = rowView.findViewById(R.id.spinColor);
        holder.labelView = rowView.findViewById(R.id.spinText);
        holder.nameView = rowView.findViewById(R.id.spinColorName);

        holder.labelView.setText(colors[position].getLink());
        int id = 0;
        String colorName = colors[position].getLabel();
        holder.nameView.setText(colorName);

        // Same lookup as in getView, so a label of "" skips the swatch here too.
        if (!"".equals(colorName)) {
            id = context.getResources().getIdentifier(colorName, "color", context.getPackageName());
            holder.swatchView.setBackgroundColor(context.getResources().getColor(id));
        }

        rowView.setTag(holder);
        return rowView;
    }
}
