/*
 * Defines parameter-name strings; AnalyticsRecorder uses BUG, CLICK, EFFECT_APPLY and SHOW as the
 * single map key of its USE_COUNT events.
 */
package com.lanronia.pad.common.analytic

class ParamKey {

  companion object {

    const val BUG = "bug"
    const val LOGOUT_ERROR = "logout_error"
    const val CLICK = "click"
    const val SHOW = "show"
    const val CARD_SWITCH:String = "card_switch"
    const val EFFECT_APPLY = "effect_apply"
    const val MODE_TAB_CLICK:String = "mode_tab_click"
    const val SOCIAL_MEDIA = "social_media"
    const val INTO_DETAIL = "into_detail"
  }
}
