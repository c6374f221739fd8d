/*
 * Shows a camera preview on a SurfaceView by acting as its surface callback. When the surface
 * changes it restarts the preview with the stored preview and auto-focus callbacks.
 * selectPreviewSize is a standalone helper for picking a size from the camera's supported list.
 */
package au.com.welvavan.evie.Models;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;

    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    public static Camera.Size selectPreviewSize(List<Camera.Size> sizes)
    {
        // largest square size if available

        Camera.Size useSize = null;

        for (Camera.Size cs : sizes)
        {
            // Keeps the widest square size; for 640x480, 480x480 and 720x720, the result is
            // 720x720.
            if (cs.width == cs.height && (useSize == null || useSize.width < cs.width))
            {
                useSize = cs;
            }

        }

        // first size if no square size available

        if (useSize == null)
            useSize = sizes.get(0);

        // With no square sizes, the first entry is returned; an empty list throws
        // IndexOutOfBoundsException.
        return useSize;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        Log.i("EVENTAPP", "SURFACE CHANGED");

        if (this.holder.getSurface() != null)
        {

            // Stopping first lets the display be re-attached; an exception here is ignored, such
            // as when no preview was running yet.
            try
            {
                camera.stopPreview();
            } catch (Exception e)
            {
            }

            try
            {
                // The preview display and callback are re-applied on every surface change before
                // restarting, and auto-focus is then triggered once.
                camera.setPreviewDisplay(this.holder);
                camera.setPreviewCallback(this.previewCallback);
                camera.startPreview();

                // Trigger auto-focus manually.
                camera.autoFocus(this.autoFocusCallback);
            } catch (Exception e)
            {
                Log.d("DBG", "Error starting camera preview: " + e.getMessage());
            }
        }
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
        try
        {
            camera.setPreviewDisplay(holder);
        } catch (IOException e)
        {
            Log.d("DBG", "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }

    protected CameraPreview()
    {
        super(null);
    }

}
