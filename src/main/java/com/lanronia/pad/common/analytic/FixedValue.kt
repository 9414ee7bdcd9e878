/*
 * Defines fixed string values as compile-time constants in a companion object, so they are read as
 * FixedValue.NAME without an instance. Because a const val is inlined into each caller at compile
 * time, changing a string means rebuilding those callers. If one of these values is passed to
 * AnalyticsRecorder, the string itself, not the constant name, is what reaches Analytics.
 */
package com.lanronia.pad.common.analytic

/**
 * The class has no members of its own; the companion object holds every value.
 */
class FixedValue {

  companion object {
    const val APPLY_TO_ALL: String = "apply2All"
    const val APPLY_TO_CURRENT: String = "apply2Cur"
    /**
     * The value ends in an underscore, as do GEAR_PREFIX, MODE_PREFIX and WIDGET_CLICK_PREFIX.
     * AnalyticsRecorder.record rejects only null or empty strings, so a prefix passed on its own
     * would still be recorded as is.
     */
    const val PREVIEW_WALLPAPER_PREFIX: String = "previewWallpaper_"
    const val CARD_SWITCH: String = "cardSwitch"
    const val FEAST: String = "feast"
    const val GROUP_CONTROL: String = "groupControl"
    const val ONE_KEY: String = "oneKey"
    const val EDIT_DIALOG_SMART_STACK: String = "editDialogSmartStack"
    const val EDIT_DIALOG_CHOOSE_DEVICE: String = "editDialogChooseDevice"
    const val EDIT_DIALOG_CHOOSE_CONTROLLER: String = "editDialogChooseController"
    const val EDIT_DIALOG_CHOOSE_WALLPAPER: String = "editDialogChooseWallpaper"
    /**
     * OFF_24_HOUR and ON_24_HOUR differ only in their first segment. Keeping paired values like
     * these distinct is what lets the two choices be told apart once recorded.
     */
    const val OFF_24_HOUR: String = "off_24Hour"
    const val ON_24_HOUR: String = "on_24Hour"
    const val RATING_DIALOG: String = "ratingDialog"
    const val RATING_DIALOG_LIKE_BTN: String = "ratingDialogLikeBtn"
    const val RATING_DIALOG_CLOSE_BTN: String = "ratingDialogCloseBtn"
    const val FACEBOOK: String = "facebook"
    const val TWITTER: String = "twitter"
    const val INSTAGRAM: String = "Instagram"
    const val YOUTUBE: String = "youtube"
    const val TIKTOK: String = "tiktok"
    const val LOGOUT_BTN: String = "logoutBtn"
    const val WIDGET_CLICK_ALL: String = "widgetClickAll"
    const val WIDGET_CLICK_4_SCENES: String = "widgetClick4Scenes"
    const val COLOR: String = "color"
    const val SCENES: String = "scenes"
    const val DIY: String = "diy"
    /**
     * This value uses an underscore separator, while most values here are camelCase. Each string
     * must be kept exactly as written, since the value is what gets sent.
     */
    const val LANGUAGE_CHANGE: String = "language_change"
    const val BRIGHTNESS: String = "brightness"
    const val SCAN_CODE_4_LOGIN: String = "scanCode4Login"
    const val COLOR_TEMPERATURE: String = "colorTem"
    const val PASSWORD_STATUS: String = "passwordStatus"
    const val INTO_DETAIL: String = "intoDetail"
    const val LOGIN_BTN: String = "loginBtn"
    const val DETAIL_4_SWITCH_CLICK: String = "detail4SwitchClick"
    const val EMAIL_4_NO_REGISTER: String = "email4NoRegister"

    /**
     * The switch off and on values, like the Fahrenheit and Celsius unit values below, are
     * separate strings for each choice.
     */
    const val DETAIL_4_SWITCH_OFF: String = "detail4SwitchOff"
    const val EMAIL_4_ERROR: String = "email4Error"
    const val DETAIL_4_SWITCH_ON: String = "detail4SwitchOn"
    const val PASSWORD_4_ERROR: String = "password4Error"
    const val GEAR_PREFIX: String = "gear_"
    const val SAFE_HINT_DIALOG: String = "safeHintDialog"
    const val MODE_PREFIX: String = "mode_"
    const val CANCEL_LOGIN_BTN: String = "cancelLoginBtn"
    const val WIDGET_CLICK_PREFIX: String = "widgetClick_"
    const val RETRY_LOGIN_BTN: String = "retryLoginBtn"
    const val TEM_UNIT_TIMES: String = "temUnitTimes"
    const val RETRY_4_LOGIN_QR_CODE_INVALID_BTN: String = "retry4LoginQrCodeInvalidBtn"
    const val TEM_UNIT_2_FAH: String = "temUnit2Fah"
    const val RETRY_4_LOGIN_QR_CODE_CANCEL_BTN: String = "retry4LoginQrCodeCancelBtn"
    const val TEM_UNIT_2_CEL: String = "temUnit2Cel"
    const val RETRY_LOGIN_QR_CODE_NET_BTN: String = "retryLoginQrCodeNetBtn"
    /**
     * The login and about variants share the userAgreement and privatePolicy endings but differ in
     * their first segment, which keeps their values distinct.
     */
    const val LOGIN_USER_AGREEMENT: String = "login_userAgreement"
    const val TOKEN_INVALID_HINT_DIALOG: String = "tokenInvalidHintDialog"
    const val LOGIN_PRIVATE_POLICY: String = "login_privatePolicy"
    const val MY_PAGE_BTN: String = "myPageBtn"
    const val ABOUT_USER_AGREEMENT: String = "about_userAgreement"
    const val CANCEL_HOME_RULE_HINT_BTN: String = "cancelHomeRuleHintBtn"
    const val ABOUT_PRIVATE_POLICY: String = "about_privatePolicy"
    const val EDIT_HOME_BTN: String = "editHomeBtn"

    /**
     * Each dialog button value is the dialog's value plus an underscore and a button name, for
     * example removeCardDialog and removeCardDialog_doneBtn. They are written as separate literals
     * rather than built from the dialog constant, so renaming a dialog value means editing all
     * three.
     */
    const val REMOVE_CARD_DIALOG: String = "removeCardDialog"
    const val REMOVE_CARD_DIALOG_DONE_BTN: String = "removeCardDialog_doneBtn"
    const val REMOVE_CARD_DIALOG_CANCEL_BTN: String = "removeCardDialog_cancelBtn"
    const val EXIT_EDIT_CONFIRM_DIALOG: String = "exitEditConfirmDialog"
    const val EXIT_EDIT_CONFIRM_DONE_BTN: String = "exitEditConfirmDialog_doneBtn"
    const val EXIT_EDIT_CONFIRM_CANCEL_BTN: String = "exitEditConfirmDialog_cancelBtn"
    const val EDIT_DIALOG_SEARCH_BTN: String = "editDialogSearchBtn"
    const val UPLOAD_WALLPAPER_BTN: String = "uploadWallpaperBtn"
  }
}
