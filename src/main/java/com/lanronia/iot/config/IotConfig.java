/*
 * Holds IoT connection settings in one shared mutable object: fixed topic and endpoint constants,
 * plus an access/secret key pair and a certificate/private key pair, each pair set through its own
 * setter. isConfigured judges readiness from the key pair alone, and clear wipes only that pair.
 */
package com.lanronia.iot.config;

import android.text.TextUtils;

public class IotConfig {
    public static final String APP = "app";
    public static final String TOPIC_PREFIX = "iot_v1";

    public static final String PRIMARY_ENDPOINT = "iot-endpoint-primary.example";
    public static final String SECONDARY_ENDPOINT = "iot-endpoint-secondary.example";

    public String privateKey;
    public String certificate;
    public String secretKey;
    public String accessKey;
    /**
     * DEFAULT's initializer starts Builder's class initialization, which constructs the single
     * instance, so at startup DEFAULT and Builder.instance refer to the same object.
     */
    public static IotConfig DEFAULT = Builder.getInstance();

    private IotConfig() {
    }

    public void clear(){
        secretKey = null;
        accessKey = null;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both keys must be non-empty; the certificate
     * and private key are not checked.
     */
    public boolean isConfigured() {
        return !TextUtils.isEmpty(accessKey) && !TextUtils.isEmpty(secretKey);
    }

    public static class Builder {
        public static IotConfig instance = new IotConfig();

        public static IotConfig getInstance() {
            return instance;
        }
    }

    public void setCredentials(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public void setCertificates(String certificate, String privateKey) {
        this.certificate = certificate;
        this.privateKey = privateKey;
    }

}
