/*
 * Builds a fresh row view on each call, never reusing convertView: TableCellFactory gets the first
 * try at the style, the inflated list_1l title is the fallback, and the selection state is applied
 * last to whichever of the two was built.
 */
package au.com.welvavan.evie.Views.TableCells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.TableCellFactory;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * A list row for one item in the given cell style. Styles TableCellFactory does not build give a
 * one-line title row; with selection on, selected rows are tinted.
 */
public class TableCell
{
    public static View getView(Context context, ContentRequest item, int style, int horizontalPadding, boolean hasSelection, boolean isSelected, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View cell = TableCellFactory.createCell(context, inflater, item, style);

        // A null cell means the factory has no layout for this style. The title text is attribute
        // 1 read for the item's template and module.
        if (cell == null)
        {
            TextView title = (TextView) inflater.inflate(R.layout.list_1l, parent, false);
            title.setText(AppSettings.getInstance(context).getString(item.getTemplateId(), item.getModuleId(), 1));
            // Only the left and right padding are replaced; the top and bottom padding come from
            // the list_1l layout.
            title.setPadding(horizontalPadding, title.getPaddingTop(), horizontalPadding, title.getPaddingBottom());
            cell = title;
        }

        if (hasSelection)
        {
            // Colour 0 is fully transparent, so an unselected row shows no background colour at
            // all.
            cell.setBackgroundColor(isSelected ? context.getResources().getColor(R.color.selected_row) : 0);
            cell.setSelected(isSelected);
        }

        return cell;
    }
}
