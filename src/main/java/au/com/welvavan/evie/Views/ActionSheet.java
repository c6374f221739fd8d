/*
 * Builds a dialog without a title whose content is one vertical LinearLayout, pinned to the bottom
 * at full width. addItem appends action rows, and show appends the Cancel row last before
 * displaying. Every row gets the same style from createRow, so add all actions before calling
 * show.
 */
package au.com.welvavan.evie.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.AppStorage;

import java.io.File;

/**
 * A list of actions sliding up from the bottom, each with an icon from app storage, and a Cancel
 * row. Choosing an action closes the sheet and then runs its listener.
 */
public class ActionSheet extends Dialog {

    final LinearLayout items;

    ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        setContentView(items);
        getWindow().setGravity(Gravity.BOTTOM);
        // The window spans the screen width, and its height follows the rows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static ActionSheet create(Context context) {
        return new ActionSheet(context);
    }

    public void addItem(String title, String iconName, final View.OnClickListener listener) {
        TextView row = createRow(title);
        // A null file leaves the row text-only.
        File iconFile = AppStorage.getFile(getContext(), iconName);
        if (iconFile != null) {
            Drawable icon = new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeFile(iconFile.getAbsolutePath()));
            // Bounds of 24dp are needed because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws nothing without them.
            int size = AppStorage.dpToPx(24, getContext());
            icon.setBounds(0, 0, size, size);
            row.setCompoundDrawables(icon, null, null, null);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the action's listener runs, so anything the action
                // opens appears after the sheet has closed.
                dismiss();
                listener.onClick(v);
            }
        });
        items.addView(row);
    }

    @Override
    public void show() {
        TextView cancel = createRow(getContext().getString(R.string.cancel));
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Added on every show, so showing the same sheet twice gives two Cancel rows.
        items.addView(cancel);
        super.show();
    }

    TextView createRow(String text) {
        TextView row = new TextView(getContext());
        // The same 16dp value pads every side and sets the gap between icon and text.
        int padding = AppStorage.dpToPx(16, getContext());
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(18);
        row.setText(text);
        return row;
    }
}
