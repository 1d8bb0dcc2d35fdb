/*
 * Told when initYmFxSDK finishes; BaseSDKManager always passes code 0.
 */
package net.draroren.android.base.interfaces;

public interface YMInitSDKListener {

    /**
     * @param code 0,初始化成功 其他，初始化失败
     */
    void onInitFinish(int code, String msg);
}
