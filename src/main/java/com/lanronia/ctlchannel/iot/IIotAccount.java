/*
 * Contract for the stored identity used on the channel. The certificate, private key and endpoint
 * are saved in one call, and the client id, account topic and token in another.
 */
package com.lanronia.ctlchannel.iot;

import org.jetbrains.annotations.NotNull;

public interface IIotAccount {

    void saveCertificate(@NotNull String certificatePem, @NotNull String privateKey, @NotNull String endpoint);

    @NotNull
    String getCertificatePem();

    @NotNull
    String getAccountId();

    /** The broker's endpoint that came with the certificate (saveCertificate's third value). */
    @NotNull
    String getEndpoint();

    @NotNull
    String getAccountTopic();

    @NotNull
    String getPrivateKey();

    boolean isLoggedIn();

    /**
     * Write reads getAccountTopic to fill every command it builds, so this must be saved before
     * those commands are made.
     */
    void saveAccount(@NotNull String clientId, @NotNull String accountTopic,
                     @NotNull String token);

    int getExpireTime();

    int getIdentityType();
}
