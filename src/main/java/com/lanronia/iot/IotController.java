/*
 * Manages one AWS IoT MQTT connection. It builds a client keystore from a PEM certificate and
 * private key, caching it under the app's files directory. It then connects with that keystore and
 * publishes, subscribes and unsubscribes on topics. The static hadDynamicIotCertificate must run
 * first to supply the KeyStore that connectIotV1 needs; connectIotV1 creates the manager field
 * that every other instance method checks for null. Connection and subscription outcomes leave the
 * class as events, and messages from every subscription go to one shared
 * IotMqttNewMessageCallback.
 */
package com.lanronia.iot;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttSubscriptionStatusCallback;
import com.blankj.utilcode.util.Utils;
import com.lanronia.iot.event.EventIotConnect;
import com.lanronia.iot.event.EventSubscribe;
import com.lanronia.pad.base.core.logger.GovLog;
import com.lanronia.pad.base.utils.utils.DeviceUtil;
import com.lanronia.pad.base.utils.utils.Md5Util;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.MissingResourceException;

public class IotController {
    /**
     * Shared instance taken from Builder during class initialisation; the private constructor
     * keeps other classes from creating their own.
     */
    public static IotController getInstance = IotController.Builder.getInstance();
    private static final String TAG = "GOM-IotController";
    private static final String DIR_IOT_KEY_STORE = "iot";

    /**
     * IoT iotKeystore password.
     */
    private static final String KEYSTORE_PASSWORD = "Android-password";
    /**
     * IoT certificate id.
     */
    private static final String CERT_ID = "Android-iot";
    private static final String KEYSTORE_NAME = "Android-self-iot";
    /**
     * One callback object handles incoming messages for every topic subscribed through this
     * controller.
     */
    private IotMqttNewMessageCallback newMessageCallback = new IotMqttNewMessageCallback();
    /**
     * Null until connectIotV1 runs and again after disconnect; while it is null, the send and
     * subscription methods return false or do nothing.
     */
    private AWSIotMqttManager manager;


    /**
     * Publishes text at QoS 0, so true only means the client took the call without throwing, not
     * that the broker received it. An empty msg is still sent; only a null msg, an empty topic or
     * a missing manager return false.
     */
    public boolean sendMsg(String topic, String msg) {
        if (manager == null || TextUtils.isEmpty(topic) || msg == null) return false;
        try {
            manager.publishString(msg, topic, AWSIotMqttQos.QOS0);
            return true;
        } catch (Exception e) {
            GovLog.INSTANCE.error(TAG, () -> "sendMsg() topic = " + topic + " ; msg = " + msg + " e: " + e.getMessage());
        }
        return false;
    }

    /**
     * Same rules as the text variant, but it publishes raw bytes, and a failure is logged at info
     * level.
     */
    public boolean sendMsg(String topic, byte[] valueBytes) {
        if (manager == null || TextUtils.isEmpty(topic) || valueBytes == null) return false;
        try {
            manager.publishData(valueBytes, topic, AWSIotMqttQos.QOS0);
            return true;
        } catch (Exception e) {
            GovLog.INSTANCE.info(TAG, () -> "sendMsg() topic = " + topic + " ; data[]--" + e.getMessage());
        }
        return false;
    }

    private IotController() {

    }

    public static class Builder {
        public static IotController instance = new IotController();

        public static IotController getInstance() {
            return IotController.Builder.instance;
        }

    }

