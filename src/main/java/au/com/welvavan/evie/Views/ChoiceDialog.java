/*
 * Inflates dialog_choice without a window title and keeps references to its four views. Callers
 * set the title, the body, and each button's label and click listener before showing.
 */
package au.com.welvavan.evie.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;

/**
 * A titled question with two option buttons; each option's listener decides what happens,
 * including closing the dialog.
 */
public class ChoiceDialog extends Dialog {

    final TextView titleView;
    final TextView bodyView;
    final Button firstButton;
    final Button secondButton;

    public ChoiceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choice);
        titleView = (TextView) findViewById(R.id.choice_title);
        bodyView = (TextView) findViewById(R.id.choice_body);
        firstButton = (Button) findViewById(R.id.choice_first);
        secondButton = (Button) findViewById(R.id.choice_second);
    }

    /**
     * Overridden so the title goes into the layout's own text view, because the window title bar
     * was removed in the constructor.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setBody(String body) {
        bodyView.setText(body);
    }

    public void setFirstOption(String label, View.OnClickListener listener) {
        firstButton.setText(label);
        // Calling this again replaces the earlier label and listener. The button does not dismiss
        // the dialog unless the listener does.
        firstButton.setOnClickListener(listener);
    }

    public void setSecondOption(String label, View.OnClickListener listener) {
        secondButton.setText(label);
        secondButton.setOnClickListener(listener);
    }
}
