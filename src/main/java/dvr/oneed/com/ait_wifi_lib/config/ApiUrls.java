/*
 * Assembles request URLs for a remote web service as static strings. Every getter concatenates
 * BASE_URL, the EMPTY_PATH constant, an optional resource segment and an action or endpoint name,
 * building a fresh String on each call with nothing cached. Public getters delegate to private
 * builders, one per segment or purpose. The action constants are shared across the im, imwebex,
 * imFriend, pk and device segments. The FOTA and payment addresses stand outside this scheme and
 * are returned as whole strings.
 */
package dvr.oneed.com.ait_wifi_lib.config;

public class ApiUrls {

    public static final String UPDATE_PASSWORD = "updPwd";
    public static final String CREATE_BY_ROOT = "createByRoot";
    public static final String ACTION_ADD = "add";
    public static final String ACTION_DELETE = "del";
    public static final String ACTION_UPDATE = "upd";
    public static final String ACTION_QUERY = "query";
    public static final String ACTION_QUERY_ALL = "queryall";
    /**
     * Every builder appends segments directly after this value, so it must keep its trailing
     * slash; segment constants likewise end with a slash and action names do not.
     */
    public static final String BASE_URL = "http://uc.cloud.example/bigpad/";
    public static final String PAYMENT_URL = "http://payment.tvpay.example/tvPay/bigPadOrderInfoAction_orderInfoList.action";
    /**
     * Not final, so any code can reassign it at runtime; getFotaUrl reads it on every call and so
     * returns the latest assignment.
     */
    public static String FOTA_URL = "http://fota.firmware.example/fota/version/check";
    public static final String EMPTY_PATH = "";
    public static final String USER_PATH = "user/";
    public static final String FRIEND_PATH = "friend/";
    public static final String UPLOAD_PATH = "upload/";
    public static final String IM_PATH = "im/";
    public static final String IM_WEBEX_PATH = "imwebex/";
    public static final String IM_FRIEND_PATH = "imFriend/";
    public static final String PK_PATH = "pk/";
    public static final String DEVICE_PATH = "device/";
    /**
     * Contains an inner slash, so getVersionValidUrl reaches two path levels below BASE_URL
     * without a segment constant; USER_OPER_TRAN and CAPTCHA_PIC work the same way.
     */
    public static final String VERSION_VALID = "version/valid";
    public static final String REGISTER = "reg";
    public static final String LOGOUT = "logout";
    public static final String UPDATE_USER = "updateUser";
    public static final String QUERY_USER_BY_USERNAME = "queryUserByUsername";
    public static final String USER_AUTH = "userAuth";
    public static final String ADD_FRIEND = "addFriend";
    public static final String DELETE_FRIEND = "delFriend";
    public static final String UPDATE_FRIEND = "updFriend";
    public static final String QUERY_FRIEND = "queryFriend";
    public static final String QUERY_ALL_FRIEND = "queryAllFriend";
    public static final String USER_OPER_TRAN = "mieUserOperTran/tran";
    public static final String CAPTCHA_PIC = "mieUserOperTran/getCapthcapic";
    public static final String PIC_UPLOAD = "picUpload";

    /**
     * Example: buildImFriendUrl(ACTION_QUERY_ALL) appends EMPTY_PATH, imFriend/ and queryall to
     * BASE_URL, so the URL ends in imFriend/queryall.
     */
    public static String getImFriendQueryAllUrl() {
        return buildImFriendUrl(ACTION_QUERY_ALL);
    }

    /**
     * The pk segment gets the full set of add, delete, update, query and queryall getters, each
     * passing one shared ACTION constant to buildPkUrl.
     */
    public static String getPkQueryAllUrl() {
        return buildPkUrl(ACTION_QUERY_ALL);
    }

    /**
     * The device segment has only add and query getters; the shared ACTION_DELETE and
     * ACTION_UPDATE constants are never combined with it here.
     */
    public static String getDeviceQueryUrl() {
        return buildDeviceUrl(ACTION_QUERY);
    }

    public static String getImWebexQueryUrl() {
        return buildImWebexUrl(ACTION_QUERY);
    }

    public static String getImFriendQueryUrl() {
        return buildImFriendUrl(ACTION_QUERY);
    }

    /**
     * Like imwebex, the im segment has add, delete, update and query getters but no queryall,
     * unlike imFriend and pk.
     */
    public static String getImQueryUrl() {
        return buildImUrl(ACTION_QUERY);
    }

    public static String getPkQueryUrl() {
        return buildPkUrl(ACTION_QUERY);
    }

    /**
     * Friend URLs use their own endpoint names rather than the shared ACTION constants, so this
     * yields a path ending in friend/updFriend, not friend/upd.
     */
    public static String getUpdateFriendUrl() {
        return buildUpdateFriendUrl(UPDATE_FRIEND);
    }

    public static String getImFriendUpdateUrl() {
        return buildImFriendUrl(ACTION_UPDATE);
    }

    public static String getImWebexUpdateUrl() {
        return buildImWebexUrl(ACTION_UPDATE);
    }

    public static String getImUpdateUrl() {
        return buildImUrl(ACTION_UPDATE);
    }

    public static String getPkUpdateUrl() {
        return buildPkUrl(ACTION_UPDATE);
    }

    public static String getDeviceAddUrl() {
        return buildDeviceUrl(ACTION_ADD);
    }

