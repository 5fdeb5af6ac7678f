/*
 * Builds absolute request URLs for the app's server by joining BASE_URL, a prefix and a fixed
 * path. Every public getter pairs one path constant with NO_PREFIX and delegates to generateUrl,
 * which reads BASE_URL at call time. Reassigning BASE_URL therefore changes every URL built
 * afterwards, while strings already returned keep the old base. Adding an endpoint means one path
 * constant plus one getter in the same pattern.
 */
package com.vallator.dvr.constant;

public class ApiEndpoints
{
    /** The maker server; the "server_url" setting replaces it (SystemImpl). */
    public static String BASE_URL = "http://www.dvr-cloud.example:8080/dvr/app/";
    /**
     * Passed by every getter here, so the prefix slot between BASE_URL and the path is the same
     * for all endpoints.
     */
    public static final String NO_PREFIX = "";

    // OSS callback endpoints
    public static final String UPLOAD_ARTICLE_CALLBACK_PATH = "uploadArticleCallbackOss.do";
    public static final String UPLOAD_HEAD_PIC_CALLBACK_PATH = "uploadHeadPicCallbackOss.do";

    /**
     * Paths are appended as they are, with no separator added, so they carry no leading slash and
     * rely on BASE_URL ending in one.
     */
    public static final String LOAD_LOCAL_INFO_PATH = "loadLocalInfo.do";
    public static final String CHECK_VERSIONS_PATH = "checkVersions.do";
    public static final String DELETE_ARTICLE_PATH = "deleteArticle.do";
    public static final String CHECK_DVR_FIRMWARE_PATH = "checkDvrFirmware.do";
    public static final String SHARE_ARTICLE_PATH = "shareArticle.do";
    public static final String UPLOAD_DVR_INFO_USER_PATH = "uploadDvrInfoUser.do";
    public static final String SAVE_FEEDBACK_PATH = "saveFeedback.do";
    public static final String DELETE_VEHICLE_PATH = "deleteVehicle.do";
    public static final String UPDATE_VEHICLE_PATH = "updateVehicle.do";
    public static final String LIST_ALL_PLATE_TYPE_PATH = "listAllPlateType.do";
    public static final String LIST_VEHICLE_PATH = "listVehicle.do";

    public static final String UPLOAD_CLICKS_ARTICLE_PATH = "uploadClicksArticle.do";
    public static final String LOGIN_BY_WEIXIN_PATH = "loginByWeixin.do";
    public static final String QUERY_TRAFFIC_VIOLATION_PATH = "queryTrafficViolation.do";
    public static final String LOAD_HISTORY_TRAFFIC_VIOLATION_PATH = "loadHistoryTrafficViolation.do";
    public static final String LIST_SUPPORTED_CAR_ORG_PATH = "listSupportedCarOrg.do";
    public static final String LIST_SLIDE_ADVERTISEMENT_PATH = "listSlideAdvertisement.do";
    public static final String SAVE_VEHICLE_PATH = "saveVehicle.do";

    public static final String CANCEL_FAVORITE_PATH = "cancelFavorite.do";
    public static final String CANCEL_PRAISE_PATH = "cancelPraise.do";
    /**
     * Article reads and lists each have their own path; the listing variants differ only in which
     * path constant their getter names.
     */
    public static final String LOAD_ARTICLE_PATH = "loadArticle.do";
    public static final String LIST_BY_CATEGORY_ARTICLE_PATH = "listByCategoryArticle.do";
    public static final String LIST_BY_FOCUS_ARTICLE_PATH = "listByFocusArticle.do";
    public static final String LIST_BY_USER_ARTICLE_PATH = "listByUserArticle.do";
    public static final String LIST_BY_ARTICLE_COMMENT_PATH = "listByArticleComment.do";
    public static final String LIST_FAVORITE_PATH = "listFavorite.do";
    public static final String LIST_PRAISE_PATH = "listPraise.do";
    public static final String LOAD_LATEST_ARTICLE_PATH = "loadLatestArticle.do";
    public static final String LOAD_WELL_CHOSEN_ARTICLE_PATH = "loadWellChosenArticle.do";
    public static final String SAVE_REWARD_PATH = "saveReward.do";
    public static final String SAVE_COMMENT_PATH = "saveComment.do";
    public static final String SAVE_FAVORITE_PATH = "saveFavorite.do";
    public static final String SAVE_PRAISE_PATH = "savePraise.do";

    /**
     * Used by getLoadUploadTokenUrl; like every path here, it is a bare file name resolved against
     * BASE_URL.
     */
    public static final String LOAD_UPLOAD_TOKEN_PATH = "loadUploadTokenOauthOss.do";

    /**
     * Each getter builds a new String on every call; a caller that caches the result will not see
     * a later BASE_URL change.
     */
    public static String getListAllPlateTypeUrl() {
        return generateUrl(NO_PREFIX, LIST_ALL_PLATE_TYPE_PATH);
    }

    public static String getDeleteVehicleUrl() {
        return generateUrl(NO_PREFIX, DELETE_VEHICLE_PATH);
    }

    public static String getUpdateVehicleUrl() {
        return generateUrl(NO_PREFIX, UPDATE_VEHICLE_PATH);
    }

    public static String getListVehicleUrl() {
        return generateUrl(NO_PREFIX, LIST_VEHICLE_PATH);
    }

    /**
     * The traffic violation getters use the same base and prefix as the rest, so they reach the
     * same server as the article endpoints.
     */
    public static String getLoadHistoryTrafficViolationUrl()
    {
        return generateUrl(NO_PREFIX, LOAD_HISTORY_TRAFFIC_VIOLATION_PATH);
    }

    public static String getListSupportedCarOrgUrl()
    {
        return generateUrl(NO_PREFIX, LIST_SUPPORTED_CAR_ORG_PATH);
    }

