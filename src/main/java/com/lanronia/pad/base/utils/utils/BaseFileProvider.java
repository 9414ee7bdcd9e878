/*
 * Extends FileProvider without adding anything, so it behaves exactly like FileProvider.
 */
package com.lanronia.pad.base.utils.utils;

import androidx.core.content.FileProvider;

public class BaseFileProvider extends FileProvider {
}
