/*
 * Activity that shows one image from a local file with a caption. The path and caption arrive as
 * intent extras "imageUrl" and "imageDesc", Picasso loads the file into the image view, and the
 * rotateBtn button gets a BackButtonListener.
 */
package au.com.welvavan.evie.Views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;

import com.squareup.picasso.Picasso;

import java.io.File;

public class FullImageView extends Activity {

    Context context;
    ImageView fullImage;
    Uri imageUri;
    float scale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.image_log_view_fragment);
        fullImage = (ImageView)findViewById(R.id.imageLog_full);
        TextView description = (TextView)findViewById(R.id.description);
        ImageButton back = (ImageButton)findViewById(R.id.rotateBtn);
        description.setText(getIntent().getStringExtra("imageDesc"));
        // The imageUrl extra is treated as a local file path, not a web address.
        this.imageUri = Uri.fromFile(new File(getIntent().getStringExtra("imageUrl")));

        // Picasso decodes the image resized to 800x800 px to limit memory use and shows no_data
        // while loading.
        Picasso.with(context)
                .load(imageUri)
                .resize(800, 800)
                .placeholder(R.drawable.no_data)
                .into(fullImage);
        back.setOnClickListener(new BackButtonListener(this));
    }
}
