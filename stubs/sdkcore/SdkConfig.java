// Stand-in for the Facebook SDK's core settings value: the Facebook sign-in service and its SDK cannot be had here.
package sdkcore;

public final class SdkConfig {
    public static int value;
}
