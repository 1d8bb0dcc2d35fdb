/*
 * An immutable request for a fixed-price pay order, passed to BaseSDKManager.pay; handleApiResult
 * routes the center's answer for it to onCreateOrder. Unlike YMChargeInfo it holds the total
 * itself, for example 600 for one item. count has no getter and is read only by toString.
 */
package net.draroren.android.base.model;

/**
 * An order of count items for a total in hundredths (fen).
 */
public class YMPayInfo {

    private final int total;
    private final String itemName;
    private final int count;
    private final YMGameRoleInfo roleInfo;
    private final String callBackInfo;
    private final String desc;

    public YMPayInfo(int total, String itemName, int count, YMGameRoleInfo roleInfo, String callBackInfo, String desc) {
        this.total = total;
        this.itemName = itemName;
        this.count = count;
        this.roleInfo = roleInfo;
        this.callBackInfo = callBackInfo;
        this.desc = desc;
    }

    public int getTotal() {
        return total;
    }

    public String getItemName() {
        return itemName;
    }

    public YMGameRoleInfo getYMGameRoleInfo() {
        return roleInfo;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "YMPayInfo{total=" + total + ", itemName=" + itemName + ", count=" + count + ", role=" + roleInfo
                + ", callBackInfo=" + callBackInfo + ", desc=" + desc + "}";
    }
}
