/*
 * Wraps a nullable list of detail beans, so readers must handle null.
 */
package com.lanronia.pad.biz.device.bean.response

data class SceneRelateResponse(val sceneRelateDetails: List<SceneRelateDetailBean>?)
