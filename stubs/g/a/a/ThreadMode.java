// Stands in for greenrobot EventBus's ThreadMode (shipped obfuscated as g.a.a)
package g.a.a;

public enum ThreadMode {
    /**
     * Only MAIN exists here; EventBus also has POSTING, BACKGROUND and ASYNC.
     */
    MAIN
}
