/*
 * Multi-select field for a feedback form. A tap opens a ModuleSelectDialog over the options list,
 * and the choice comes back as option indexes plus optional free text through setSelectedModules
 * and setOtherText. Each change reruns updateText, which shows a placeholder, a single full label,
 * or a comma list of shortened labels. getData turns the selection into module ids joined by
 * commas, with the free text after a pipe. setOptions must be called before any selection is made
 * or shown. option must be set before the first tap, because the dialog's title and buttons come
 * from it.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.DataHolder;
import au.com.welvavan.evie.Models.content.ContentRequest;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMultiSelect extends TextView implements DataHolder {

    /**
     * Indexes into options, not module ids.
     */
    private List<Integer> selectedModules = new ArrayList<>();
    private ArrayList<ContentRequest> options;
    private String otherText;
    public ContentRequest option;

    public FeedbackMultiSelect(Context context) {
        super(context);

        updateText();

        setFocusable(true);
    }

    public FeedbackMultiSelect(Context context, AttributeSet attrs) {
        super(context, attrs);

        updateText();

        setFocusable(true);
    }

    public FeedbackMultiSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        updateText();

        setFocusable(true);
    }

    private void updateText() {
        if (!isInEditMode()) {
            // With nothing selected and no free text, placeholder string 52 is shown in a fixed
            // grey.
            if (selectedModules.size() <= 0 && otherText == null) {
                setText(AppSettings.getInstance(getContext()).getString(52));
                setTextColor(0xFF95969A);
            } else {
                StringBuilder builder = new StringBuilder();

                // A single choice shows its label in full.
                if (selectedModules.size() == 1 && otherText == null) {
                    ContentRequest option = options.get(selectedModules.get(0));
                    String text = AppSettings.getInstance(getContext()).getString(option.getTemplateId(),
                            option.getModuleId(), 1);

                    builder.append(text);
                } else if (selectedModules.size() == 0 && otherText != null) {
                    builder.append(otherText);
                } else {

                    // For multiple or mixed choices, each label of 12 or more characters is cut to
                    // its first 12 and given an ellipsis. Example: "Safety" and "Housekeeping
                    // checks" show as "Safety, Housekeeping…".
                    List<String> words = new ArrayList<>();
                    for (Integer optionIndex : selectedModules) {
                        ContentRequest option = options.get(optionIndex);
                        String text = AppSettings.getInstance(getContext()).getString(
                                option.getTemplateId(), option.getModuleId(), 1);

                        if (text.length() < 12) {
                            words.add(text);
                        } else {
                            words.add(text.substring(0, 12).concat("…"));
                        }
                    }

                    if (otherText != null) {
                        if (otherText.length() < 12) {
                            words.add(otherText);
                        } else {
                            words.add(otherText.substring(0, 12).concat("…"));
                        }
                    }

                    for (String text : words) {
                        if (builder.length() > 0) {
                            builder.append(", ");
                        }

                        builder.append(text);
                    }
                }

                setText(builder.toString());
                // Any chosen value uses settings colour 11 instead of the placeholder grey.
                setTextColor(AppSettings.getInstance(getContext()).getColor(11));
            }
        }
    }

    private void showSelectDialog() {
        AppSettings settings = AppSettings.getInstance(getContext());

        // The title and button texts are strings 4, 5 and 6 of this field's own option.
        ModuleSelectDialog msDialog = new ModuleSelectDialog(getContext(), options,
                selectedModules, new ModuleSelectListener(this));
        msDialog.setTitle(settings.getString(option.getTemplateId(), option.getModuleId(), 4));
        msDialog.setButtons(settings.getString(option.getTemplateId(), option.getModuleId(), 5), settings.getString(option.getTemplateId(), option.getModuleId(), 6));

        if (otherText != null) {
            msDialog.setOtherText(otherText);
        }

        msDialog.show();
    }

    final void setOtherText(String otherText) {
        this.otherText = otherText;
        updateText();
    }

    final void setSelectedModules(List<Integer> selectedModules) {
        if (selectedModules == null) {
            // Null clears the current list in place; a non-null list is adopted as given rather
            // than copied.
            this.selectedModules.clear();
        } else {
            this.selectedModules = selectedModules;
        }

        updateText();
    }

    @Override
    public boolean isAvailable() {
        // Empty free text counts as not filled here, though updateText still shows it as a value.
        return ((otherText != null && otherText.length() > 0) || selectedModules.size() > 0);
    }

    @Override
    public void reset() {
        setOtherText(null);
        setSelectedModules(null);
    }

    @Override
    public String getData() {
        StringBuilder builder = new StringBuilder();

        // Example: indexes 0 and 2 that point at module ids 5 and 9, with free text "x", give
        // "5,9|x". Free text alone gives "|x", and nothing gives an empty string.
        for (int index : selectedModules) {
            if (builder.length() > 0) {
                builder.append(",");
            }

            ContentRequest option = options.get(index);
            builder.append(Integer.toString(option.getModuleId()));
        }

        if (otherText != null && otherText.length() > 0) {
            builder.append("|");
            builder.append(otherText);
        }

        return builder.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Works like a button tap: down is consumed, and up opens the dialog.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            showSelectDialog();
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setOptions(ArrayList<ContentRequest> options) {
        this.options = options;
    }
}
