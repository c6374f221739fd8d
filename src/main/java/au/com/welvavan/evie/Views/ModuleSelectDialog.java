/*
 * Setters collect the title, button labels and other text, and show reads them once, so call the
 * setters first. show then builds an AlertDialog whose rows are each option's attribute-1 string
 * from AppSettings. The checked array is seeded from the selected indexes in the constructor and
 * updated on each tick. The positive button turns that array back into an index list for
 * ModuleSelectListener.
 */
package au.com.welvavan.evie.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple choice dialog over the options plus a free "other" text field. The positive button hands
 * the checked option indexes, in option order, and the other text (null when empty) to the listener;
 * the negative button changes nothing.
 */
class ModuleSelectDialog {

    private final Context context;
    private final ArrayList<ContentRequest> options;
    /**
     * One flag per option, by position in options. It belongs to this object, so a later show
     * starts from its current state.
     */
    private final boolean[] checked;
    private final ModuleSelectListener listener;
    private String title;
    private String positiveLabel;
    private String negativeLabel;
    private String otherText;
    AlertDialog dialog;

    ModuleSelectDialog(Context context, ArrayList<ContentRequest> options, List<Integer> selectedModules, ModuleSelectListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
        checked = new boolean[options.size()];

        // Each index must be below options.size(), or the constructor throws
        // ArrayIndexOutOfBoundsException. Duplicate indexes are harmless.
        for (int index : selectedModules) {
            checked[index] = true;
        }
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setButtons(String positiveLabel, String negativeLabel) {
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
    }

    void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    void show() {
        AppSettings settings = AppSettings.getInstance(context);
        String[] labels = new String[options.size()];

        for (int i = 0; i < labels.length; i++) {
            labels[i] = settings.getString(options.get(i).getTemplateId(), options.get(i).getModuleId(), 1);
        }

        final EditText otherField = new EditText(context);
        otherField.setText(otherText);

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which, boolean isChecked) {
                        // Keeps checked in step with each tick as it happens, including ticks made
                        // before the dialog is closed with the negative button.
                        checked[which] = isChecked;
                    }
                })
                .setView(otherField)
                .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        List<Integer> selected = new ArrayList<>();
                        // Walking the flags in order gives ascending indexes: flags true, false,
                        // true give [0, 2].
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                selected.add(i);
                            }
                        }

                        String text = otherField.getText().toString();
                        // An empty field is reported as null, so the listener never receives an
                        // empty string.
                        listener.onModulesSelected(selected, text.length() > 0 ? text : null);
                    }
                })
                .setNegativeButton(negativeLabel, null)
                .show();
    }
}
