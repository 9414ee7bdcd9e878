/*
 * Holds a shared instance and two string constants naming SKUs; callers can use the constants
 * directly.
 */
package com.lanronia.ctlchannel.Constant;

import org.jetbrains.annotations.NotNull;

public final class SkuConstant {
    @NotNull
    public static final SkuConstant instance = new SkuConstant();

    @NotNull
    public static final String skuH717D = "H717D";
    @NotNull
    public static final String skuH7172 = "H7172";

}
