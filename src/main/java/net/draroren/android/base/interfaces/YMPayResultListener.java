/*
 * Receives the final state of a payment; pay and charge store the latest one in CallbackRegistry.
 */
package net.draroren.android.base.interfaces;

public interface YMPayResultListener {

    /**
     * @param code 0 支付成功, 1 支付失败, 2 支付结束
     */
    void onPayResult(int code, String info);
}
