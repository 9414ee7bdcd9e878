/*
 * Receives MQTT messages from the controller's subscriptions and decodes each payload as JSON to
 * read its integer proType. It then forwards the topic, the payload text and proType through
 * EventIot.
 */
package com.lanronia.iot;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.lanronia.iot.event.EventIot;
import com.lanronia.pad.base.core.logger.GovLog;

import org.json.JSONObject;

public class IotMqttNewMessageCallback implements AWSIotMqttNewMessageCallback {
    public static final String TAG = IotMqttNewMessageCallback.class.getSimpleName();


    @Override
    public void onMessageArrived(String topic, byte[] data) {
        try {
            // Decoded with the platform default charset. A payload that is not JSON, or that lacks
            // an integer proType, throws and is dropped after logging.
            String payload = new String(data);
            int proType = new JSONObject(payload).getInt("proType");
            EventIot.notifyIot(topic, payload, proType);
        } catch (Exception e) {
            GovLog.INSTANCE.debug(TAG, () -> formatError(e));
            e.printStackTrace();
        }
    }

    public static String formatError(Exception e) {
        return "onMessageArrived: " + e.getMessage();
    }
}
