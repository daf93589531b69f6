// Stands in for JPush's ControlResponse (cn.jpush.protocol): a control message; its content is the rest of the body
package cn.jpush.protocol;

import cn.jiguang.api.JResponse;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class ControlResponse extends JResponse {
    private final String content;

    public ControlResponse(Object head, ByteBuffer body) {
        super(head, body);
        byte[] bytes = new byte[body == null ? 0 : body.remaining()];
        if (body != null) {
            body.get(bytes);
        }
        content = new String(bytes, StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }
}
