/*
 * Gathers the home screen's item callbacks into one listener. Most methods take the clicked
 * position plus that item's bean, which may be null, while onAddItemClick takes nothing and
 * onDeviceAction also takes an int action code. Eleven methods are abstract, so an implementer
 * must supply every one of them, and the interface cannot be written as a lambda. onClickDeviceON
 * and onClickDeviceOFF have empty default bodies and may be left out.
 */
package com.lanronia.pad.biz.home.callback;

import com.lanronia.pad.biz.home.bean.FeastBean;
import com.lanronia.pad.biz.home.bean.GroupControlBean;
import com.lanronia.pad.biz.home.bean.OneClickBean;
import com.lanronia.pad.common.db.table.DeviceInfo;

import org.jetbrains.annotations.Nullable;

/*
   事件回调
* */
public interface OnItemClickListener {

    /*
      One Click item点击事件
    * */
    void onOneClickItemClick(int pos, @Nullable OneClickBean oneClickBean);

    /*
      群组控制
    * */
    void onGroupControlClick(int pos, @Nullable GroupControlBean groupControlBean);

    /*
      设备点击事件
    * */
    void onDeviceClick(int pos, @Nullable DeviceInfo deviceInfo);

    /*
       组合灯在线的点击
    * */
    void onPositionClick(int pos);

    /*
       组合灯 switch点击
    * */
    void onGroupControlSwitch(int pos, @Nullable GroupControlBean groupControlBean);

    /*
       + item 点击
    * */
    void onAddItemClick();

    /*
       Scenes Feast item点击
    * */
    void onFeastClick(int pos, @Nullable FeastBean feastBean);

    /*
      Scenes Feast switch点击
    * */
    void onFeastSwitch(int pos, @Nullable FeastBean feastBean);

    /*设备卡片快捷按钮点击*/
    void onDeviceAction(int pos, int deviceAction, @Nullable DeviceInfo deviceInfo);

    /*设备卡片 开、关按钮*/
    default void onClickDeviceON(int pos, @Nullable DeviceInfo deviceInfo) {}

    /**
     * Like onClickDeviceON, this default does nothing, so an implementer that skips it drops the
     * off-button click silently.
     */
    default void onClickDeviceOFF(int pos, @Nullable DeviceInfo deviceInfo) {}

    /*设备卡片 switch点击*/
    void onDeviceSwitch(int pos, @Nullable DeviceInfo deviceInfo);

    /*设备卡片 Long 点击*/
    void onDeviceLongClick(int pos, @Nullable DeviceInfo deviceInfo);
}
