/*
 * Callback for preview-mode changes; forced is nullable and defaults to false.
 */
package com.lanronia.pad.biz.home.utils

interface PreviewStateListener {
    fun onPreviewStateChange(isPreview: Boolean,forced :Boolean? = false)
}
