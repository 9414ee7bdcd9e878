package com.lanronia.ctlchannel.iot;

import org.jetbrains.annotations.NotNull;

/**
 * Account state for IoT messages; Write reads the topic from here for every outgoing command.
 */
public interface IIotAccount {

    void setAccount(@NotNull String client, @NotNull String topic, @NotNull String token);

    @NotNull
    String getClientId();

    @NotNull
    String getAccountId();

    /** The broker's endpoint that came with the certificate (setAccount's third value). */
    @NotNull
    String getEndpoint();

    @NotNull
    String getAccountTopic();

    @NotNull
    String getToken();

    boolean isLoggedIn();

    void saveAccount(@NotNull String clientId, @NotNull String accountTopic,
                     @NotNull String token);

    int getExpireTime();

    int getRetryCount();
}
