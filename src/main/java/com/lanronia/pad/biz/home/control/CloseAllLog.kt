/*
 * Lazily supplies the fixed log message marking a close-all operation.
 */
package com.lanronia.pad.biz.home.control

private object CloseAllLog : () -> String {
    override fun invoke() = "closeAll"
}
