/*
 * Feeds a RecyclerView from a list of achievement items, with one card per item and a narrow
 * spacer at the end. Every position but the last inflates the achievement_tab layout (view type
 * 0), and the last position gets a bare 16dp-wide spacer view (type 1). onCreateViewHolder and
 * onBindViewHolder only cast and delegate to the create and bind methods. Binding skips items
 * flagged placeholder. For other items it sets the title, loads the icon with Picasso and paints
 * the icon background with app colour 11.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AchievementItem;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AchievementAdapter extends RecyclerView.Adapter {

    private List<AchievementItem> items;
    private Context context;
    private AppSettings settings;

    public AchievementAdapter(List<AchievementItem> items, Context context)
    {
        this.items = items;
        this.context = context;
        // Fetched once here and reused for every bind, so later colour changes reach only new
        // adapters.
        settings = AppSettings.getInstance(context);
    }

    public AchievementViewHolder createAchievementHolder(ViewGroup parent, int viewType)
    {
        View v = null;

        // The viewType comes from getItemViewType below, which only returns 0 or 1.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.achievement_tab, parent, false);
                break;
            case 1:
                v = new View(parent.getContext());
                // The spacer is 16dp wide with wrap-content height, converted to pixels for this
                // context.
                v.setLayoutParams(new LinearLayout.LayoutParams(AppStorage.dpToPx(16, context), ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }

        return new AchievementViewHolder(v);
    }

    public void bindAchievementHolder(AchievementViewHolder holder, int position)
    {
        AchievementItem item = items.get(position);

        // Placeholder items set nothing, so a reused holder keeps whatever it showed before.
        if(!item.placeholder) {
            holder.titleText.setText(item.title);  // achievement text
            // The icon URL is the icon base URL with the item's icon name appended directly, with
            // no separator added.
            Picasso.with(context).load(ApiUrls.achievementIconsUrl + item.icon).into(holder.iconImage);  // achievement icon
            holder.iconImage.setBackgroundColor(settings.getColor(11));  // achievement background color
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items, positions 0 to 3 give type 0 and position 4 gives type 1; with a single
        // item, that item gets the spacer.
        return (position == items.size() - 1) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindAchievementHolder((AchievementViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createAchievementHolder(parent, viewType);
    }
}
