/*
 * Passes the dialog's result to the field in two steps: the selected indexes first, then the other
 * text, which may be null.
 */
package au.com.welvavan.evie.Views;

import java.util.List;

/**
 * Hands the choice confirmed in ModuleSelectDialog back to its FeedbackMultiSelect.
 */
class ModuleSelectListener {
    final FeedbackMultiSelect field;

    ModuleSelectListener(FeedbackMultiSelect field) {
        this.field = field;
    }

    void onModulesSelected(List<Integer> selectedModules, String otherText) {
        field.setSelectedModules(selectedModules);
        field.setOtherText(otherText);
    }
}
