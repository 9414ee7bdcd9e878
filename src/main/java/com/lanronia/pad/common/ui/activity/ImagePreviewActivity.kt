/*
 * Full-screen image viewer. `start()` puts a title and a URL into the Intent extras, and
 * `initData` reads them back and passes a non-empty URL to Glide, which shows it in `photoView`.
 * `initView` sets a black status bar with light icons and pads the bar around the back icon, which
 * closes the screen.
 */
package com.lanronia.pad.common.ui.activity

import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.common.base.BaseActivity
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.databinding.CommonImagePreviewActivityBinding
import com.gyf.immersionbar.ImmersionBar

class ImagePreviewActivity : BaseActivity<CommonImagePreviewActivityBinding, BaseViewModel>() {
    companion object {
        /**
         * The extra keys "title" and "url" must match the keys that `initData` reads.
         */
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
    var title = ""
    var url = ""
    override fun initData() {
        // A missing extra falls back to an empty string, so both fields are never null.
        title = intent?.getStringExtra("title") ?: ""
        url =  intent?.getStringExtra("url") ?: ""
        // An empty URL skips loading, and `photoView` keeps whatever the layout gave it.
        if (url.isNotEmpty()) {
            Glide.with(this).load(url).into(binding.photoView)
        }


    }
    override fun initListener() {

    }

    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(binding.backIcon)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.color_000000_100)
            .init()

        binding.backIcon.setSingleClick {
            finish()
        }
    }

    override fun inflateBinding(): CommonImagePreviewActivityBinding {
        return CommonImagePreviewActivityBinding.inflate(layoutInflater)
    }


}
