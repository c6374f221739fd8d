/*
 * Launches the app at a fixed phone-sized configuration and runs the main looper for two seconds.
 * It then prints every text under the window's decor view and renders that view into a bitmap
 * saved as a PNG under target. Nothing is asserted, so the run fails only if launching, drawing or
 * writing throws.
 */
package au.com.welvavan.evie;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import au.com.welvavan.evie.Core.a.EvieActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the stand-in server, launches
 * EvieActivity, lets the home page load, prints the texts on screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		EvieActivity activity = TestApp.launch();
		// Lets the screen's animations run to their end before it is read and drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View root = activity.getWindow().getDecorView();
		System.out.println("== Screen texts ==");
		System.out.print(TestApp.texts(root));

		// createBitmap rejects a width or height of zero, so the decor view must already be laid
		// out once the looper has idled.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start-screen.png");
		// Creates target when it is missing, since FileOutputStream fails if the parent directory
		// does not exist.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
