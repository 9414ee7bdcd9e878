/*
 * Empty view model that inherits all its behaviour from BaseViewModel.
 */
package com.lanronia.pad.biz.personal.ui.about;

import com.lanronia.pad.common.base.BaseViewModel;

public final class AboutViewModel extends BaseViewModel {
}
