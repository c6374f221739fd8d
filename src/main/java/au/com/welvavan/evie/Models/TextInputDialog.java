/*
 * Builds an alert dialog holding one text field and hands the text to the subclass's
 * onInputConfirmed when Ok is pressed. The subclass's answer decides whether the dialog closes.
 * show returns the created AlertDialog with Ok routed to this class's onClick.
 */
package au.com.welvavan.evie.Models;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

public abstract class TextInputDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener
{
    private final EditText input;

    public abstract boolean onInputConfirmed(String text);

    public TextInputDialog(Context context, int title, int message) {
        super(context);
        setTitle(title);
        setMessage(message);
        input = new EditText(context);
        // Only this constructor sets the input type, so typed sentences start with a capital. The
        // default-text constructor keeps the EditText's default type.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        setView(input);
        setPositiveButton("Ok", this);
        setNegativeButton("Cancel", this);
    }

    public TextInputDialog(Context context, int title, int message, String defaultText) {
        super(context);
        setTitle(title);
        setMessage(message);
        input = new EditText(context);
        input.setText(defaultText);
        setView(input);
        setPositiveButton("Ok", this);
        setNegativeButton("Cancel", this);
    }

    /**
     * The Ok button is bound again once shown, so the dialog does not close by itself and a
     * rejected text keeps it open.
     */
    @Override
    public AlertDialog show() {
        final AlertDialog dialog = super.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextInputDialog.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // If onInputConfirmed returns false, the dialog stays open so the user can correct the
        // text. Cancel and any other button go through dismissDialog, which a subclass may
        // override.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (onInputConfirmed(input.getText().toString())) {
                dialog.dismiss();
            }
        } else {
            dismissDialog(dialog);
        }
    }

    public void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }
}
