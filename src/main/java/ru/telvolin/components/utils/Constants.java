/*
 * Gathers constants shared across the SDK: string keys named after push payload fields, backend
 * base URLs and hosts given as production and stage pairs, a store link prefix, a phone length
 * limit and a push-on-top feature flag with its mask. Nothing is computed. Each value is a
 * compile-time literal that Java inlines into its callers, so editing one takes effect only after
 * the callers are recompiled.
 */
package ru.telvolin.components.utils;

import org.jetbrains.annotations.NotNull;

public final class Constants {

    @NotNull
    public static final String DEV_APP_NAME = "ru.telvolin.pushapp";

    @NotNull
    public static final String EMPTY_STRING = "";
    /**
     * Flag and mask are both 1. Masking a flags value such as 5 (binary 101) gives 5 & 1 = 1,
     * which equals the flag, while 4 & 1 = 0 does not.
     */
    public static final int FEATURE_FLAG_PUSH_ON_TOP = 1;
    public static final int FEATURE_MASK_PUSH_ON_TOP = 1;
    /**
     * A plain int count of characters, not a digit string; nothing in this class applies it.
     */
    public static final int MAX_PHONE_LENGTH = 10;

    @NotNull
    public static final String PUSH_BODY = "text";

    @NotNull
    public static final String PUSH_BODY_OPEN = "text-open";

    @NotNull
    public static final String PUSH_CALLBACK_URL = "callback-url";

    @NotNull
    public static final String PUSH_COMMAND = "ums_command";

    @NotNull
    public static final String PUSH_CONTACT = "contact";

    @NotNull
    public static final String PUSH_DATE = "date";

    @NotNull
    public static final String PUSH_FEATURE_FLAGS = "feature-flags";

    @NotNull
    public static final String PUSH_FROM = "from";

    @NotNull
    public static final String PUSH_GTM_DESC = "gtm-desc";

    @NotNull
    public static final String PUSH_HAS_PROFILE = "has-related-profiles";

    @NotNull
    public static final String PUSH_HIDDEN_NOTIFICATION = "hidden_notification";

    @NotNull
    public static final String PUSH_ICON = "image-icon-url";

    @NotNull
    public static final String PUSH_ID = "message_id";

    @NotNull
    public static final String PUSH_IMAGE = "attachment-url";

    /**
     * A second image key alongside PUSH_IMAGE; the strings differ, so a payload carrying one does
     * not match a lookup for the other.
     */
    @NotNull
    public static final String PUSH_IMAGE_MPS = "image";

    @NotNull
    public static final String PUSH_INFORM_ID = "inform-id";

    @NotNull
    public static final String PUSH_IS_ORIG = "is-orig";

    @NotNull
    public static final String PUSH_LIFETIME = "lifetime";

    @NotNull
    public static final String PUSH_MSISDN = "msisdn";

    @NotNull
    public static final String PUSH_PAYMENT_AMOUNT = "amount";

    /**
     * Both base URLs end with a slash, so paths can be appended directly. The SSO and UNC values
     * below are bare host names without a scheme or path.
     */
    @NotNull
    public static final String PUSH_SDK_BE = "https://pushsdk.portal.example/";

    @NotNull
    public static final String PUSH_SDK_BE_STAGE = "https://pushsdk.portal.example/stage/";

    /**
     * Silent-push keys use hyphens, while PUSH_COMMAND uses an underscore, so the two spellings
     * never collide.
     */
    @NotNull
    public static final String PUSH_SILENT_COMMAND_APP = "ums-app-command";

    @NotNull
    public static final String PUSH_SILENT_COMMAND_SDK = "ums-sdk-command";

    @NotNull
    public static final String PUSH_SILENT_DATA = "ums-data";

    @NotNull
    public static final String PUSH_TEXT_GRAVITY = "text-gravity";

    @NotNull
    public static final String PUSH_TIME = "time";

    @NotNull
    public static final String PUSH_TITLE = "title";

    @NotNull
    public static final String PUSH_TITLE_OPEN = "title-open";

    @NotNull
    public static final String PUSH_TYPE = "push_type";

    @NotNull
    public static final String PUSH_UNREAD_COUNT = "unread_count";

    @NotNull
    public static final String PUSH_URL = "url";

    @NotNull
    public static final String PUSH_VIDEO = "video-attachment-url";

    @NotNull
    public static final String SSO_SDK_BE = "login.portal.example";

    @NotNull
    public static final String SSO_SDK_BE_STAGE = "login-stage.portal.example";

    @NotNull
    public static final String UNC_BE = "pc.portal.example";

    @NotNull
    public static final String UNC_BE_STAGE = "pctest.portal.example";

    /**
     * Identical string to SSO_SDK_BE, declared under a separate name, so changing one leaves the
     * other as it is.
     */
    @NotNull
    public static final String UNC_URL_LOGIN_AUTHORITY = "login.portal.example";

    /**
     * Ends with the id query parameter, so appending a package name yields a complete store
     * details link.
     */
    @NotNull
    public static final String URL_GOOGLE_PLAY_QUERY = "https://play.google.com/store/apps/details?id=";

    /**
     * A one-character String rather than a number, so checks against it need equals.
     */
    @NotNull
    public static final String ZERO = "0";
}
