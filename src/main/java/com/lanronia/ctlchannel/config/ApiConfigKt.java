/*
 * Shared timing constants in milliseconds and one retry count; the 18 s connect timeout exceeds
 * the 10 s operation timeout.
 */
package com.lanronia.ctlchannel.config;

public final class ApiConfigKt {

    public static final long connectTimeoutMs = 18_000; // 总连接超时（18秒）

    public static final long operationTimeoutMs = 10_000; // 单次操作超时（10秒）

    public static final long commandIntervalMs = 450; // 命令间隔（450ms）

    public static final long responseTimeoutMs = 10_000; // 响应超时

    public static final long disconnectTimeoutMs = 10_000; // 断开超时（10秒）

    public static final long pollIntervalMs = 100; // 轮询间隔（ms）

    public static final int maxAttempts = 3; // 最大重传次数
}
