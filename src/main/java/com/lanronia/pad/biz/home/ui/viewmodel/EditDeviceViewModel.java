/*
 * Empty view model that adds nothing to BaseViewModel beyond a single observable result of a
 * device edit.
 */
package com.lanronia.pad.biz.home.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.lanronia.pad.base.core.http.reponse.BaseResponse;
import com.lanronia.pad.common.base.BaseViewModel;

import org.jetbrains.annotations.NotNull;

public final class EditDeviceViewModel extends BaseViewModel {
    /**
     * A single public instance, so observers reading the field or calling getResult share the same
     * holder and see the same posts.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<Object>> result = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getResult() {
        return result;
    }
}