    /**
     * Returns null both for missing inputs and for any exception, so callers cannot tell the two
     * apart.
     */
    @WorkerThread
    public static KeyStore hadDynamicIotCertificate(String certificatePem, String privateKey, String userName, int appSource, int accountType) {
        try {

            File directory = Utils.getApp().getApplicationContext().getFilesDir();
            File iotKeyDictionary = new File(directory, DIR_IOT_KEY_STORE);
            if (!iotKeyDictionary.exists()) {
                boolean mkdir = iotKeyDictionary.mkdir();
                GovLog.INSTANCE.info(TAG, () -> "hadDynamicIotCertificate() mkdir = " + mkdir);
            }
            // When any input is empty, every file in the directory is deleted, so no earlier
            // keystore remains to be reused.
            if (TextUtils.isEmpty(certificatePem) || TextUtils.isEmpty(privateKey) || TextUtils.isEmpty(userName)) {
                File[] otherFiles = iotKeyDictionary.listFiles();
                if (otherFiles != null) {
                    for (File otherFile : otherFiles) {
                        String otherFileName = otherFile.getName();
                        boolean delete = otherFile.delete();
                        GovLog.INSTANCE.debug(TAG, () -> "hadDynamicIotCertificate() params invalid ---> otherFileName = " + otherFileName + " ---> delete = " + delete);
                    }
                }
                return null;
            }
            // Ties a keystore to one account, e.g. userName "u", appSource 1 and accountType 2
            // give "_" + md5("u") + "_1_2".
            String suffix = "_" + Md5Util.getMd5Str(userName.getBytes()) + "_" + appSource + "_" + accountType;
            GovLog.INSTANCE.info(TAG, () -> "hadDynamicIotCertificate() suffix = " + suffix);
            // Deletes each file whose name does not end with this suffix, which removes other
            // accounts' keystores. Files of the same account stay, even ones built from an older
            // certificate.
            File[] otherFiles = iotKeyDictionary.listFiles((dir, name) -> TextUtils.isEmpty(name) || !name.endsWith(suffix));
            if (otherFiles != null) {
                for (File otherFile : otherFiles) {
                    String otherFileName = otherFile.getName();
                    boolean delete = otherFile.delete();
                    GovLog.INSTANCE.debug(TAG, () -> "hadDynamicIotCertificate() otherFileName = " + otherFileName + " ---> delete = " + delete);
                }
            }
            String md5Str4CertificatePem = Md5Util.getMd5Str(certificatePem.getBytes());
            String md5Str4PrivateKey = Md5Util.getMd5Str(privateKey.getBytes());
            GovLog.INSTANCE.error(TAG, () -> "hadDynamicIotCertificate() md5Str4CertificatePem = " + md5Str4CertificatePem);
            GovLog.INSTANCE.error(TAG, () -> "hadDynamicIotCertificate() md5Str4PrivateKey = " + md5Str4PrivateKey);
            // The name is KEYSTORE_NAME, then "_", then the MD5 of both input hashes joined by
            // "_", then the suffix.
            String fileName = KEYSTORE_NAME
                    + "_"
                    +
                    //不同的证书文件名不同,不采取替换文件的方式
                    Md5Util.getMd5Str((md5Str4CertificatePem + "_" + md5Str4PrivateKey).getBytes())
                    + suffix;
            GovLog.INSTANCE.error(TAG, () -> "hadDynamicIotCertificate() fileName = " + fileName);
            File fileCer = new File(iotKeyDictionary, fileName);
            String dictionaryPath = iotKeyDictionary.getAbsolutePath();
            // An existing file is reused as it is, so the PEM data is written to disk only the
            // first time this certificate and key pair is seen.
            if (!fileCer.exists()) {
                AWSIotKeystoreHelper.saveCertificateAndPrivateKey(CERT_ID, certificatePem, privateKey, dictionaryPath, fileName, KEYSTORE_PASSWORD);
            }
            //异常捕获同try{}块内创建
            KeyStore keyStore = AWSIotKeystoreHelper.getIotKeystore(CERT_ID, dictionaryPath, fileName, KEYSTORE_PASSWORD);
            // The keystore is read back with the same CERT_ID, directory, file name and password
            // used to save it; if reading throws, the method returns null.
            return keyStore;
        } catch (Exception e) {
            GovLog.INSTANCE.debug(TAG, e::getMessage);
        }
        return null;
    }

    /**
     * The client is built only when none exists, so the endpoint and thingName of a later call are
     * ignored until disconnect clears the field. The client id is "AP/", thingName, "/a" and the
     * device UUID; for example, thingName "42" gives "AP/42/a" followed by the UUID. Auto
     * reconnect is switched off on every call, so after ConnectionLost the client stays down until
     * it is connected again.
     */
    private void makeIotManagerV1(String endpoint, String thingName) {
        try {
            if (manager == null) {
                String clientId = "AP/" + thingName + "/a" + DeviceUtil.getDeviceUuid();
                GovLog.INSTANCE.error(TAG, () -> "makeIotManager() mqttClientId = " + clientId);
                manager = new AWSIotMqttManager(clientId, endpoint);
            }
            manager.setAutoReconnect(false);
        } catch (Exception e) {
            GovLog.INSTANCE.debug(TAG, () -> "makeIotManager() endPoint = " + endpoint + " \n " + e.getMessage());
        }

    }

