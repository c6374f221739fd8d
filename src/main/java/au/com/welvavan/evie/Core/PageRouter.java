/*
 * Turns a template/module pair into a screen. loadPage wraps the request in a PageLoadTask and
 * gives it to a PagedTablePresenter, whose callbacks come back to openPageLayout. openPageLayout
 * reads the template's "<id>.elf" file from AppStorage into a PageTemplate and chooses by
 * pageType. The result is usually a fragment handed to HostCallbacks.replaceFragment at depth tag
 * + 1, but it can also be an activity, a dialog or an ExternalIntents action. Document modules of
 * template 10 go through openDocument, which chooses by an open mode. Most failures are caught and
 * reported as toasts.
 */
package au.com.welvavan.evie.Core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Core.pager.AlertsScreen;
import au.com.welvavan.evie.Core.pager.AudioPage;
import au.com.welvavan.evie.Core.pager.ProfileSyncScreen;
import au.com.welvavan.evie.Core.pager.ChecklistPage;
import au.com.welvavan.evie.Core.pager.CompactListScreen;
import au.com.welvavan.evie.Core.pager.ContactPage;
import au.com.welvavan.evie.Core.pager.EmptyPage;
import au.com.welvavan.evie.Core.pager.EventsScreen;
import au.com.welvavan.evie.Core.pager.FilePage;
import au.com.welvavan.evie.Core.pager.FormPage;
import au.com.welvavan.evie.Core.pager.GalleryPage;
import au.com.welvavan.evie.Core.pager.ItemGridScreen;
import au.com.welvavan.evie.Core.pager.ItemListScreen;
import au.com.welvavan.evie.Core.pager.LinkPage;
import au.com.welvavan.evie.Core.pager.ListScreen;
import au.com.welvavan.evie.Core.pager.NotesPage;
import au.com.welvavan.evie.Core.pager.PageScreen;
import au.com.welvavan.evie.Core.pager.ParallaxPagerFragment;
import au.com.welvavan.evie.Core.pager.InfoScreen;
import au.com.welvavan.evie.Core.pager.SearchPage;
import au.com.welvavan.evie.Core.pager.SlideshowPage;
import au.com.welvavan.evie.Core.pager.WeatherScreen;
import au.com.welvavan.evie.Core.tools.CalendarPage;
import au.com.welvavan.evie.Core.tools.ChatPage;
import au.com.welvavan.evie.Core.tools.ReportPage;
import au.com.welvavan.evie.Core.tools.SurveyPage;
import au.com.welvavan.evie.Models.ApiUrls;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppStorage;
import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.ExternalIntents;
import au.com.welvavan.evie.Models.HostCallbacks;
import au.com.welvavan.evie.Models.StatsLogger;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.Models.content.LibraryRegistry;
import au.com.welvavan.evie.PhoneUI.PhoneMappingActivity;
import au.com.welvavan.evie.SharedUI.InteractiveSessions.InteractiveSessionActivity;
import au.com.welvavan.evie.TabletUI.TabletMappingActivity;
import au.com.welvavan.evie.Views.ChoiceDialog;
import au.com.welvavan.evie.Views.PageOptionsDialog;
import au.com.welvavan.evie.pages.AttachmentPage;
import au.com.welvavan.evie.pages.BannerPage;
import au.com.welvavan.evie.pages.DividerPage;
import au.com.welvavan.evie.pages.DownloadPage;
import au.com.welvavan.evie.pages.MenuPage;
import au.com.welvavan.evie.pages.PagerPage;
import au.com.welvavan.evie.pages.ProgressPage;
import au.com.welvavan.evie.pages.SpacerPage;
import au.com.welvavan.evie.pages.TablePage;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PageRouter {
    /**
     * Returns null when readPageFile finds nothing. Contents that are present but not valid JSON
     * throw JSONException to the caller.
     */
    public static JSONObject readPageJson(Context c, int templateId) throws JSONException {
        // Read the page file if it exists
        String contents = readPageFile(c, templateId);

        return contents != null ? new JSONObject(contents) : null;
    }
    /**
     * Reads the whole file for the template as UTF-8; for example, template 22 reads "22.elf". The
     * buffer is sized from available() and filled by a single read. Any exception is swallowed and
     * gives null, so a missing file and a read failure look the same to callers.
     */
    public static String readPageFile(Context c, int templateId) {
        FileInputStream inputStream;
        String contents = null;
        try {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so the file name
            // matches.
            File file = AppStorage.getFile(c, String.format(Locale.ENGLISH, "%d.elf", templateId));
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                int size = inputStream.available();
                byte[] bytes = new byte[size];
                inputStream.read(bytes);
                inputStream.close();
                contents = new String(bytes, "UTF-8");
            }
        } catch (Exception e) {
        }
        return contents;
    }

    /**
     * Templates in the fixed list count as available for any module, without asking
     * LibraryRegistry. For example, template 19 returns true even for an unknown module. Every
     * other template defers to LibraryRegistry.isAvailable with the module.
     */
    public static boolean isPageAvailable(Context c, int templateId, int moduleId) {
        int compatibilityTemplates[] = new int[]{
                70,
                125,
                19,
                71,
                2,
                240,
                261,
        };

        for (int temp: compatibilityTemplates) {
            if (temp == templateId) {
                return true;
            }
        }

        return LibraryRegistry.isAvailable(c, templateId, moduleId);
    }

    public static boolean hasLocalFile(Context c, final String documentPath) {
        File directory = AppStorage.getDirectory(c);
        File file = new File(directory, documentPath);

        // Either check alone is enough. The path may exist on disk, or AppSettings may already
        // record it as a document.
        return file.exists() || AppSettings.getInstance(c).hasDocument(documentPath);
    }

    /**
     * iteration counts how many times one load has re-entered. Callers start at 0, and
     * PageLoadTask and ConfirmLoadDialog pass iteration + 1. Any exception is logged and shown as
     * a toast instead of reaching the caller.
     */
    public static void loadPage(final Context context, final HostCallbacks page, final int nextTemplateId, final int nextModuleId, final Object data, final int tag, final int iteration) {
        try {
            if (iteration == 0) {
                // Only a fresh load (iteration 0) can be skipped. Re-entries bypass shouldSkipLoad
                // even if it would now say skip.
                if (LibraryRegistry.shouldSkipLoad(context, nextTemplateId, nextModuleId)) {
                    return;
                }
            }
            // Limit how often a page load may repeat itself
            if (iteration <= 15) {
                PagedTablePresenter presenter = new PagedTablePresenter(
                        context,
                        new PageLoadTask(context, page, nextTemplateId, nextModuleId, data, tag, iteration)
                );

                // From here the load continues through the PageLoadTask callbacks. For example,
                // onPositionChanged calls openPageLayout with the ids it receives.
                presenter.selectPosition(nextTemplateId, nextModuleId);
            }
        }
        catch (Exception e) {
            AppLog.logMessage(e.getMessage());
            Toast.makeText(context, "Page is currently unavailable", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens document module documentId of template 10. Field 42 holds the open mode as a numeric
     * string. A non-numeric value throws NumberFormatException and ends in the "Error Loading
     * Document" toast.
     */
    public static void openDocument(final Context context, final HostCallbacks page, final int documentId, final int tag) {
        try {
            AppSettings settings = AppSettings.getInstance(context);

            // Every settings read here is keyed by template 10, this documentId and a field
            // number.
            switch (Integer.parseInt(settings.getString(10, documentId, 42))) {
                case 0:
                {
                    // For mode 0, field 44 is a path relative to ApiUrls.documentsUrl. A value of
                    // 9 characters or fewer throws and ends in the error toast; a value of 10 or
                    // more becomes documentsUrl + value.
                    String url = settings.getString(10, documentId, 44);
                    if (url.length() < 10) {
                        throw new Exception();
                    } else {
                        url = ApiUrls.documentsUrl + url;
                    }

                    showDocumentOptions(context, documentId, url);
                    return;
                }
                case 1:
                {
                    // For mode 1, field 43 is used as a complete URL, with no prefix and no length
                    // check.
                    String liveURL = settings.getString(10, documentId, 43);
                    showDocumentOptions(context, documentId, liveURL);

                    return;
                }
                // Modes 2 and 3 show the document inside the app as an AttachmentPage, one level
                // deeper than tag.
                case 2:
                case 3: {
                    AttachmentPage attachment = new AttachmentPage();
                    attachment.setContent(new ContentRequest(documentId, 10));
                    attachment.setDepth(tag +1);
                    page.replaceFragment(attachment, tag, true);
                    return;
                }
                // Mode 5 redirects to the page named by fields 43 (template) and 44 (module). If
                // either is 0, control falls out of the switch to the handleAction call below.
                case 5: {
                    int templateId = settings.getInt(10, documentId, 43);
                    int moduleId = settings.getInt(10, documentId, 44);
                    if (templateId != 0 && moduleId != 0) {
                        // A redirect back to this same document would only open it again, so it is
                        // refused with a toast.
                        if (templateId == 10 && moduleId == documentId) {
                            Toast.makeText(context, "Infinite Document Loop Not Advised...", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The redirect starts a fresh chain at iteration 0, so shouldSkipLoad
                        // applies to the target.
                        loadPage(context, page, templateId, moduleId, null, tag, 0);
                        return;
                    }
                    break;
                }
                // Mode 100, and mode 5 without both ids, reach the handleAction call after the
                // switch.
                case 100:
                    break;
                // Unknown modes throw and end in the "Error Loading Document" toast.
                default: {
                    throw new Exception();
                }

            }
            // Fields 44, 43 and 1 fill handleAction's event type and two string arguments, in the
            // same order that case 405 of openPageLayout uses.
            ExternalIntents.handleAction(page, tag, settings.getInt(10, documentId, 44), settings.getString(10, documentId, 43), settings.getString(10, documentId, 1));
        }
        catch (Exception e) {
            Toast.makeText(context, "Error Loading Document", Toast.LENGTH_LONG).show();
            AppLog.logInfo(e.getMessage());
        }
    }

    /**
     * Builds a two-way choice. Email goes through EmailOptionListener to showEmailDialog with
     * pageId, and On Device passes url to DeviceOptionListener. Each listener dismisses cd itself
     * before it acts.
     */
    private static void showDocumentOptions(final Context context, final int pageId, final String url) {
        ChoiceDialog cd = new ChoiceDialog(context);
        cd.setTitle("Document");
        cd.setBody("Would you like to view this document on this device, or send a copy to your email address?");
        cd.setFirstOption("Email", new EmailOptionListener(cd, context, pageId));
        cd.setSecondOption("On Device", new DeviceOptionListener(cd, context, url));
        cd.show();
    }

    /**
     * Steps run in this order: record stats, handle template 5 or load the PageTemplate, apply the
     * pageType overrides, then choose by pageType. moduleId is not final because template 24
     * replaces it. Every exception is logged and becomes one generic toast, so the cause shows
     * only in the log.
     */
    static void openPageLayout(final Context context, final HostCallbacks page, final int templateId, int moduleId, final Object data, final int tag) {

        try {
            // Stats are recorded before the layout is resolved, so a load that later fails is
            // still counted.
            StatsLogger.recordAndSend(context, templateId, moduleId);

            // Template 5 bypasses the pageType switch. LibraryRegistry resolves it to other
            // content, which is shown in a ParallaxPagerFragment with the original moduleId kept as its
            // source.
            if (templateId == 5) {
                // This should go straight to the ParallaxPagerFragment.
                ContentRequest content = LibraryRegistry.getContent(context, templateId, moduleId);
                // The layout loaded is that of the resolved content's template, so template 5
                // never needs a "5.elf" file of its own.
                PageTemplate contentTemplate = PageRouter.loadPageInfo(context, content.getTemplateId());
                ParallaxPagerFragment display = new ParallaxPagerFragment();

                display.configure(contentTemplate, content.getModuleId());
                display.setDepth(tag + 1);
                display.setSourceModuleId(moduleId);

                page.replaceFragment(display, tag, true);
            } else {

                // pt is null when the file is missing or holds bad JSON. That becomes the "No
                // Layout" exception and the generic toast.
                PageTemplate pt = PageRouter.loadPageInfo(context, templateId);
                if (pt == null) {
                    throw new Exception("No Layout");
                }

                // These checks read pt.templateId from the loaded file, not the templateId
                // argument. Template 2 is forced to pageType 526 (the empty page), whatever its
                // file says.
                if (pt.templateId == 2) {
                    pt.pageType = 526;
                }

                // Template 24 redirects. Its content lookup supplies the real module, which is
                // shown with template 22's layout. For example, template 24 with module 7
                // resolving to module 12 continues with template 22's layout and moduleId 12. The
                // templateId argument stays 24 for the settings reads in later cases.
                if (pt.templateId == 24) {
                    ContentRequest content = LibraryRegistry.getContent(context, pt.templateId, moduleId);
                    pt = PageRouter.loadPageInfo(context, 22);
                    moduleId = content.getModuleId();
                }
                // With setting 7 enabled, a page whose layout says template 22 is shown as the
                // search page (532).
                if (pt.templateId == 22 && AppSettings.getInstance(context).isEnabled(7)) {
                    pt.pageType = 532;
                }


                // Each screen case builds its fragment, configures it with pt and moduleId where
                // the screen takes a template, sets depth tag + 1, and replaces the fragment at
                // tag. Only 527 and 604 leave by break and reach the linked-page step after the
                // switch; every other case returns.
                switch (pt.pageType) {
                    case 100: {
                        ListScreen list = new ListScreen();
                        list.configure(pt, moduleId);
                        list.setDepth(tag + 1);
                        page.replaceFragment(list, tag, true);
                        return;
                    }
                    case 101: {
                        ItemListScreen itemList = new ItemListScreen();
                        itemList.configure(pt, moduleId);
                        itemList.setDepth(tag + 1);
                        page.replaceFragment(itemList, tag, true);
                        return;
                    }
                    case 200: {
                        AudioPage audio = new AudioPage();
                        audio.configure(pt, moduleId);
                        audio.setDepth(tag + 1);
                        page.replaceFragment(audio, tag, true);
                        return;
                    }
                    case 300: {
                        ProfilePage pp = new ProfilePage();
                        pp.configure(pt, moduleId);
                        pp.setDepth(tag+1);

                        page.replaceFragment(pp, tag, true);
                        return;
                    }
                    case 301:
                    case 303:
                    {
                        // Template 20 uses the compact list when setting 7 is on. All other 301
                        // and 303 pages use ParallaxPagerFragment.
                        if (pt.templateId == 20 && AppSettings.getInstance(context).isEnabled(7)) {
                            CompactListScreen compact = new CompactListScreen();
                            compact.configure(pt, moduleId);
                            compact.setDepth(tag + 1);
                            page.replaceFragment(compact, tag, true);
                            return;
                        }
                        ParallaxPagerFragment display = new ParallaxPagerFragment();
                        display.configure(pt, moduleId);
                        display.setDepth(tag + 1);
                        page.replaceFragment(display, tag, true);
                        return;
                    }
                    case 400: {
                        // Case 400 opens no screen. Field 2 of the page goes straight to
                        // openAttachment.
                        AppSettings s = AppSettings.getInstance(context);
                        String uri = s.getString(templateId, moduleId, 2);
                        ExternalIntents.openAttachment(context, uri);
                        return;
                    }
                    case 405: {
                        AppSettings s = AppSettings.getInstance(context);
                        // Case 405 also opens no screen. Fields 180, 2 and 1 become the event type
                        // and the two strings for handleAction.
                        int eventType = s.getInt(templateId,moduleId, 180);
                        String category = s.getString(templateId,moduleId, 2);
                        String data2 = s.getString(templateId, moduleId, 1);
                        ExternalIntents.handleAction(page, tag, eventType, category, data2);
                        return;
                    }
                    case 500: {
                        AlertsScreen alert = new AlertsScreen();
                        alert.configure(pt, moduleId);
                        alert.setDepth(tag+1);
                        page.replaceFragment(alert, tag, true);
                        return;
                    }
                    case 501: {
                        LinkPage lp = new LinkPage();
                        lp.configure(pt, moduleId);
                        lp.setDepth(tag + 1);

                        // Only a ContentRequest passed as data becomes the link page's content;
                        // data of any other type is ignored.
                        if (data != null && data instanceof ContentRequest) {
                            lp.setContent((ContentRequest)data);
                        }

                        page.replaceFragment(lp, tag, true);
                        return;
                    }
                    case 502: {
                        FormPage form = new FormPage();
                        form.configure(pt, moduleId);
                        form.setDepth(tag+1);
                        page.replaceFragment(form, tag, true);
                        return;
                    }
                    case 503:
                    {
                        NotesPage notes = new NotesPage();
                        notes.configure(pt,moduleId);
                        notes.setDepth(tag+1);
                        page.replaceFragment(notes, tag, true);
                        return;
                    }
                    case 504:
                    {
                        // Linked content is used only when this is template 96 and data is a
                        // ContentRequest for template 86. For example, template 96 with data for
                        // module 4 of template 86 opens the map for module 4 of template 86. In
                        // every other case the map gets this page's own ids.
                        boolean useLinkedContent = false;
                        if (data != null && data instanceof ContentRequest && templateId != 131) {
                            ContentRequest pi = (ContentRequest) data;
                            if ((templateId == 96 && pi.getTemplateId() == 86)) {
                                useLinkedContent = true;
                            }
                        }

                        if (useLinkedContent)
                        {
                            ContentRequest pi = (ContentRequest) data;
                            Bundle extras = new Bundle();
                            extras.putInt("moduleId", pi.getModuleId());
                            extras.putInt("templateId", pi.getTemplateId());

                            // R.bool.is_tablet chooses the tablet or phone mapping activity; both
                            // get the same two extras.
                            Class<?> actclass = context.getResources().getBoolean(R.bool.is_tablet) ? TabletMappingActivity.class : PhoneMappingActivity.class;
                            Intent map = new Intent(context, actclass);
                            map.putExtras(extras);
                            context.startActivity(map);

                        } else {
                            Bundle extras = new Bundle();
                            extras.putInt("moduleId", moduleId);
                            extras.putInt("templateId", templateId);

                            Class<?> actclass = context.getResources().getBoolean(R.bool.is_tablet) ? TabletMappingActivity.class : PhoneMappingActivity.class;
                            Intent map = new Intent(context, actclass);
                            map.putExtras(extras);
                            context.startActivity(map);
                        }
                        return;
                    }
                    case 505: {
                        // Case 505 treats moduleId as a document id of template 10 and hands off
                        // to openDocument, with its own modes and error toast.
                        openDocument(context, page, moduleId, tag);
                        return;
                    }
                    case 506: {
                        WeatherScreen weather = new WeatherScreen();
                        weather.configure(pt, moduleId);
                        weather.setDepth(tag + 1);
                        page.replaceFragment(weather, tag, true);
                        return;
                    }
                    case 508: {
                        AppSettings s = AppSettings.getInstance(context);
                        String attachment = s.getString(templateId, moduleId, 110);
                        // Case 508 turns field 110 into a video watch URL and passes it as event
                        // type 7 with empty data.
                        ExternalIntents.handleAction(page, tag, 7, String.format(Locale.ENGLISH, "https://www.youtube.com/watch?v=%s", attachment), "");
                        return;
                    }

                    case 509: {
                        ProfileSyncScreen profile = new ProfileSyncScreen();
                        profile.configure(pt, moduleId);
                        profile.setDepth(tag+1);
                        page.replaceFragment(profile, tag, true);
                        return;
                    }

                    case 510: {
                        ItemGridScreen grid = new ItemGridScreen();
                        grid.configure(pt, moduleId);
                        grid.setDepth(tag+1);
                        page.replaceFragment(grid, tag, true);
                        return;
                    }
                    case 511: {
                        FilePage file = new FilePage();
                        file.configure(pt, moduleId);
                        file.setDepth(tag + 1);
                        page.replaceFragment(file, tag, true);
                        return;
                    }
                    case 512: {
                        DividerPage sep = new DividerPage();
                        // Divider, spacer and pager pages take only a module id, and menu, banner
                        // and progress pages take neither id nor template.
                        sep.setModuleId(moduleId);
                        sep.setDepth(tag + 1);
                        page.replaceFragment(sep, tag, true);
                        return;

                    }
                    case 513: {
                        EventsScreen event = new EventsScreen();
                        event.configure(pt, moduleId);
                        event.setDepth(tag + 1);
                        page.replaceFragment(event, tag, true);

                        return;
                    }
                    case 514: {
                        SpacerPage spacer = new SpacerPage();
                        spacer.setModuleId(moduleId);
                        spacer.setDepth(tag + 1);
                        page.replaceFragment(spacer, tag, true);
                        return;
                    }
                    case 515: {
                        GalleryPage gallery = new GalleryPage();
                        gallery.configure(pt, moduleId);
                        gallery.setDepth(tag+1);
                        page.replaceFragment(gallery, tag, true);
                        return;
                    }
                    case 516: {
                        // Case 516 shows field 3 through the host's error display instead of
                        // opening a screen.
                        page.showError(AppSettings.getInstance(context).getString(templateId, moduleId, 3));
                        return;
                    }
                    case 517: {
                        InfoScreen info = new InfoScreen();
                        info.configure(pt, moduleId);
                        info.setDepth(tag+1);
                        page.replaceFragment(info, tag, true);
                        return;
                    }
                    case 518: {
                        // ContentRequest takes the module id first and then the template id, as in
                        // openDocument.
                        ContentRequest request = new ContentRequest(moduleId, templateId);
                        PageOptionsDialog dialog = new PageOptionsDialog(context, page, request);
                        dialog.show();
                        return;
                    }
                    case 519: {
                        ContactPage contact = new ContactPage();
                        contact.configure(pt, moduleId);
                        contact.setDepth(tag + 1);
                        page.replaceFragment(contact, tag, true);
                        return;
                    }
                    case 520: {
                        DownloadPage downloads = new DownloadPage();
                        downloads.configure(pt, moduleId);
                        downloads.setDepth(tag + 1);
                        page.replaceFragment(downloads, tag, true);
                        return;
                    }
                    case 521: {
                        ProgressPage progress = new ProgressPage();
                        progress.setDepth(tag+1);
                        page.replaceFragment(progress, tag, true);
                        return;
                    }
                    case 522: {
                        PageScreen pages = new PageScreen();
                        pages.configure(pt, moduleId);
                        pages.setDepth(tag + 1);
                        page.replaceFragment(pages, tag, true);
                        return;
                    }
                    case 523: {

                        Bundle extras = new Bundle();
                        extras.putInt("moduleId", moduleId);
                        extras.putInt("templateId", templateId);

                        // The session activity gets the same moduleId and templateId extras as the
                        // mapping activities.
                        Intent session = new Intent(context, InteractiveSessionActivity.class);
                        session.putExtras(extras);
                        context.startActivity(session);

                        // Starts the interactive session.

                        return;
                    }
                    case 524: {
                        SlideshowPage slides = new SlideshowPage();
                        slides.configure(pt, moduleId);
                        slides.setDepth(tag+1);
                        page.replaceFragment(slides, tag, true);
                        return;
                    }
                    case 526: {
                        // pt is replaced by newPageInfo's defaults and the module becomes 0, so
                        // nothing from the loaded file reaches the empty page.
                        pt = newPageInfo();
                        EmptyPage empty = new EmptyPage();
                        empty.configure(pt, 0);
                        empty.setDepth(tag + 1);
                        page.replaceFragment(empty, tag, true);
                        return;
                    }
                    // 527 shows nothing and goes straight to the linked-page step.
                    case 527:
                        break;
                    case 528: {
                        PagerPage pager = new PagerPage();
                        pager.setDepth(tag+1);
                        pager.setModuleId(moduleId);
                        page.replaceFragment(pager, tag, true);
                        return;
                    }
                    case 529: {
                        MenuPage menu = new MenuPage();
                        menu.setDepth(tag+1);
                        page.replaceFragment(menu, tag, true);
                        return;
                    }
                    case 530: {
                        BannerPage banner = new BannerPage();
                        banner.setDepth(tag+1);
                        page.replaceFragment(banner, tag, true);
                        return;
                    }
                    case 531: {
                        ChecklistPage checklist = new ChecklistPage();
                        checklist.configure(pt, moduleId);
                        checklist.setDepth(tag+1);
                        page.replaceFragment(checklist, tag, true);
                        return;
                    }
                    case 532: {
                        SearchPage search = new SearchPage();
                        search.configure(pt, moduleId);
                        search.setDepth(tag+1);
                        page.replaceFragment(search, tag, true);
                        return;
                    }
                    case 600: {
                        ReportPage reportPage = new ReportPage();
                        reportPage.configure(pt, moduleId);
                        reportPage.setDepth(tag+1);
                        page.replaceFragment(reportPage, tag, true);
                        return;
                    }
                    case 601: {
                        CalendarPage calendarPage = new CalendarPage();
                        calendarPage.configure(pt, moduleId);
                        calendarPage.setDepth(tag+1);
                        page.replaceFragment(calendarPage, tag, true);
                        return;
                    }
                    case 602: {
                        ChatPage chatPage = new ChatPage();
                        chatPage.configure(pt, moduleId);
                        chatPage.setDepth(tag+1);
                        page.replaceFragment(chatPage, tag, true);
                        return;
                    }
                    case 603: {
                        TablePage tablePage = new TablePage();
                        tablePage.configure(pt, moduleId);
                        tablePage.setDepth(tag + 1);
                        page.replaceFragment(tablePage, tag, true);
                        return;
                    }
                    case 604: {
                        SurveyPage surveyPage = new SurveyPage();
                        surveyPage.configure(pt, moduleId);
                        surveyPage.setDepth(tag+1);
                        page.replaceFragment(surveyPage, tag, true);
                        // This break, unlike the returns above, sends control on to follow any
                        // linked page after the survey is shown.
                        break;
                    }
                    // Unmapped page types show a toast and skip the linked-page step; unlike the
                    // catch below, they log nothing.
                    default: {
                        Toast.makeText(context, "Page Unavailable", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Follow a linked page if one is configured
                ContentRequest current = new ContentRequest(moduleId, templateId);
                // Fields 131 and 132 name a follow-on template and module, stored as strings. Both
                // must be non-empty. A non-numeric value is logged and skipped here instead of
                // reaching the outer toast.
                String linkedTemplateId = AppSettings.getInstance(context).getString(current, 131);
                String linkedModuleId = AppSettings.getInstance(context).getString(current, 132);

                if (!TextUtils.isEmpty(linkedModuleId) && !TextUtils.isEmpty(linkedTemplateId)) {
                    try {
                        // The follow-on load starts at iteration 0 and reuses this page's tag and
                        // data.
                        PageRouter.loadPage(context, page, Integer.parseInt(linkedTemplateId), Integer.parseInt(linkedModuleId), data, tag, 0);
                    } catch (NumberFormatException e) {
                        AppLog.logMessage(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logInfo(e.getMessage());
            Toast.makeText(context, "Page is currently unavailable", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for an address in a text field with the email input type. Ok passes the field and
     * pageId to EmailSubmitListener, and Cancel only closes. No address is checked in this method.
     */
    static void showEmailDialog(final Context context, final int pageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Enter Email address");

        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setHint("Email");

        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("Ok", new EmailSubmitListener(context, input, pageId));
        builder.setNegativeButton("Cancel", null);
        builder.create();
        builder.show();
    }

    /**
     * Returns null when the file is missing or malformed. A JSONException from parsing or from
     * readJson is printed, not rethrown, so openPageLayout sees only null.
     */
    public static PageTemplate loadPageInfo(Context context, int templateId) {
        try {
            final JSONObject json = readPageJson(context, templateId);
            if (json != null) {
                final PageTemplate pageInfo = new PageTemplate();
                pageInfo.readJson(json);
                return pageInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a blank template: every numeric field is 0 except headerType 1, both flags are false,
     * and both lists are empty but not null. openPageLayout uses it for the empty page.
     */
    public static PageTemplate newPageInfo() {
        PageTemplate pt = new PageTemplate();
        pt.categoryType = 0;
        pt.childTemplateId = 0;
        pt.favType = 0;
        pt.hasBanner = false;
        pt.hasDocuments = false;
        pt.headerType = 1;
        pt.notesType = 0;
        pt.pageStyle = 0;
        pt.pageType = 0;
        pt.parentTemplateId = 0;
        pt.shareType = 0;
        pt.templateId = 0;
        pt.subheaderElements = new ArrayList<>();
        pt.contentGroups = new ArrayList<>();
        return pt;
}

}
