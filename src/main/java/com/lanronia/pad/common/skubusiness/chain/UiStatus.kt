package com.lanronia.pad.common.skubusiness.chain

/**
 * The connection state a detail page shows, per channel and merged (see mergeUiStatus).
 */
enum class UiStatus {
    CONNECT_INIT,
    CONNECT_ING,
    CONNECT_SUC,
    CONNECT_FAILED,
    CONNECT_PACT_FAILED
}