    /**
     * If building the manager failed, it is still null, so manager.connect throws
     * NullPointerException, which the last catch turns into an Error status event.
     */
    public void connectIotV1(@NonNull KeyStore keyStore, String endPoint, int thingName) throws IOException {
        try {
            GovLog.INSTANCE.error(TAG, () -> "connectIotV1() endPoint = " + endPoint + " ; accountId = " + thingName);
            makeIotManagerV1(endPoint, String.valueOf(thingName));
            // Maps client states to EventIotConnect events; any other state the client reports
            // produces no event.
            AWSIotMqttClientStatusCallback callback = (status, throwable) -> {
                Log.e(TAG, "connectIotV1() status = " + status);
                if (AWSIotMqttClientStatus.Connected.equals(status)) {
                    EventIotConnect.notifyIotStatusChange(EventIotConnect.Status.Connected);
                } else if (AWSIotMqttClientStatus.ConnectionLost.equals(status)) {
                    Log.e(TAG, "connectIotV1() ConnectionLost -->", throwable);
                    EventIotConnect.notifyIotStatusChange(EventIotConnect.Status.ConnectionLost);
                } else if (AWSIotMqttClientStatus.Connecting.equals(status)) {
                    EventIotConnect.notifyIotStatusChange(EventIotConnect.Status.Connecting);
                } else if (AWSIotMqttClientStatus.Reconnecting.equals(status)) {
                    EventIotConnect.notifyIotStatusChange(EventIotConnect.Status.Reconnecting);
                }
            };
            manager.connect(keyStore, callback);
        } catch (Error e) {
            Log.e(TAG, "connectIotV1() ExceptionInInitializerError-->", e);
            EventIotConnect.notifyIotStatusChange(EventIotConnect.Status.Error);
        } catch (MissingResourceException e) {
            Log.e(TAG, "connectIotV1() MissingResourceException-->", e);
            EventIotConnect.notifyIotStatusChange(EventIotConnect.Status.Error);
        } catch (Exception e) {
            GovLog.INSTANCE.debug(TAG, () -> "connectIot() " + e.getMessage());
            EventIotConnect.notifyIotStatusChange(EventIotConnect.Status.Error);
        }
    }

    public void disconnect() {
        if (manager == null) return;
        try {
            boolean isDisconnect = manager.disconnect();
            GovLog.INSTANCE.error(TAG, () -> "disconnect = " + isDisconnect);
        } catch (Exception e) {
            GovLog.INSTANCE.error(TAG, () -> "disconnect()", e);
        }
        // Cleared even when disconnect threw, so the next connectIotV1 builds a fresh client with
        // its own endpoint and id.
        manager = null;
    }

    /**
     * Subscribes at QoS 0. The outcome arrives later as an EventSubscribe carrying a success flag
     * and the topic, and messages go to newMessageCallback.
     */
    public void subscribe(String topic) {
        if (manager == null) return;
        if (TextUtils.isEmpty(topic)) return;
        try {
            manager.subscribeToTopic(topic, AWSIotMqttQos.QOS0,
                    new AWSIotMqttSubscriptionStatusCallback() {

                        private String describeSubscribeTopic(String topic) {
                            return "subscribeToTopic" + topic;
                        }

                        @Override
                        public void onSuccess() {
                            EventSubscribe.sendEventSubscribe(true, topic);
                        }

                        @Override
                        public void onFailure(Throwable exception) {
                            GovLog.INSTANCE.error(TAG, () -> describeSubscribeTopic(topic), exception);
                            EventSubscribe.sendEventSubscribe(false, topic);
                        }
                    }, newMessageCallback
            );
        } catch (Exception e) {
            GovLog.INSTANCE.error(TAG, () -> "subscribe() topic = " + topic, e);
        }
    }

    /**
     * Unlike subscribe, no event reports the result; a failure is only logged.
     */
    public void unsubscribe(String topic) {
        if (manager == null) return;
        if (TextUtils.isEmpty(topic)) return;
        try {
            manager.unsubscribeTopic(topic);
        } catch (Exception e) {
            e.printStackTrace();
            GovLog.INSTANCE.error(TAG, () -> "unsubscribe() topic = " + topic, e);
        }
    }
}
