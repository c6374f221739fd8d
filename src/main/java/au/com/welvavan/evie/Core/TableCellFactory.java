/*
 * Inflates a list cell for a content item according to a numeric cell style id and fills in its
 * title, subtitle and image from settings. Ids 100 and 102 give a small-thumbnail row. Ids 103,
 * 104, 200, 203, 207, 250 and 251 give a large-image row. Any other id returns null, so callers
 * must handle a null cell.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;
import com.squareup.picasso.Picasso;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.evie.Models.content.ContentRequest;

public class TableCellFactory
{

    public static View createCell(Context context, LayoutInflater inflater, ContentRequest item, int id)
    {
        View cell = null;
        AppSettings settings = AppSettings.getInstance(context);

        switch (id)
            {
            case 100:
            case 102:
            {
                // Inflated with a null parent, so the root layout params from the XML are not
                // applied until the cell is added to a list.
                cell = inflater.inflate(R.layout.list_t2l, null, false);

                TextView title = (TextView)cell.findViewById(R.id.list_title);
                // Strings 1 and 2 of the item's template and module supply the title and subtitle.
                title.setText(settings.getString(item.getTemplateId(), item.getModuleId(), 1));

                TextView subtitle = (TextView)cell.findViewById(R.id.list_subtitle);
                subtitle.setText(settings.getString(item.getTemplateId(), item.getModuleId(), 2));

                String imageName = settings.getModuleImage(item.getTemplateId(), item.getModuleId(), 1);

                ImageView cellImage = (ImageView)cell.findViewById(R.id.list_image);

                // The blank thumbnail is set first so the cell shows something when the image name
                // is missing or while the download runs.
                cellImage.setImageResource(R.drawable.blank_thumbnail);
                // The thumbnail URL adds a t_ prefix to the image name: a name of photo.jpg loads
                // imagesUrl plus t_photo.jpg.
                if (imageName != null && imageName.length() > 0)
                    Picasso.with(context).load(ApiUrls.imagesUrl + "t_" + imageName).into(cellImage);
            }
                break;

            case 103:
            case 104:
            case 200:
            case 203:
            case 207:
            case 250:
            case 251:
            {
                cell = inflater.inflate(R.layout.list_large_image, null, false);

                TextView title = (TextView)cell.findViewById(R.id.list_title);
                title.setText(settings.getString(item.getTemplateId(), item.getModuleId(), 1));
                TextView subtitle = (TextView)cell.findViewById(R.id.list_subtitle);
                subtitle.setText(settings.getString(item.getTemplateId(), item.getModuleId(), 2));

                // without a subtitle the title drops to the bottom of the cell
                if (subtitle.getText().length() == 0)
                {
                    subtitle.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layout = (android.widget.RelativeLayout.LayoutParams)title.getLayoutParams();
                    // addRule with 0 clears the ABOVE rule, so the title is no longer placed
                    // relative to the hidden subtitle and sits at the parent's bottom instead.
                    layout.addRule(RelativeLayout.ABOVE, 0);
                    layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    title.setLayoutParams(layout);
                }
                else
                {
                    subtitle.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layout = (android.widget.RelativeLayout.LayoutParams)title.getLayoutParams();
                    // This branch also clears ALIGN_PARENT_BOTTOM, so the rule sets of the two
                    // branches never mix.
                    layout.addRule(RelativeLayout.ABOVE, subtitle.getId());
                    layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    title.setLayoutParams(layout);
                }

                String imageName = settings.getModuleImage(item.getTemplateId(), item.getModuleId(), 1);

                ScalableImageView cellImage = (ScalableImageView)cell.findViewById(R.id.list_image);
                cellImage.setImageResource(R.drawable.header_generic);

                // Style 251 gets an aspect ratio of 0.55; every other large-image style gets 0.35.
                if (id == 251)
                    cellImage.aspectRatio = 0.55F;
                else
                    cellImage.aspectRatio = 0.35F;

                // Unlike the thumbnail case, the full image name is loaded with no prefix, and the
                // generic header stays as Picasso's placeholder while the image downloads.
                if (imageName != null && imageName.length() > 0)
                    Picasso.with(context)
                    .load(ApiUrls.imagesUrl + imageName)
                    .placeholder(R.drawable.header_generic)
                    .into(cellImage);
            }
                break;
            }

        // Still null for any id outside the listed cases.
        return cell;
    }
}