    /**
     * buildAddFriendUrl, buildDeleteFriendUrl, buildQueryFriendUrl, buildQueryAllFriendUrl and
     * buildUpdateFriendUrl concatenate identically; changing the friend prefix in one leaves the
     * others on the old path.
     */
    private static String buildAddFriendUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(FRIEND_PATH).append(action).toString();
    }

    /**
     * buildCaptchaUrl, buildUserOperTranUrl, buildLogoutUrl and buildUserAuthUrl all append their
     * argument directly after BASE_URL with no segment, so the argument supplies any path of its
     * own.
     */
    private static String buildCaptchaUrl(String path) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(path).toString();
    }

    public static String getImWebexAddUrl() {
        return buildImWebexUrl(ACTION_ADD);
    }

    /**
     * buildRegisterUrl, buildQueryUserUrl, buildUpdateUserUrl and buildUserPasswordUrl all place
     * the action under USER_PATH, so getRegisterUrl ends in user/reg.
     */
    private static String buildRegisterUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(USER_PATH).append(action).toString();
    }

    private static String buildDeleteFriendUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(FRIEND_PATH).append(action).toString();
    }

    public static String getImFriendDeleteUrl() {
        return buildImFriendUrl(ACTION_DELETE);
    }

    private static String buildLogoutUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(action).toString();
    }

    private static String buildImUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(IM_PATH).append(action).toString();
    }

    private static String buildImWebexUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(IM_WEBEX_PATH).append(action)
                .toString();
    }

    public static String getAddFriendUrl() {
        return buildAddFriendUrl(ADD_FRIEND);
    }

    private static String buildUserOperTranUrl(String path) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(path).toString();
    }

    private static String buildPkUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(PK_PATH).append(action).toString();
    }

    private static String buildQueryAllFriendUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(FRIEND_PATH).append(action).toString();
    }

    private static String buildQueryFriendUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(FRIEND_PATH).append(action).toString();
    }

    private static String buildQueryUserUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(USER_PATH).append(action).toString();
    }

    /**
     * Logout and user auth sit directly under BASE_URL, not under user/, because their builders
     * add no segment.
     */
    public static String getLogoutUrl() {
        return buildLogoutUrl(LOGOUT);
    }

    private static String buildUpdateUserUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(USER_PATH).append(action).toString();
    }

    public static String getUserOperTranUrl() {
        return buildUserOperTranUrl(USER_OPER_TRAN);
    }

    private static String buildUserAuthUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(action).toString();
    }

    public static String getQueryAllFriendUrl() {
        return buildQueryAllFriendUrl(QUERY_ALL_FRIEND);
    }

    public static String getQueryFriendUrl() {
        return buildQueryFriendUrl(QUERY_FRIEND);
    }

    public static String getQueryUserByUsernameUrl() {
        return buildQueryUserUrl(QUERY_USER_BY_USERNAME);
    }

    public static String getUpdateUserUrl() {
        return buildUpdateUserUrl(UPDATE_USER);
    }

    /**
     * Upload is the only builder using UPLOAD_PATH, giving a path ending in upload/picUpload.
     */
    public static String getPicUploadUrl() {
        return buildUploadUrl(PIC_UPLOAD);
    }

    public static String getUserAuthUrl() {
        return buildUserAuthUrl(USER_AUTH);
    }

    private static String buildUserPasswordUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(USER_PATH).append(action).toString();
    }

    /**
     * Produces the same shape as buildImWebexUrl, so getCreateByRootUrl ends in
     * imwebex/createByRoot.
     */
    private static String buildCreateByRootUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(IM_WEBEX_PATH).append(action)
                .toString();
    }

    private static String buildDeviceUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(DEVICE_PATH).append(action).toString();
    }

    private static String buildImFriendUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(IM_FRIEND_PATH).append(action)
                .toString();
    }

    private static String buildUpdateFriendUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(FRIEND_PATH).append(action).toString();
    }

    private static String buildUploadUrl(String action) {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(UPLOAD_PATH).append(action).toString();
    }

    public static String getImAddUrl() {
        return buildImUrl(ACTION_ADD);
    }

    public static String getImDeleteUrl() {
        return buildImUrl(ACTION_DELETE);
    }

    public static String getCaptchaPicUrl() {
        return buildCaptchaUrl(CAPTCHA_PIC);
    }

    public static String getImFriendAddUrl() {
        return buildImFriendUrl(ACTION_ADD);
    }

    public static String getPkAddUrl() {
        return buildPkUrl(ACTION_ADD);
    }

    public static String getUpdatePasswordUrl() {
        return buildUserPasswordUrl(UPDATE_PASSWORD);
    }

    public static String getImWebexDeleteUrl() {
        return buildImWebexUrl(ACTION_DELETE);
    }

    public static String getPkDeleteUrl() {
        return buildPkUrl(ACTION_DELETE);
    }

    public static String getCreateByRootUrl() {
        return buildCreateByRootUrl(CREATE_BY_ROOT);
    }

    /**
     * Builds inline rather than through a private builder, appending EMPTY_PATH and version/valid
     * to BASE_URL.
     */
    public static String getVersionValidUrl() {
        return new StringBuffer(BASE_URL).append(EMPTY_PATH).append(VERSION_VALID).toString();
    }

    public static String getRegisterUrl() {
        return buildRegisterUrl(REGISTER);
    }

    public static String getDeleteFriendUrl() {
        return buildDeleteFriendUrl(DELETE_FRIEND);
    }

    public static String getFotaUrl() {
        return FOTA_URL;
    }

    /**
     * Returns its own literal rather than PAYMENT_URL, so editing PAYMENT_URL does not change what
     * this method returns.
     */
    public static String getPaymentUrl() {
        return "http://payment.tvpay.example/tvPay/bigPadOrderInfoAction_orderInfoList.action";
    }
}
