/*
 * Asset loader that opens the named asset from the stored context's AssetManager.
 */
package com.lanronia.pad.base.utils.utils

import android.content.Context
import com.github.penfeizhou.animation.loader.AssetStreamLoader
import java.io.IOException
import java.io.InputStream

class LanroniaApngAssetStreamLoader(context: Context, assetName: String) :
    AssetStreamLoader(context, assetName) {

    var appContext: Context = context

    var assetName: String = assetName


    @Throws(IOException::class)
    override fun getInputStream(): InputStream {
        // Each call opens a new stream; an IOException for a missing asset propagates.
        return appContext.assets.open(assetName)
    }

}
