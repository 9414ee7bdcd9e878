/*
 * Lazily builds the loadJs success log from resultRef's value at logging time.
 */
package com.lanronia.script

import kotlin.jvm.internal.Ref

internal class LoadJsSuccessMessage(private val resultRef: Ref.ObjectRef<String?>) : () -> String {
    override fun invoke() = "loadJs suc: ${resultRef.element}"
}
