package com.lanronia.pad.biz.home.ui.viewmodel;

import com.lanronia.pad.common.base.BaseViewModel;

/**
 * Declares no state of its own; everything comes from BaseViewModel.
 */
public final class EditContainerViewModel extends BaseViewModel {
}
