// Stand-in for the OAID SDK: whether OaidSdk.init has run in this process.
package oaid;

public class OaidSdkState {
    public static boolean initialized;
}
