/*
 * Builds every server endpoint and asset location once, when the class loads, from one API base
 * and one asset base. Those bases come from the -Devie.server system property when it is set, and
 * otherwise from the region tables indexed by selectedRegion. Plain strings are appended to as
 * they stand. Names ending in Format are String.format patterns that callers fill in.
 * DatabaseUpdater.requestUpdate picks between the major and minor update endpoints.
 */
package au.com.welvavan.evie.Models;

public class ApiUrls
{

    /**
     * Entries in the two arrays pair up by index, so a region's API and asset bases must sit at
     * the same position in both arrays. Every entry ends with a slash so that paths can be
     * appended directly.
     */
    public static String[] apiBaseUrls = { "https://api.eventapp.example/", "https://api.eventapp-test.example/", "https://hkapi.eventapp.example/" };
    public static String[] assetBaseUrls = { "https://assets.eventapp.example/", "https://assets.eventapp-test.example/", "https://assetstore.eventapp.example/" };

    /**
     * These three indices select the matching entry in both base arrays; a value of 3 or more
     * would throw ArrayIndexOutOfBoundsException during class initialisation.
     */
    public static int regionIndexAu = 0;
    public static int regionIndexRocks = 1;
    public static int regionIndexHk = 2;

    // selected region
    public static int selectedRegion = regionIndexAu;

    // -Devie.server=<address> points the bases at that server instead (the stand-in server in stubs/)
    public static final String server = System.getProperty("evie.server");

    // base API and asset urls
    public static final String apiBase = server != null ? server + "api/" : apiBaseUrls[selectedRegion];
    /**
     * Both bases are static finals computed once at class initialisation, so assigning
     * selectedRegion later changes neither them nor any URL built from them. The server value is
     * joined without a separator, so it needs a trailing slash for "assets/" and "api/" to land as
     * path segments.
     */
    public static final String assetBase = server != null ? server + "assets/" : assetBaseUrls[selectedRegion];

    // asset urls
    public static final String buttonIconUrl = assetBase + "icons/button/w";
    /**
     * Format patterns take one string argument for the id path segment, e.g.
     * String.format(buildUrlFormat, "42") ends in "builds/42/".
     */
    public static final String buildUrlFormat = assetBase + "builds/%s/";
    public static final String commentMediaUrlFormat = assetBase + "projects/%s/comment_media/";
    public static final String delegatesUrlFormat = assetBase + "projects/%s/delegates/";
    public static final String documentsUrl = assetBase + "documents/";
    public static final String flagIconsUrl = assetBase + "icons/flag/";
    public static final String assetHashUrl = assetBase + "gen/assethash.json";
    public static final String imagesUrl = assetBase + "images/";
    public static final String achievementIconsUrl = assetBase + "icons/achievements/";
    public static final String layoutsUrl = assetBase + "layouts/";
    public static final String librariesUrl = assetBase + "libraries/";
    public static final String projectIconsUrlFormat = assetBase + "projects/%s/icons/";
    public static final String projectIconsUrl = assetBase + "projecticons/";
    public static final String menuIconsUrl = assetBase + "icons/menu/";

    /**
     * Everything from here on is derived from the API base rather than the asset base.
     */
    public static final String buildDetailsUrl = apiBase + "Build/Details";
    public static final String deviceReportUrl = apiBase + "DeviceTechnicalReport/SendReport";

