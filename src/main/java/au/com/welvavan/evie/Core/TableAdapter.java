/*
 * List adapter that renders content items as table cells in the template's page style and can mark
 * items as selected. Selection state comes from a map of user items keyed by module id. Once a
 * non-null map has been set, every cell is built in selection mode.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.UserItem;
import au.com.welvavan.evie.Views.TableCells.TableCell;

import java.util.ArrayList;
import java.util.HashMap;

public class TableAdapter extends BaseAdapter
{
    private int horizontalPadding;
    private int verticalPadding;
    private String imageBaseUrl;

    /**
     * Set to true by the first non-null selection map and never reset, so a later null map keeps
     * selection mode on with nothing selected.
     */
    private boolean hasSelection = false;
    HashMap<Integer, UserItem> selectedItems;
    ArrayList<ContentRequest> items;
    PageTemplate template;
    Context context;
    AppSettings settings;

    public TableAdapter(Context context, PageTemplate template, ArrayList<ContentRequest> items)
    {
        this.items = items;
        this.template = template;
        this.context = context;
        this.settings = AppSettings.getInstance(context);

        this.horizontalPadding = AppStorage.dpToPx(16, context);
        this.verticalPadding = AppStorage.dpToPx(16, context);

        this.imageBaseUrl = ApiUrls.imagesUrl;
    }

    public void setItems(ArrayList<ContentRequest> items)
    {
        this.items = items;
        // The list must not be null, because getCount reads its size.
        notifyDataSetChanged();
    }

    public void setSelectedItems(HashMap<Integer, UserItem> selectedItems)
    {
        if (selectedItems != null)
            hasSelection = true;

        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ContentRequest item = items.get(position);

        // An item counts as selected only if its module id is in the map and that user item's
        // selected flag is true; matching is by module id alone, so two items with the same module
        // id share one selection state.
        boolean isSelected = hasSelection && selectedItems != null && selectedItems.containsKey(item.getModuleId()) && selectedItems.get(item.getModuleId()).selected;

        // convertView and parent are passed on so TableCell can build or reuse the row; the cell
        // gets the horizontal padding and the selection flags.
        return TableCell.getView(context, item, template.pageStyle, horizontalPadding, hasSelection, isSelected, convertView, parent);
    }
}
