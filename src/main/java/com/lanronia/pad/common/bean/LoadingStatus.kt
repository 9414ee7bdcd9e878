/*
 * Immutable loading state: a StatusType, a message defaulting to empty, and an optional timeOut.
 */
package com.lanronia.pad.common.bean

data class LoadingStatus(
    val status: StatusType,
    val message: String = "",
    val timeOut: Long? = null
){
    enum class StatusType{
        StatusLoading,
        StatusSuccess,
        StatusFailed,

        StatusDismiss
    }
}
