package au.com.welvavan.evie.Core.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Core.PageTemplate;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.HostCallbacks;
import au.com.welvavan.evie.Models.ModuleQueries;
import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Views.ParallaxView;

/**
 * Base of every page screen: a title bar, an optional parallax header, the default list that
 * ContentBuilder fills, and loading and message views over it. PageRouter configures the screen
 * with its template and module; the host activity is the screen's HostCallbacks.
 */
public class ScreenFragment extends Fragment
{
    public PageTemplate template;
    public int moduleId;
    public int sourceModuleId;
    public int level;
    public ContentRequest content;
    public ArrayList<ContentRequest> contents;

    protected RelativeLayout rootLayout;
    public LinearLayout headerBar;
    public ParallaxView parallaxHeader;
    public int parallaxHeight;
    public LinearLayout listView;
    protected int footerViewId = 0;
    protected int settingsKey = 0;
    protected boolean useDefaultList = true;

    TextView titleView;
    TextView subtitleView;
    LinearLayout loadingView;
    TextView loadingText;
    LinearLayout messageView;
    ImageView messageIcon;
    TextView messageTitle;
    TextView messageText;

    public void configure(PageTemplate template, int moduleId)
    {
        this.template = template;
        this.moduleId = moduleId;
    }

    public void setDepth(int level)
    {
        this.level = level;
    }

    public void setContent(ContentRequest content)
    {
        this.content = content;
    }

    public void setModuleId(int moduleId)
    {
        this.moduleId = moduleId;
    }

    public void setSourceModuleId(int sourceModuleId)
    {
        this.sourceModuleId = sourceModuleId;
    }

    public int getTemplateType()
    {
        return template != null ? template.templateId : 0;
    }

    public int getModuleId()
    {
        return moduleId;
    }

    public HostCallbacks getNavigator()
    {
        return (HostCallbacks) getActivity();
    }

    /**
     * True for screens that lay out their own content under a parallax header.
     */
    protected boolean usesCustomLayout()
    {
        return false;
    }

    /**
     * Claims a touch before the slide stack may swipe the screen away.
     */
    public boolean interceptsTouch(MotionEvent event)
    {
        return false;
    }

    protected void loadItems()
    {
        contents = ModuleQueries.getContents(getActivity(), moduleId);
    }

    protected void prepareItems()
    {
        loadItems();
    }

    /**
     * Adds the screen's own content to the root layout; a screen that does so clears useDefaultList.
     */
    public void buildContent(RelativeLayout container)
    {
    }

    /**
     * Adds view to the container, filling the space below the header bar.
     */
    protected void addBelowHeader(RelativeLayout container, View view)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, headerBar.getId());
        container.addView(view, params);
    }

    /**
     * Fills the screen; called each time its view is created.
     */
    public void populate(RelativeLayout layout)
    {
        messageView.setVisibility(View.GONE);
        if (listView != null)
            listView.setVisibility(View.VISIBLE);
    }

    protected void updateTitle()
    {
        setScreenTitle(AppSettings.getInstance(getActivity()).getString(getTemplateType(), moduleId, 1));
    }

    public void setScreenTitle(String title, String... subtitles)
    {
        if (titleView == null)
            return;

        titleView.setText(title);
        String subtitle = subtitles.length > 0 ? TextUtils.join("\n", subtitles) : "";
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the page of the item one level below this screen.
     */
    public void openItem(int templateId, int moduleId, Object data)
    {
        PageRouter.loadPage(getActivity(), getNavigator(), templateId, moduleId, data, level, 0);
    }

    public void showLoading()
    {
        showLoading(null);
    }

    public void showLoading(String message)
    {
        if (loadingView == null)
            return;

        loadingText.setText(TextUtils.isEmpty(message) ? getString(R.string.loading) : message);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
    }

    public void hideLoading()
    {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    /**
     * Shows a message with its icon in place of the list; a null title is left out.
     */
    public void showMessage(String title, String message, int iconId)
    {
        if (messageView == null)
            return;

        hideLoading();
        messageTitle.setText(title);
        messageTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageText.setText(message);
        messageIcon.setImageResource(iconId);
        if (listView != null)
            listView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.bringToFront();
    }

    /**
     * Shows the given view as the list's only content; null leaves the list empty.
     */
    public void showContent(ViewGroup contentView)
    {
        hideLoading();
        if (messageView != null)
            messageView.setVisibility(View.GONE);
        if (listView != null)
        {
            listView.removeAllViews();
            listView.setVisibility(View.VISIBLE);
            if (contentView != null)
                listView.addView(contentView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Context context = getActivity();
        AppSettings settings = AppSettings.getInstance(context);

        prepareItems();

        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(Color.WHITE);

        int padding = AppStorage.dpToPx(16, context);
        headerBar = new LinearLayout(context);
        headerBar.setId(View.generateViewId());
        headerBar.setOrientation(LinearLayout.VERTICAL);
        headerBar.setBackgroundColor(settings.getColor(8));
        headerBar.setPadding(padding, padding / 2, padding, padding / 2);

        titleView = new TextView(context);
        titleView.setTextColor(settings.getColor(9));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        headerBar.addView(titleView);

        subtitleView = new TextView(context);
        subtitleView.setTextColor(settings.getColor(9));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitleView.setVisibility(View.GONE);
        headerBar.addView(subtitleView);

        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (usesCustomLayout())
        {
            // The header image sits above the bar; the content scrolls under both.
            ScalableImageView header = new ScalableImageView(context);
            header.setId(View.generateViewId());
            header.setScaleType(ImageView.ScaleType.CENTER_CROP);
            header.aspectRatio = 0.5f;
            header.setImageResource(R.drawable.header_generic);
            String imageName = settings.getModuleImage(getTemplateType(), moduleId, 1);
            if (imageName != null && imageName.length() > 0)
                Picasso.with(context).load(ApiUrls.imagesUrl + imageName).placeholder(R.drawable.header_generic).into(header);
            parallaxHeader = header;

            RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rootLayout.addView(header, headerParams);
            barParams.addRule(RelativeLayout.BELOW, header.getId());
        }
        else
        {
            barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        rootLayout.addView(headerBar, barParams);

        buildContent(rootLayout);

        if (useDefaultList)
        {
            ScrollView scrollView = new ScrollView(context);
            listView = new LinearLayout(context);
            listView.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(listView, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
            addBelowHeader(rootLayout, scrollView);
        }

        RelativeLayout.LayoutParams centred = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centred.addRule(RelativeLayout.CENTER_IN_PARENT);

        loadingView = new LinearLayout(context);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setGravity(Gravity.CENTER_HORIZONTAL);
        loadingView.addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingView.addView(loadingText);
        loadingView.setVisibility(View.GONE);
        rootLayout.addView(loadingView, centred);

        messageView = new LinearLayout(context);
        messageView.setOrientation(LinearLayout.VERTICAL);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView.setPadding(padding, padding, padding, padding);
        messageIcon = new ImageView(context);
        messageView.addView(messageIcon);
        messageTitle = new TextView(context);
        messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        messageTitle.setGravity(Gravity.CENTER);
        messageView.addView(messageTitle);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        messageView.addView(messageText);
        messageView.setVisibility(View.GONE);
        rootLayout.addView(messageView, new RelativeLayout.LayoutParams(centred));

        updateTitle();

        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        populate(rootLayout);
    }
}
