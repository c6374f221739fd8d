/*
 * Overview: populate rebuilds the form from contents, keeping fields and fieldItems as parallel
 * lists, so field i always belongs to item i. submit walks both lists together to build the
 * request. onSelectionRequested and onActivityResult carry an image pick from a field out to the
 * system picker and back through pendingImage.
 */
package au.com.welvavan.evie.Core.pager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.DataHolder;
import au.com.welvavan.evie.Models.ModuleQueries;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.network.JsonRequest;
import au.com.welvavan.evie.Views.FeedbackEditText;
import au.com.welvavan.evie.Views.FeedbackImage;
import au.com.welvavan.evie.Views.FeedbackMultiSelect;
import au.com.welvavan.evie.Views.ImageSelectionListener;

/**
 * A form of Feedback fields, one per item of the module, each under its title (attribute 1).
 * Attribute 180 picks the field: 2 an image chosen from the device, 3 a choice among the item's
 * own contents, anything else text. Submit sends the fields that hold an answer to Feedback/Add and
 * empties the form once the server takes them.
 */
public class FormPage extends BaseScreen implements ImageSelectionListener
{
    /**
     * Request code that matches the picker result in onActivityResult to the pick started in
     * onSelectionRequested.
     */
    static final int REQUEST_IMAGE = 502;

    /**
     * Only the most recent requesting field is kept, so a second request before a result replaces
     * the first.
     */
    FeedbackImage pendingImage;
    /**
     * Parallel to fieldItems: index i of each list refers to the same item, and submit relies on
     * that.
     */
    final ArrayList<DataHolder> fields = new ArrayList<>();
    final ArrayList<ContentRequest> fieldItems = new ArrayList<>();

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        this.listView.removeAllViews();
        // Both lists are cleared along with the views, so a second populate leaves no stale fields
        // for submit to read.
        fields.clear();
        fieldItems.clear();

        // With null contents the form stays empty and no Submit button is added.
        if (this.contents == null)
            return;

        AppSettings settings = AppSettings.getInstance(getActivity());
        ContentBuilder builder = new ContentBuilder(getActivity(), this.listView);
        // 16 dp converted to pixels, used for the left, right and bottom margins of every field.
        int padding = AppStorage.dpToPx(16, getActivity());
        builder.begin();

        for (ContentRequest item : this.contents)
        {
            builder.addSubheading(settings.getString(item, 1), false, true);

            View field;
            // Attribute 180 is read per item, so one form can mix field kinds; for example, a
            // value of 3 gives a multi-select whose options are the contents of that item's own
            // module.
            switch (settings.getInt(item.getTemplateId(), item.getModuleId(), 180))
            {
                case 2:
                {
                    FeedbackImage image = new FeedbackImage(getActivity());
                    image.option = item;
                    image.setImageSelectionLauncher(this);
                    field = image;
                    break;
                }
                case 3:
                {
                    FeedbackMultiSelect select = new FeedbackMultiSelect(getActivity());
                    select.option = item;
                    select.setOptions(ModuleQueries.getContents(getActivity(), item.getModuleId()));
                    field = select;
                    break;
                }
                default:
                    field = new FeedbackEditText(getActivity());
                    break;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, 0, padding, padding);
            field.setLayoutParams(params);
            builder.addView(field);
            // Every field kind created above must implement DataHolder, or this cast throws.
            fields.add((DataHolder) field);
            fieldItems.add(item);
        }

        Button submit = new Button(getActivity());
        submit.setText(R.string.submit);
        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submit();
            }
        });
        builder.addView(submit);
        builder.finish();
    }

    /**
     * Posts the form's module and, for each field that holds an answer, its item's module id and
     * data; nothing is sent while every field is empty.
     */
    void submit()
    {
        JSONObject data = AppSettings.createRequestJson(getActivity());
        JSONArray answers = new JSONArray();
        try
        {
            for (int i = 0; i < fields.size(); i++)
            {
                if (fields.get(i).isAvailable())
                    answers.put(new JSONObject().put("moduleId", fieldItems.get(i).getModuleId()).put("data", fields.get(i).getData()));
            }
            data.put("moduleId", moduleId);
            data.put("fields", answers);
        }
        catch (JSONException e)
        {
            // On a JSON error the message is logged and nothing is sent.
            AppLog.logMessage(e.getMessage());
            return;
        }

        // Checked after the loop so an all-empty form shows a toast instead of making a request.
        if (answers.length() == 0)
        {
            Toast.makeText(getActivity(), R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        new JsonRequest(ApiUrls.feedbackAddUrl)
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // The reply can arrive after the page has left its activity; then nothing is shown
                // or reset.
                if (getActivity() == null)
                    return;

                // A null response or any code other than 200 counts as failure, and the answers
                // stay in the fields so they can be sent again.
                boolean sent = response != null && response.optInt("response") == 200;
                Toast.makeText(getActivity(), sent ? R.string.feedback_sent : R.string.feedback_failed, Toast.LENGTH_LONG).show();
                if (sent)
                {
                    for (DataHolder field : fields)
                        field.reset();
                }
            }
        }.execute(data);
    }

    @Override
    public void onSelectionRequested(FeedbackImage image)
    {
        pendingImage = image;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other request codes, cancelled picks, a missing Uri or no pending field are
        // ignored; otherwise the chosen Uri goes to the field that asked for it.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null && pendingImage != null)
            pendingImage.setSelectedImage(data.getData());
    }
}
