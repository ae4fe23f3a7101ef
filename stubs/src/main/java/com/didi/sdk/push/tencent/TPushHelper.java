/** Stand-in for the host SDK's push channel (com.didi.sdk.push.tencent); not part of the plug-in. */
package com.didi.sdk.push.tencent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The long-lived push connection: there is no server here, so each message sent is recorded, in
 * order, to be read back.
 */
public final class TPushHelper {

    private static final List<Message> SENT = Collections.synchronizedList(new ArrayList<Message>());

    private TPushHelper() {
    }

    public static void sendPushMessage(int msgType, byte[] data, Context context) {
        SENT.add(new Message(msgType, data == null ? null : data.clone()));
    }

    public static List<Message> getSentMessages() {
        synchronized (SENT) {
            return new ArrayList<Message>(SENT);
        }
    }

    public static void clearSentMessages() {
        SENT.clear();
    }

    public static final class Message {
        public final int msgType;
        public final byte[] data;

        Message(int msgType, byte[] data) {
            this.msgType = msgType;
            this.data = data;
        }
    }
}