    public static String getQueryTrafficViolationUrl()
    {
        return generateUrl(NO_PREFIX, QUERY_TRAFFIC_VIOLATION_PATH);
    }

    /**
     * Sharing, device info upload, feedback, version checks and firmware checks all resolve
     * against the same BASE_URL as everything else.
     */
    public static String getShareArticleUrl() {
        return generateUrl(NO_PREFIX, SHARE_ARTICLE_PATH);
    }

    public static String getUploadDvrInfoUserUrl() {
        return generateUrl(NO_PREFIX, UPLOAD_DVR_INFO_USER_PATH);
    }

    public static String getSaveFeedbackUrl() {
        return generateUrl(NO_PREFIX, SAVE_FEEDBACK_PATH);
    }

    public static String getCheckVersionsUrl() {
        return generateUrl(NO_PREFIX, CHECK_VERSIONS_PATH);
    }

    public static String getLoadLocalInfoUrl() {
        return generateUrl(NO_PREFIX, LOAD_LOCAL_INFO_PATH);
    }

    public static String getCheckDvrFirmwareUrl() {
        return generateUrl(NO_PREFIX, CHECK_DVR_FIRMWARE_PATH);
    }

    /**
     * Callback URLs are built like any other, so whatever receives them gets the BASE_URL in
     * effect at the moment of the call.
     */
    public static String getUploadArticleCallbackUrl()
    {
        return generateUrl(NO_PREFIX, UPLOAD_ARTICLE_CALLBACK_PATH);
    }

    public static String getUploadHeadPicCallbackUrl()
    {
        return generateUrl(NO_PREFIX, UPLOAD_HEAD_PIC_CALLBACK_PATH);
    }

    public static String getDeleteArticleUrl()
    {
        return generateUrl(NO_PREFIX, DELETE_ARTICLE_PATH);
    }

    public static String getSaveVehicleUrl()
    {
        return generateUrl(NO_PREFIX, SAVE_VEHICLE_PATH);
    }

    /**
     * Favorite and praise each have separate save and cancel paths with their own getters; no
     * getter takes an argument, so the URL never varies per item.
     */
    public static String getCancelFavoriteUrl()
    {
        return generateUrl(NO_PREFIX, CANCEL_FAVORITE_PATH);
    }

    public static String getCancelPraiseUrl()
    {
        return generateUrl(NO_PREFIX, CANCEL_PRAISE_PATH);
    }

    public static String getUploadClicksArticleUrl()
    {
        return generateUrl(NO_PREFIX, UPLOAD_CLICKS_ARTICLE_PATH);
    }

    public static String getLoadArticleUrl()
    {
        return generateUrl(NO_PREFIX, LOAD_ARTICLE_PATH);
    }

    public static String getListByCategoryArticleUrl()
    {
        return generateUrl(NO_PREFIX, LIST_BY_CATEGORY_ARTICLE_PATH);
    }

    public static String getListByFocusArticleUrl()
    {
        return generateUrl(NO_PREFIX, LIST_BY_FOCUS_ARTICLE_PATH);
    }

    public static String getListByUserArticleUrl()
    {
        return generateUrl(NO_PREFIX, LIST_BY_USER_ARTICLE_PATH);
    }

    public static String getListByArticleCommentUrl()
    {
        return generateUrl(NO_PREFIX, LIST_BY_ARTICLE_COMMENT_PATH);
    }

    public static String getListFavoriteUrl()
    {
        return generateUrl(NO_PREFIX, LIST_FAVORITE_PATH);
    }

    public static String getListPraiseUrl()
    {
        return generateUrl(NO_PREFIX, LIST_PRAISE_PATH);
    }

    public static String getLoadLatestArticleUrl()
    {
        return generateUrl(NO_PREFIX, LOAD_LATEST_ARTICLE_PATH);
    }

    public static String getLoadWellChosenArticleUrl()
    {
        return generateUrl(NO_PREFIX, LOAD_WELL_CHOSEN_ARTICLE_PATH);
    }

    public static String getListSlideAdvertisementUrl()
    {
        return generateUrl(NO_PREFIX, LIST_SLIDE_ADVERTISEMENT_PATH);
    }

    public static String getSaveRewardUrl()
    {
        return generateUrl(NO_PREFIX, SAVE_REWARD_PATH);
    }

    public static String getSaveCommentUrl()
    {
        return generateUrl(NO_PREFIX, SAVE_COMMENT_PATH);
    }

    public static String getSaveFavoriteUrl()
    {
        return generateUrl(NO_PREFIX, SAVE_FAVORITE_PATH);
    }

    public static String getSavePraiseUrl()
    {
        return generateUrl(NO_PREFIX, SAVE_PRAISE_PATH);
    }

    /**
     * Returns a fixed URL like the others; no token or query string is attached to it here.
     */
    public static String getLoginByWeixinUrl()
    {
        return generateUrl(NO_PREFIX, LOGIN_BY_WEIXIN_PATH);
    }

    public static String getLoadUploadTokenUrl()
    {
        return generateUrl(NO_PREFIX, LOAD_UPLOAD_TOKEN_PATH);
    }

    /**
     * Seeds the buffer with BASE_URL, then appends prefix and action with nothing between them.
     * Example: a base ending in /app/ plus NO_PREFIX plus saveVehicle.do ends in
     * /app/saveVehicle.do; a base lacking the final slash would end in appsaveVehicle.do instead.
     * A null argument is appended as the text null, and nothing is escaped.
     */
    private static String generateUrl(String prefix, String action){
        StringBuffer sb = new StringBuffer(BASE_URL);
        sb.append(prefix);
        sb.append(action);

        return sb.toString();
    }
}
