/*
 * Completion hook with no arguments, so the result itself is not passed.
 */
package com.lanronia.pad.common.provider;

public interface IRequestUserInfoCallback {
  void onUserInfoResult();
}
