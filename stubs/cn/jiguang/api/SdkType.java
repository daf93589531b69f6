// Stands in for JCore's SdkType (cn.jiguang.api)
package cn.jiguang.api;

public enum SdkType {
    JPUSH
}
