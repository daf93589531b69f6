// Stands in for RxPermissions' Permission (com.tbruyelle.rxpermissions2): the answer for one permission; b/c are the names some callers read for granted/shouldShowRequestPermissionRationale
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;
    public final boolean b;
    public final boolean c;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
        b = granted;
        c = shouldShowRequestPermissionRationale;
    }
}