    public static final String commentActivityFeedUrl = apiBase + "Comment/ActivityFeed";
    public static final String commentAddUrl = apiBase + "Comment/Add";
    public static final String commentAddImageUrl = apiBase + "Comment/AddImage";
    public static final String commentDeleteUrl = apiBase + "Comment/Delete";
    public static final String commentGalleryUrl = apiBase + "Comment/Gallery";
    public static final String commentNotificationsUrl = apiBase + "Comment/Notifications";
    public static final String commentReportUrl = apiBase + "Comment/Report";
    public static final String commentThreadUrl = apiBase + "Comment/Thread";
    public static final String emailNotesUrl = apiBase + "Email/Notes";
    public static final String emailDocumentUrl = apiBase + "Email/Document";
    public static final String emailRiskReportUrl = apiBase + "Email/RiskReport";
    public static final String feedbackAddUrl = apiBase + "Feedback/Add";
    public static final String submissionFormAddUrl = apiBase + "SubmissionForm/Add";
    public static final String leaderboardTopTenUrl = apiBase + "Leaderboard/TopTen";
    public static final String achievementPageUrl = apiBase + "Achievement/AchievementPage";
    public static final String interactiveAddAnswerUrl = apiBase + "InteractiveSession/AddAnswer";
    public static final String interactiveAddCommentUrl = apiBase + "InteractiveSession/AddComment";
    public static final String interactiveAllUrl = apiBase + "InteractiveSession/All";
    /**
     * Needs an integer session id for %d and a query string for %s. Passing a non-integer for %d
     * throws IllegalFormatConversionException.
     */
    public static final String interactiveResultsUrl = apiBase + "InteractiveSession/Results?sessionId=%d&%s";
    public static final String interactiveUpdateUrl = apiBase + "InteractiveSession/Update";
    /**
     * The first %s is the receiver id and the second is appended as further query parameters after
     * the fixed flags.
     */
    public static final String messageAllUrl = apiBase + "Message/All?receiverId=%s&useNativeSend=true&%s";
    /**
     * URLs ending in "?" or "&" expect the caller to append query parameters directly.
     */
    public static final String messageConversationsUrl = apiBase + "Message/Conversations?";
    public static final String notificationAllUrl = apiBase + "Notification/All";
    public static final String notificationDetailsUrl = apiBase + "Notification/Details";
    public static final String notificationLegacyUrl = apiBase + "Notification/Legacy";
    public static final String notificationRecordViewUrl = apiBase + "Notification/RecordView";
    public static final String notificationRegisterUrl = apiBase + "Notification/Register";
    public static final String notificationUnregisterUrl = apiBase + "Notification/Unregister";
    public static final String pageDetailsUrl = apiBase + "Page/Details";
    public static final String pollingClientSessionsUrl = apiBase + "Polling/ClientSessions";
    public static final String pollingCurrentQuestionUrl = apiBase + "Polling/CurrentQuestion";
    public static final String pollingSubmitAnswerUrl = apiBase + "Polling/SubmitAnswer";
    public static final String kioskPrintJobUrl = apiBase + "Kiosk/CreatePrintJob";
    public static final String profileAllUrl = apiBase + "Profile/All";
    public static final String profileDetailsUrl = apiBase + "Profile/Details";
    /**
     * Already carries one query flag and a trailing "&", so further parameters are appended
     * without another "?".
     */
    public static final String profileEditUrl = apiBase + "Profile/Edit?useJsScroll=true&";
    public static final String profileEditNotificationsUrl = apiBase + "Profile/EditNotificationCategories?";
    public static final String profileEditPrivacyUrl = apiBase + "Profile/EditPrivacy?";
    public static final String profileFilterUrl = apiBase + "Profile/Filter";
    public static final String profileIsValidUrl = apiBase + "Profile/IsValid";
    public static final String profileLoginQueryUrl = apiBase + "Profile/Login?";
    public static final String profileLoginUrl = apiBase + "Profile/Login";
    public static final String profileLogoutUrl = apiBase + "Profile/Logout";
    public static final String profilePageUrl = apiBase + "Profile/Page";
    public static final String profilePointsUrl = apiBase + "Profile/ProfilePoints";
    public static final String profileImageUrl = apiBase + "Profile/ProfileImage";
    public static final String profilePublicIdFromInternalUrl = apiBase + "Profile/PublicIdFromInternal";
    public static final String profilePublicIdFromBadgeUrl = apiBase + "Profile/PublicIdFromBadgeRef";
    public static final String profileRecoverAccessCodeUrl = apiBase + "Profile/RecoverAccessCode";
    public static final String profileUnfilledUrl = apiBase + "Profile/Unfilled?";
    public static final String leaderboardAllByPointsUrl = apiBase + "Leaderboard/AllByPoints";
    public static final String questionAddUrl = apiBase + "Question/Add";

    public static final String deviceRegisterUrl = apiBase + "Device/Register";

    public static final String linkedInIdUrl = apiBase + "SocialMedia/LinkedInId";
    public static final String statAddUrl = apiBase + "Stat/Add";
    public static final String trackingProfileScansForTemplateUrl = apiBase + "Tracking/ProfileScansForTemplate";
    public static final String trackingAddProfileScanUrl = apiBase + "Tracking/AddProfileScan";
    public static final String trackingRemoveScanUrl = apiBase + "Tracking/RemoveScan";
    public static final String trackingProfileScansUrl = apiBase + "Tracking/ProfileScans";
    public static final String twitterSearchUrl = apiBase + "Twitter/Search";
    /**
     * Resolves to the same endpoint as kioskPrintJobUrl.
     */
    public static final String kioskPrintJobCopyUrl = apiBase + "Kiosk/CreatePrintJob";
    /**
     * requestUpdate uses the major endpoint while the stored major version is below 1, and the
     * minor endpoint otherwise.
     */
    public static final String majorUpdateUrl = apiBase + "Update/Major";
    public static final String minorUpdateUrl = apiBase + "Update/Minor";

}
