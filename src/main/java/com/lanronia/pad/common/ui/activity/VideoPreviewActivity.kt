/*
 * Plays one video full screen. `start()` passes a title and a URL as extras. `initData` reads
 * them, then builds an `ExoPlayer`, binds it to `playerView`, gives it the URL as its only media
 * item, prepares it and starts playback at once. The lifecycle hooks then pause it in `onPause`,
 * resume it in `onResume`, and stop and release it in `onDestroy`, so playback follows the
 * screen's visibility. The status bar is styled as in the image preview.
 */
package com.lanronia.pad.common.ui.activity

import android.content.Context
import android.content.Intent
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.lanronia.pad.base.res.R
import com.lanronia.pad.common.base.BaseActivity
import com.lanronia.pad.common.base.BaseViewModel
import com.lanronia.pad.common.databinding.CommonVideoPreviewActivityBinding
import com.gyf.immersionbar.ImmersionBar

class VideoPreviewActivity : BaseActivity<CommonVideoPreviewActivityBinding, BaseViewModel>() {
    var title = ""
    var url = ""
    private var player: ExoPlayer? = null
    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(binding.backIcon)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.color_000000_100)
            .init()

        // Back closes the activity, and `onDestroy` then releases the player.
        binding.backIcon.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        title = intent?.getStringExtra("title") ?: ""
        url = intent?.getStringExtra("url") ?: ""
        // `initPlayer` reads `url`, so both fields must be assigned before this call.
        initPlayer()
    }

    override fun initListener() {

    }

    override fun inflateBinding(): CommonVideoPreviewActivityBinding {
        return CommonVideoPreviewActivityBinding.inflate(layoutInflater)
    }

    private fun initPlayer() {
        // 初始化播放器
        player = ExoPlayer.Builder(this)
            .build()
        // Attaching the player to `playerView` is what sends its video output to the screen.
        binding.playerView.player = player

        // 准备媒体内容
        val mediaItem = MediaItem.fromUri(url)
        player?.apply {
            setMediaItem(mediaItem)
            prepare()
            play() // 自动开始播放
        }
    }

    override fun onDestroy() {
        // After `release()` this player instance cannot be prepared or played again.
        super.onDestroy()
        // 释放播放器资源
        player?.stop()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // 暂停播放
        player?.pause()
    }

    /**
     * The `?.` call does nothing while `player` is still null, before `initPlayer` has run.
     */
    override fun onResume() {
        super.onResume()
        // 继续播放
        player?.play()
    }

    companion object {
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, VideoPreviewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
