/*
 * Overview: buildContent places the ruled editor below the header instead of the default list.
 * populate fills it from the text stored under notesKey, and onPause writes it back under the same
 * key.
 */
package au.com.welvavan.evie.Core.pager;

import android.view.Gravity;
import android.widget.RelativeLayout;

import java.util.Locale;

import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.LinedEditText;

/**
 * A ruled notes field for the module; its text is kept in app storage per module and restored
 * when the page opens again.
 */
public class NotesPage extends BaseScreen
{
    LinedEditText notes;

    String notesKey()
    {
        // Uses the English locale so the digits look the same on every device; template 4 and
        // module 12 give KEY_NOTES_4_12.
        return String.format(Locale.ENGLISH, "KEY_NOTES_%d_%d", getTemplateType(), getModuleId());
    }

    @Override
    public void buildContent(RelativeLayout container)
    {
        useDefaultList = false;

        notes = new LinedEditText(getActivity(), null);
        notes.setGravity(Gravity.TOP | Gravity.START);
        addBelowHeader(container, notes);
    }

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);

        String text = AppStorage.getString(getActivity(), notesKey());
        // With no stored text the editor starts empty.
        notes.setText(text != null ? text : "");
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // The null check covers onPause running before buildContent has created the editor.
        if (notes != null)
            AppStorage.putString(getActivity(), notesKey(), notes.getText().toString());
    }
}
