/*
 * Shows an about page whose one wired button writes an end marker to the app log and then asks the
 * log component to check logging. A loading indicator is shown before that check and hidden from
 * its callback.
 */
package com.lanronia.pad.biz.personal.ui.about

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanronia.api.Api
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.personal.databinding.PersonalAboutActivityBinding
import com.lanronia.pad.common.base.BaseActivity

@Route(path = "/personal/about_page")
class AboutActivity : BaseActivity<PersonalAboutActivityBinding, AboutViewModel>() {
    override fun initListener() {
    }

    override fun initObserver() {
    }

    override fun initView() {
        binding.btnShareLog.setOnClickListener { onUploadLogClick(it) }
    }

    override fun inflateBinding(): PersonalAboutActivityBinding {
        return PersonalAboutActivityBinding.inflate(layoutInflater)
    }

    private fun onUploadLogClick(v: View) {
        viewModel.showLoading()
        GovLog.info(TAG) { "---------------->>>>>> Lanronia Log End <<<<<<----------------" }
        // The ?. call skips the check entirely when Api.logOp is null; the lambda is what hides
        // the loading indicator.
        Api.logOp?.checkLogEnabled(this@AboutActivity) {
            viewModel.dismissLoading()
        }
    }
}
