/*
 * Feeds a fixed array of Commentary entries to a spinner, using the same two-text row for the
 * closed spinner and for its drop-down list. Each row shows an entry's text and its title.
 * getCount, getItem and getItemId all read the array held here, and the item id is simply the
 * position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.welviro.bibliajfara.R;

import app.model2.Commentary;

public class CategorySpinnerAdapter extends ArrayAdapter<Commentary> {

    private LayoutInflater inflater;
    /**
     * The same array is also given to the ArrayAdapter superclass, but the overrides below read
     * this field.
     */
    private Commentary[] categories;

    public CategorySpinnerAdapter(Context context, int resource, Commentary[] categories) {
        super(context, resource, categories);
        this.categories = categories;
        // The inflater comes from the context given to the constructor and is reused for every
        // row.
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static class CategoryViewHolder {
        TextView spinnerText;
        TextView categoryNameText;
    }

    @Override
    public int getCount() {
        return categories.length;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call
        View view = inflater.inflate(R.layout.categoria_spinner, parent, false);

        CategoryViewHolder viewHolder = new CategoryViewHolder();
        viewHolder.spinnerText = view.findViewById(R.id.spinText);
        viewHolder.categoryNameText = view.findViewById(R.id.spinCategoriaName);

        // spinText receives getText() and spinCategoriaName receives getTitle().
        viewHolder.spinnerText.setText(categories[position].getText());
        viewHolder.categoryNameText.setText(categories[position].getTitle());

        view.setTag(viewHolder);

        return view;
    }

    @Override
    public Commentary getItem(int position) {
        return categories[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the array order does.
        return position;
    }

    /**
     * Builds the row exactly as getDropDownView does, so the selected entry looks the same closed
     * as in the open list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call
        View view = inflater.inflate(R.layout.categoria_spinner, parent, false);

        CategoryViewHolder viewHolder = new CategoryViewHolder();
        viewHolder.spinnerText = view.findViewById(R.id.spinText);
        viewHolder.categoryNameText = view.findViewById(R.id.spinCategoriaName);

        viewHolder.spinnerText.setText(categories[position].getText());
        viewHolder.categoryNameText.setText(categories[position].getTitle());

        view.setTag(viewHolder);

        return view;
    }

}
