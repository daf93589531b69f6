// Stands in for JPush's PushMessage (cn.jpush.android.data): one custom message from the server
package cn.jpush.android.data;

public class PushMessage {
    public final String message;
    public final String extras;
    public boolean fromIntent;

    public PushMessage(String message, String extras) {
        this.message = message;
        this.extras = extras;
    }
}
