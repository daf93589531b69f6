// Stands in for JPush's AckResponse (cn.jpush.protocol): the server's acknowledgement; its status is the body's code
package cn.jpush.protocol;

import cn.jiguang.api.JResponse;

import java.nio.ByteBuffer;

public class AckResponse extends JResponse {
    public AckResponse(Object head, ByteBuffer body) {
        super(head, body);
    }

    public int getStatus() {
        return code;
    }
}
