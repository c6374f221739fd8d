package au.com.welvavan.evie.Core.pager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.ModuleQueries;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Views.FeedbackEditText;
import au.com.welvavan.evie.Views.FeedbackImage;
import au.com.welvavan.evie.Views.FeedbackMultiSelect;
import au.com.welvavan.evie.Views.ImageSelectionListener;

/**
 * A form of Feedback fields, one per item of the module, each under its title (attribute 1).
 * Attribute 180 picks the field: 2 an image chosen from the device, 3 a choice among the item's
 * own contents, anything else text.
 */
public class FormPage extends BaseScreen implements ImageSelectionListener
{
    static final int REQUEST_IMAGE = 502;

    FeedbackImage pendingImage;

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);
        this.listView.removeAllViews();

        if (this.contents == null)
            return;

        AppSettings settings = AppSettings.getInstance(getActivity());
        ContentBuilder builder = new ContentBuilder(getActivity(), this.listView);
        int padding = AppStorage.dpToPx(16, getActivity());
        builder.begin();

        for (ContentRequest item : this.contents)
        {
            builder.addSubheading(settings.getString(item, 1), false, true);

            View field;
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
        }

        builder.finish();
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

        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null && pendingImage != null)
            pendingImage.setSelectedImage(data.getData());
    }
}
