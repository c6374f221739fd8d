/*
 * buildContent places a progress view under the header and a centred status line at the bottom.
 * populate creates a DownloadQueue, starts an AssetHashRequest with it, and begins a 100 ms poll
 * that copies the queue's progress into the view. The request's completion runnable calls
 * onDownloaded, which stops the poll and shows the finished state. The poll runs on a main-looper
 * Handler, so it touches views on the UI thread.
 */
package au.com.welvavan.evie.pages;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.base.ScreenFragment;
import au.com.welvavan.evie.Models.ANProgressLoadingView;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.AssetHashRequest;
import au.com.welvavan.evie.Models.download.DownloadQueue;

/**
 * Brings the project's layouts and images up to date from the server, the resource sync of the
 * start, with its progress on an ANProgressLoadingView.
 */
public class DownloadPage extends ScreenFragment
{
    ANProgressLoadingView progressView;
    TextView statusView;
    DownloadQueue queue;
    final Handler handler = new Handler(Looper.getMainLooper());

    // Polls the queue while it downloads.
    final Runnable progressUpdate = new Runnable()
    {
        @Override
        public void run()
        {
            progressView.setCurrent(queue.getProgress());
            // Reposts itself, so it keeps running until removeCallbacks is called.
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public void buildContent(RelativeLayout container)
    {
        useDefaultList = false;

        progressView = new ANProgressLoadingView(getActivity(), null);
        addBelowHeader(container, progressView);

        statusView = new TextView(getActivity());
        statusView.setGravity(Gravity.CENTER);
        int padding = AppStorage.dpToPx(16, getActivity());
        statusView.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        statusParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(statusView, statusParams);
    }

    @Override
    public void populate(RelativeLayout layout)
    {
        super.populate(layout);

        statusView.setText(R.string.downloading);
        progressView.setCurrent(0);
        progressView.setRunning(true);

        // The queue is created before the first poll is posted, because the poll reads
        // queue.getProgress().
        queue = new DownloadQueue(getActivity());
        handler.post(progressUpdate);
        new AssetHashRequest(getActivity(), queue, new Runnable()
        {
            @Override
            public void run()
            {
                onDownloaded();
            }
        }).execute();
    }

    void onDownloaded()
    {
        // Stops the poll before the bar is set to 100, so a pending poll cannot overwrite it.
        handler.removeCallbacks(progressUpdate);
        progressView.setCurrent(100);
        progressView.setRunning(false);
        statusView.setText(R.string.downloaded);
    }

    @Override
    public void onDestroyView()
    {
        // Stops the poll when the views are destroyed, so it no longer touches them.
        handler.removeCallbacks(progressUpdate);
        super.onDestroyView();
    }
}
