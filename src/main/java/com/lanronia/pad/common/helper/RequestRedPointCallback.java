/*
 * Callback taking a red-dot prompt list, which may be null, so check it before iterating.
 */
package com.lanronia.pad.common.helper;

import com.lanronia.pad.common.bean.respone.RedDotPrompt;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface RequestRedPointCallback {
  void onRedPointResult(@Nullable List<RedDotPrompt> redDotPromptList);
}
