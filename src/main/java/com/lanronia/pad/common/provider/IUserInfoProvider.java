/*
 * ARouter service whose user-info request takes a non-null IRequestUserInfoCallback.
 */
package com.lanronia.pad.common.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;

public interface IUserInfoProvider extends IProvider {
  void requestUserInfo(@NotNull IRequestUserInfoCallback callback);
}
