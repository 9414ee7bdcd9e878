/*
 * Runs a suspending block with the given scope as receiver, logging and swallowing any Exception
 * under the tag.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope

internal suspend fun runScopeLaunchLog(
    block: suspend CoroutineScope.() -> Unit,
    tag: String,
    scope: CoroutineScope
) {
    try {
        block.invoke(scope)
    } catch (e: java.lang.Exception) {
        // The logged name is null when the scope's context has no CoroutineName.
        GovLog.e(tag, { " [${scope.coroutineContext[CoroutineName]}] :" }, e)
    }
}
