// Stands in for JPush's DataResponse (cn.jpush.protocol): the answer to a report sent to the server
package cn.jpush.protocol;

import cn.jiguang.api.JResponse;

import java.nio.ByteBuffer;

public class DataResponse extends JResponse {
    public DataResponse(Object head, ByteBuffer body) {
        super(head, body);
    }
}
