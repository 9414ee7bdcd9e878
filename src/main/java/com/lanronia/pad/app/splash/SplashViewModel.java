/*
 * Declares no members, so all behavior is inherited from BaseViewModel.
 */
package com.lanronia.pad.app.splash;

import com.lanronia.pad.common.base.BaseViewModel;

public final class SplashViewModel extends BaseViewModel {
}
