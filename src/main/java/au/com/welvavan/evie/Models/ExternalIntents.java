/*
 * Static helpers that turn coordinates, URLs and social handles into Activity launches. The map
 * helpers parse coordinate strings and start the HereMaps activity with extras. Some of them first
 * check MapSupport.isSupported() and otherwise fall back to geo: or Google Maps URLs. A coordinate
 * that fails to parse makes a helper return with no launch and no message. The attachment helpers
 * pick PdfOpenTask, VideoPlayerActivity, an AttachmentPage fragment or a browser view from the URL
 * suffix or the type code. The social helpers turn handles into web URLs or app links. A LinkedIn
 * name the code can't read becomes a LinkedInProfileTask lookup, and that task calls back into
 * openUrl and openLinkedInProfile.
 */
package au.com.welvavan.evie.Models;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import au.com.welvavan.evie.SharedUI.VideoPlayerActivity;
import au.com.welvavan.evie.Views.HereMaps;
import au.com.welvavan.evie.pages.AttachmentPage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ExternalIntents {


    /**
     * Any coordinate that won't parse, null included, ends the call silently.
     */
    public static void openRoute(Context parent, String startLat, String startLong, String destLat, String destLong, boolean addMarkerAtFocusPoint, boolean routeFromUserPosition) {
        double startLatitude, startLongitude, destLatitude, destLongitude;

        try {
            startLatitude = Double.parseDouble(startLat);
            startLongitude = Double.parseDouble(startLong);
            destLatitude = Double.parseDouble(destLat);
            destLongitude = Double.parseDouble(destLong);
        }
        catch (Exception ex) {
            return;
        }

        Intent hereMapIntent = new Intent(parent.getApplicationContext(), HereMaps.class);
        hereMapIntent.putExtra("lat", startLatitude);
        hereMapIntent.putExtra("long", startLongitude);
        hereMapIntent.putExtra("destLat", destLatitude);
        hereMapIntent.putExtra("destLong", destLongitude);

        // Both flags pass straight through to HereMaps unchanged.
        hereMapIntent.putExtra("addMarkerAtFocusPoint", addMarkerAtFocusPoint);
        hereMapIntent.putExtra("routeFromUserPosition", routeFromUserPosition);

        parent.startActivity(hereMapIntent);
    }

    public static void openGeoPlace(Context parent, String lat, String lng, String name) {
       if (!MapSupport.isSupported()) {
           // For lat "1", lng "2" and name "Main Hall (East)", spaces become plus signs and the
           // name's own parentheses are dropped, giving "geo:1,2?q=1,2(Main+Hall+East)".
           String query = lat + "," + lng + "(" + name.replace(" ", "+").replace("(", "").replace(")", "") + ")";
           String url = "geo:" + lat + "," + lng + "?q=" + query;
           Log.i("GEO", url);
           Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
           parent.startActivity(intent);
       }
       else {
           // With map support the place opens through openRoute with a 0,0 destination, a marker
           // at the focus point, and no routing from the user.
           openRoute(parent, lat, lng, "0", "0", true, false);
       }
    }

    public static void openVenueMap(Context parent, String lat, String lng, String venueId, String spaceId) {
        // Without map support this does nothing: there is no fallback.
        if (MapSupport.isSupported()) {
            double latitude, longitude;

            try {
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lng);
            }
            catch (Exception ex) {
                return;
            }

            Intent hereMapIntent = new Intent(parent.getApplicationContext(), HereMaps.class);
            hereMapIntent.putExtra("lat", latitude);
            hereMapIntent.putExtra("long", longitude);

            hereMapIntent.putExtra("venueId", venueId);
            hereMapIntent.putExtra("spaceId", spaceId);
            parent.startActivity(hereMapIntent);
        }
    }

    public static void openLocationWithRoute(Context parent, String lat, String lng) {
        double latitude, longitude;

        try {
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lng);
        }
        catch (Exception ex) {
            return;
        }

        Intent hereMapIntent = new Intent(parent.getApplicationContext(), HereMaps.class);
        hereMapIntent.putExtra("lat", latitude);
        hereMapIntent.putExtra("long", longitude);

        // Focus, start and destination are all the same point, and the route is taken from the
        // user's position instead.
        hereMapIntent.putExtra("startLat", latitude);
        hereMapIntent.putExtra("startLong", longitude);

        hereMapIntent.putExtra("destLat", latitude);
        hereMapIntent.putExtra("destLong", longitude);

        hereMapIntent.putExtra("routeFromUserPosition", true);

        parent.startActivity(hereMapIntent);
    }

    public static void openDirectionsFromTo(Context parent, String startLat, String startLong, String destLat, String destLong) {
        if (MapSupport.isSupported()) {
            // openRouteFromStart centres the map on the destination, not the start.
            openRouteFromStart(parent, startLat, startLong, destLat, destLong);
        }
        else {
            // The coordinate strings go into the URL unparsed and unencoded.
            String url = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s", startLat, startLong, destLat, destLong);
            Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(url));
            parent.startActivity(mapIntent);
        }
    }

    public static void openLocation(Context parent, String lat, String lng) {
        double latitude, longitude;

        try {
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lng);
        }
        catch (Exception ex) {
            return;
        }

        Intent hereMapIntent = new Intent(parent.getApplicationContext(), HereMaps.class);
        hereMapIntent.putExtra("lat", latitude);
        hereMapIntent.putExtra("long", longitude);

        parent.startActivity(hereMapIntent);
    }

    public static void openMapSearch(Context parent, String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is
            // effectively unreachable.
            String url = "http://maps.google.com/maps?daddr=" + URLEncoder.encode(value, "UTF-8");
            Intent mapSearchIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            parent.startActivity(mapSearchIntent);
        } catch (UnsupportedEncodingException ex) {
            Toast.makeText(parent, "Unable to open map", Toast.LENGTH_LONG).show();
        }
    }


    public static void openMapLocation(Context context, String latitude, String longitude) {
        // The in-app branch parses the coordinates, but the fallback puts the raw strings straight
        // into the URL.
        if (MapSupport.isSupported()) {
            ExternalIntents.openLocationWithRoute(context, latitude, longitude);
        }
        else {
            String url = "http://maps.google.com/maps?daddr=" + latitude + "," + longitude;
            Log.i("ACME", url);
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void openNearbyMap(Context parent, String lat, String lng) {

        if (MapSupport.isSupported()) {
            double latitude, longitude;

            try {
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lng);
            }
            catch (Exception ex) {
                return;
            }

            Intent hereMapIntent = new Intent(parent.getApplicationContext(), HereMaps.class);
            // HereMaps is asked to start at the user's position, and the given point goes in as
            // backup coordinates. The fallback below ignores the coordinates.
            hereMapIntent.putExtra("backupLat", latitude);
            hereMapIntent.putExtra("backupLong", longitude);
            hereMapIntent.putExtra("startAtUserPos", true);
            parent.startActivity(hereMapIntent);
        }
        else {
            Intent normalMapIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps"));
            parent.startActivity(normalMapIntent);
        }
    }

    public static void openRouteFromStart(Context parent, String startLat, String startLong, String destLat, String destLong) {
        double startLatitude, startLongitude, destLatitude, destLongitude;

        try {
            startLatitude = Double.parseDouble(startLat);
            startLongitude = Double.parseDouble(startLong);
            destLatitude = Double.parseDouble(destLat);
            destLongitude = Double.parseDouble(destLong);
        }
        catch (Exception ex) {
            return;
        }

        Intent hereMapIntent = new Intent(parent.getApplicationContext(), HereMaps.class);
        // The map focus is the destination. The start is passed separately for routing.
        hereMapIntent.putExtra("lat", destLatitude);
        hereMapIntent.putExtra("long", destLongitude);

        hereMapIntent.putExtra("startLat", startLatitude);
        hereMapIntent.putExtra("startLong", startLongitude);

        hereMapIntent.putExtra("destLat", destLatitude);
        hereMapIntent.putExtra("destLong", destLongitude);

        parent.startActivity(hereMapIntent);
    }

    public static void openAttachmentPage(HostCallbacks manager, String label, String url, int idx) {
        if (url == null || url.length() == 0) {
            //can't open a null link
            return;
        }

        // The suffix check runs on the lowercased URL, so "Guide.PDF" takes the PDF branch.
        String lower = url.toLowerCase();

        if (lower.endsWith("pdf")) {
            new PdfOpenTask(manager.getHostContext()).execute(url);
        } else if (lower.endsWith("mp4") || lower.endsWith("m4v")) {
            openVideo(manager.getHostContext(), url);
        } else {
            // Only this branch resolves through AppStorage; the PDF and video branches get the URL
            // as passed.
            String resolvedUrl = AppStorage.resolveUrl(url);
            AttachmentPage page = new AttachmentPage();
            page.setContent(label, AppSettings.prepareUrl(manager.getHostContext(), resolvedUrl));
            // The new page sits one level deeper than the caller's index.
            page.setDepth(idx + 1);
            manager.replaceFragment(page, idx, true);
        }
    }

    public static void openAttachment(Context context, String url) {
        if (url == null || url.length() == 0) {
            //can't open a null link
            return;
        }

        String lower = url.toLowerCase();

        if (lower.endsWith("pdf")) {

            new PdfOpenTask(context).execute(url);
        } else if (lower.endsWith("mp4") || lower.endsWith("m4v")) {
            openVideo(context, url);
        } else {
            // Anything that isn't a PDF or video is prepared through AppSettings and Formats, then
            // shown in an external view activity, not in a fragment.
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(Formats.withHttpScheme(AppSettings.prepareUrl(context, url)))));
        }
    }

    public static void openUrl(Context context, String url) {
        if (url == null || url.length() == 0) {
            //can't open a null link
            return;
        }

        String resolvedUrl = AppStorage.resolveUrl(url);

        context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(resolvedUrl)));
    }

    public static void showCallDialog(final Activity parent, String number) {
        // The Yes button hands off to DialPhoneListener. No has no listener and just closes the
        // dialog.
        new AlertDialog.Builder(parent)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Call number")
                .setMessage("Do you want to call this number?")
                .setPositiveButton("Yes", new DialPhoneListener(parent, number))
                .setNegativeButton("No", null)
                .show();
    }

    public static void handleAction(HostCallbacks manager, int idx, int type, String url, String label) {


        // The URL is resolved here and again inside openAttachmentPage (type 1) and openUrl (types
        // 2 and 7). Type codes not listed fall through and do nothing.
        url = AppStorage.resolveUrl(url);

        switch (type) {
            case 1:
                openAttachmentPage(manager, label, url, idx);
                break;
            case 2: // link
                openUrl(manager.getHostContext(),url);
                break;
            case 5: // PDF
                new PdfOpenTask(manager.getHostContext()).execute(url);
                break;
            case 6: // video
                openVideo(manager.getHostContext(), url);
                break;
            case 7:
                openUrl(manager.getHostContext(),url);
                break;

        }
    }

    public static void openVideo(Context context, String url) {
        Intent videoIntent = new Intent(context, VideoPlayerActivity.class);
        videoIntent.putExtra("videoAddress", url);
        context.startActivity(videoIntent);
    }

    public static void openFacebook(Context context, String value) {
        value = value.toLowerCase();
        if (value.startsWith("http")) {
            openUrl(context, value);
        } else if (value.startsWith("facebook.com") || value.startsWith("www.facebook") || value.startsWith("m.facebook")) {
            openUrl(context, "https://" + value);
        } else {
            if (value.startsWith("/")) {
                openUrl(context, "https://www.facebook.com" + value);
            } else {
                openUrl(context, "https://www.facebook.com/" + value);
            }
        }
    }

    public static void openInstagram(Context context, String value) {
        // Unlike openFacebook, the value keeps its case. A null value throws here.
        if (value.startsWith("http")) {
            openUrl(context, value);
        } else if (value.startsWith("instagram.com") || value.startsWith("www.instagram")) {
            openUrl(context, "https://" + value);
        } else if (value.startsWith("/")) {
            openUrl(context, "https://www.instagram.com" + value);
        } else if (value.startsWith("@")) {
            openUrl(context, "https://www.instagram.com/" + value.replace("@",""));
        }
        else {

            openUrl(context, "https://www.instagram.com/" + value);
        }
    }

    public static void sendEmail(Context context, String value) {
        // fromParts puts the address in as the scheme-specific part of a mailto URI, and the
        // chooser lets the user pick a mail app.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", value, null));
        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    public static void openTwitter(Context context, String value) {
        try {
            // Values shorter than three characters are ignored silently. "@ab" passes the check
            // and becomes "ab".
            if ((value != null) && (value.length() >= 3)) {
                if (value.substring(0, 1).equals("@")) {
                    value = value.substring(1);
                }
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + value));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // If starting the app link throws, for example because nothing handles the twitter
            // scheme, the web profile opens instead, with any leading @ already stripped.
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + value)));
        }
    }

    public static void openLinkedIn(final Context context, final String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }

        try {
            boolean appExists = AppStorage.isAppInstalled(context, "com.linkedin.android");

            // An all-digit target is treated as a numeric id. Digits beyond int range throw and
            // end in the failure toast.
            if (target.matches("\\d+")) {
                // This means this is a LinkedIn id
                openLinkedInProfile(context, appExists, Integer.parseInt(target));
            }
            else {

                String lowerTarget = target.toLowerCase();

                // When the app is installed, http URLs don't open directly. They fall through to
                // id extraction or the server lookup.
                if (appExists == false && lowerTarget.startsWith("http")) {
                    // if no app exists and this looks like a usable webpage we can just pop it up
                    openUrl(context, lowerTarget);
                }
                else if (lowerTarget.startsWith("ln.") || lowerTarget.startsWith("www.") || lowerTarget.startsWith("au.")) {
                    // this looks like a fully formed hostname so just pop it up if possible
                    openUrl(context, "http://" + lowerTarget);
                } else {
                    // otherwise we can't really figure out what this is
                    int idx = lowerTarget.indexOf("id=");

                    if (idx >= 0) {
                        // we have a url with a LinkedIn ID in it
                        int endIdx = lowerTarget.indexOf("&", idx);

                        if (endIdx > 0) {
                            openLinkedInProfile(context, appExists, Integer.parseInt(lowerTarget.substring(idx + 3, endIdx)));
                        }
                        else {
                            openLinkedInProfile(context, appExists, Integer.parseInt(lowerTarget.substring(idx + 3)));
                        }
                    } else {
                        // otherwise we need to have a quick chat to our service to get some more info
                        Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT).show();
                        // The request carries the standard app JSON plus the unparsed target.
                        // LinkedInProfileTask handles the reply.
                        JSONObject data = AppSettings.createRequestJson(context);
                        data.put("supplied", lowerTarget);

                        new LinkedInProfileTask(ApiUrls.linkedInIdUrl, appExists, context).execute(data);
                    }
                }
            }
        } catch (Exception e) {
            // Number format errors, JSON errors and failed launches all end in this one toast.
            Toast.makeText(context, "Unable to open LinkedIn Profile", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Package-private so that LinkedInProfileTask can reuse it after a lookup.
     */
    static void openLinkedInProfile(Context context, boolean appExists, int linkedInId) {
        if (appExists) {
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("linkedin://profile/" + linkedInId)));
        } else {
            openUrl(context, "http://www.linkedin.com/profile/view?id=" + linkedInId);
        }
    }

}
