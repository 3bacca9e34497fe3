/*
 * Wraps Message.obtain so handler messages come from the shared pool, with what and obj filled in.
 */
package unnamed;

import android.os.Message;

/**
 * Builds handler messages.
 */
public class MessageFactory {

    public static Message createMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }
}
