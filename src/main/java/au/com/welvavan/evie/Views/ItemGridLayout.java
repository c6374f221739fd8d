/*
 * Lays out a slice of list entries, from startIndex up to but not including endIndex, as a
 * three-column grid of CaptionedImageView cells. Alert and message badges are laid over the cells
 * whose target template ids match. onSizeChanged derives the cell sizes from the view's width and
 * height and builds one Rect per cell. On the first size change it also creates the cells through
 * populateItems. onLayout then places each cell and badge in its Rect. A click goes through
 * GridClickListener to onItemClicked, which passes the absolute list index to the
 * ItemActionListener.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.lists.ListEntry;
import au.com.welvavan.evie.PhoneUI.ItemActionListener;

import java.util.ArrayList;

public class ItemGridLayout extends ViewGroup {

    ArrayList<ListEntry> items;
    private ArrayList<Rect> cellRects;
    private ArrayList<View> cellViews;
    int cellSpacing;
    int cellMargin;
    int cellHeight;
    int cellSize;
    int rowGap;
    int startIndex;
    int endIndex;
    int alertTotal = 0;
    int messageTotal = 0;
    /**
     * Both badge indexes count from startIndex and stay -1 until a matching entry is found;
     * onLayout skips a badge whose index is -1.
     */
    int messageIndex = -1;
    int alertIndex = -1;
    ImageView alertBadge;
    ImageView messageBadge;
    /**
     * Both flags are read only when populateItems creates the badges.
     */
    public boolean showAlerts = false;
    public boolean showMessages = false;

    private ItemActionListener listener;

    public ItemGridLayout(Context context, ArrayList<ListEntry> items, int startIndex, int endIndex, ItemActionListener listener) {
        super(context);

        this.endIndex = endIndex;
        this.startIndex = startIndex;
        this.items = items;
        this.listener = listener;
    }

    public void populateItems() {
        cellViews = new ArrayList<View>();

        AppSettings settings = AppSettings.getInstance(getContext());

        // When settings string (3,1,4) is empty the radius is 0; otherwise the value of app colour
        // 4 is used as the corner radius.
        int cornerRadius = (TextUtils.isEmpty(settings.getString(3, 1, 4))) ? 0 : settings.getColor(4);
        int textColor = settings.getColor(3);

        // items must hold at least endIndex entries.
        for(int i = startIndex;i < endIndex;i++) {
            ListEntry item = items.get(i);
            View view;

            // Entries with template 9 and module 2 get the listener's title and the image from
            // settings string (1,1,8), with square corners.
            if(item.page.getTemplateId() == 9 && item.page.getModuleId() == 2) {
                view = new CaptionedImageView(getContext(), listener.getTitle(), settings.getString(1, 1, 8), 0, textColor);
            }
            else {
                view = new CaptionedImageView(getContext(), settings.getString(item.page, 1), settings.getString(item.page, 130), cornerRadius, textColor);
            }

            view.setBackgroundResource(R.drawable.list_selector);
            // The tag is the absolute index i, not i - startIndex, so the listener receives list
            // positions.
            view.setTag(i);
            cellViews.add(view);
            addView(view);
            view.setOnClickListener(new GridClickListener(this));

            // Only one alert badge is created, but alertIndex follows the last matching entry, so
            // the badge sits over the last alert cell in the slice.
            if(item.target.getTemplateId() == 46 || item.target.getTemplateId() == 45) {
                alertIndex = i - startIndex;

                if(alertBadge == null) {
                    alertBadge = new ImageView(getContext());
                    alertBadge.setId(R.id.def_new_alerts);
                    alertBadge.setVisibility((showAlerts) ? View.VISIBLE : View.INVISIBLE);
                    alertBadge.setImageResource(R.drawable.new_alerts);
                    alertBadge.setScaleType(ImageView.ScaleType.FIT_START);
                    addView(alertBadge);
                }
            }
            else if(item.target.getTemplateId() == 70) {
                // A matching entry creates a message badge and sets messageIndex; it shares the
                // alert drawable.
                messageIndex = i - startIndex;

                messageBadge = new ImageView(getContext());
                messageBadge.setId(R.id.def_new_messages);
                messageBadge.setVisibility((showMessages) ? View.VISIBLE : View.INVISIBLE);
                messageBadge.setImageResource(R.drawable.new_alerts);
                messageBadge.setScaleType(ImageView.ScaleType.FIT_START);
                addView(messageBadge);
            }
        }
    }

    public void onItemClicked(int itemIndex) {
        listener.onItemSelected(itemIndex);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // View.layout calls onSizeChanged before onLayout when the size changes, so cellRects is
        // built by then. Both lists have one entry per cell in the slice.
        for(int i = 0;i < cellRects.size();i++) {
            View view = cellViews.get(i);
            Rect posRect = cellRects.get(i);

            view.layout(posRect.left, posRect.top, posRect.right, posRect.bottom);
        }

        if(alertBadge != null && alertIndex > -1) {
            Rect posRect = cellRects.get(alertIndex);
            // Badges cover the whole cell rect, and FIT_START pins the image to its top-left.
            alertBadge.layout(posRect.left, posRect.top, posRect.right, posRect.bottom);
        }

        if(messageBadge != null && messageIndex > -1) {
            Rect posRect = cellRects.get(messageIndex);
            messageBadge.layout(posRect.left, posRect.top, posRect.right, posRect.bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // freeSpace is negative only when the view is wider than it is tall, which selects smaller
        // cells with wider spacing. At w=1000 and h=1500 the second branch gives cellSize 240,
        // margin 100 and spacing 40, so a row spans 100+3*240+2*40=900.
        int availSpace = h - w;
        int freeSpace = availSpace / 2;

        if(freeSpace < 0) {
            cellSize = (int)(w * 0.22f);
            cellMargin = (int)(w * 0.1f);
            cellSpacing = (int)(w * 0.07f);
        }
        else {
            cellSize = (int)(w * 0.24f);
            cellMargin = (int)(w * 0.1f);
            cellSpacing = (int)(w * 0.04f);
        }

        // Cells are 12.5% taller than wide, so 240 gives 270.
        cellHeight = (int)(cellSize * 1.125f);

        // The height left after three rows is split into four equal gaps, above, between and below
        // the rows. At h=1500 that is (1500-810)/4=172.
        rowGap = (h - (cellHeight * 3)) / 4;

        cellRects = new ArrayList<Rect>();

        int row = 0;
        int col = 0;

        // Cells fill row by row and wrap after the third column; a fourth cell starts row 1 at
        // column 0.
        for(int n = 0;n < (endIndex - startIndex);n++) {
            // With the sizes above, column 1 starts at 100+280=380, and row 1 starts at
            // 172+442=614.
            int left = cellMargin + (((cellSize + cellSpacing) * col));
            int top = (rowGap + ((cellHeight + rowGap) * row));
            cellRects.add(new Rect(left, top, left + cellSize, top + cellHeight));

            if(col == 2) {
                row++;
                col = 0;
            }
            else {
                col++;
            }
        }

        // The cells are made once; a later size change only moves them to the new rects.
        if(cellViews == null) {
            populateItems();
        }
    }
}
