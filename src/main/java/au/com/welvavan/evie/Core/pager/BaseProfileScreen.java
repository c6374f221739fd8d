/*
 * Overview: populate runs the base setup, hands image section 1 to the subclass's abstract
 * setupHeader, then calls loadContent, so the header is in place before any content arrives. The
 * four-argument setupHeader is a helper a subclass can call from its own version. showResults
 * rebuilds the list from the resources field, which must be filled before it runs.
 */
package au.com.welvavan.evie.Core.pager;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.base.BaseScreen;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.ResourceEntry;
import au.com.welvavan.evie.Models.ScalableImageView;

/**
 * A profile screen under a parallax header image: the subclass loads its content, and the profiles
 * it receives as resources are listed by name with their subtitle.
 */
public abstract class BaseProfileScreen extends BaseScreen
{
    /**
     * Read only by showResults, which calls size() on it with no null check, so it must be set
     * before that call.
     */
    ArrayList<ResourceEntry> resources;

    protected abstract void loadContent();

    /**
     * Sets up the header image of the given module image section.
     */
    protected abstract void setupHeader(RelativeLayout container, ScalableImageView imageView, int section);

    @Override
    protected boolean usesCustomLayout()
    {
        return true;
    }

    /**
     * Shows imageName in the header, or with an empty name the module's image of the section, or
     * the generic header when the module has none.
     */
    protected void setupHeader(RelativeLayout container, ScalableImageView imageView, int section, String imageName)
    {
        // A null or empty name falls back to the image AppSettings holds for this template, module
        // and section.
        if (TextUtils.isEmpty(imageName))
            imageName = AppSettings.getInstance(getActivity()).getModuleImage(getTemplateType(), moduleId, section);

        // Checked a second time because the settings lookup can also give an empty name; a real
        // name is loaded from imagesUrl plus the name, with the generic header as placeholder
        // while it loads.
        if (TextUtils.isEmpty(imageName))
            imageView.setImageResource(R.drawable.header_generic);
        else
            Picasso.with(getActivity()).load(ApiUrls.imagesUrl + imageName).placeholder(R.drawable.header_generic).into(imageView);
    }

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);

        // The parallax header's view must be a ScalableImageView, or this cast throws.
        setupHeader(layout, (ScalableImageView) parallaxHeader.getView(), 1);
        loadContent();
    }

    void showResults()
    {
        ContentBuilder builder = new ContentBuilder(getActivity(), listView);
        // Old rows are removed first, so calling showResults again replaces the list instead of
        // adding to it.
        listView.removeAllViews();
        builder.begin();

        for (int i = 0; i < resources.size(); i++)
        {
            // Separators go only between entries: three profiles give two separators, one profile
            // gives none.
            if (i > 0)
                builder.addSeparator();

            ResourceEntry profile = resources.get(i);
            builder.addSubheading(profile.label, false, true);
            if (!TextUtils.isEmpty(profile.revision))
                builder.addCaption(profile.revision, true);
        }

        builder.finish();
    }
}
