package com.lanronia.pad.biz.home.config;

/*type  10:被子灯 11:单火盆 13:桌游(非游戏guide)行为 31:光纤瓶*/
public final class FeastConfigKt {
    /*被子灯*/
    public static final int FEAST_10 = 10;

    /*单火盆 11*/
    public static final int FEAST_11 = 11;

    /*tabletop-games 13*/
    public static final int FEAST_13 = 13;


    /*Fiber Optic Bottle 31*/
    public static final int FEAST_31 = 31;
}
