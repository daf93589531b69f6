// Stands in for JCore's JResponse (cn.jiguang.api): a response from the push server; the head gives command and rid, the body starts with the code
package cn.jiguang.api;

import java.nio.ByteBuffer;

public abstract class JResponse {
    public static class Head {
        public final int command;
        public final long rid;

        public Head(int command, long rid) {
            this.command = command;
            this.rid = rid;
        }
    }

    public int code;
    protected final ByteBuffer body;
    private final Head head;

    protected JResponse(Object head, ByteBuffer body) {
        this.head = (Head) head;
        this.body = body;
        if (body != null && body.remaining() >= 2) {
            code = body.getShort();
        }
    }

    public int getCommand() {
        return head.command;
    }

    public Long getRid() {
        return head.rid;
    }

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "] command:" + head.command + ", rid:" + head.rid + ", code:" + code;
    }
}
