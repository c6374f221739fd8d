/*
 * A single no-argument hook that OpenInBrowserClickListener runs in place of opening the browser,
 * whenever a web menu supplies one.
 */
package au.com.welvavan.evie.Models.n;

public interface ActionCallback {
    void onAction();
}
