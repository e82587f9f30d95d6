// Stand-in for the JPush Android SDK (cn.jpush.android), written for this build.
// Replaces CustomMessage: a pushed message as handed to JPushMessageReceiver.onMessage.
package cn.jpush.android.api;

public class CustomMessage {

    public String messageId;
    public String title;
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message + "'}";
    }
}
