/*
 * Looks up the title and icon views once per item view, so binding code can set them without
 * repeated findViewById calls.
 */
package au.com.welvavan.evie.Views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;

/**
 * Holds an achievement tab's title and icon; both are null for the spacer view.
 */
public class AchievementViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    ImageView iconImage;

    public AchievementViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the inflated layout lacks the id.
        titleText = (TextView)itemView.findViewById(R.id.achievement_tab_title);
        iconImage = (ImageView)itemView.findViewById(R.id.achievement_tab_icon);
    }
}
