/*
 * An immutable request for a charge order, passed to BaseSDKManager.charge; handleApiResult
 * recognises it by type and sends the center's answer to onCreateOrder. No total is stored, so a
 * reader must compute it. For example, a unit price of 600 and a count of 2 give 1200 hundredths.
 */
package net.draroren.android.base.model;

/**
 * An order priced as the unit price (in hundredths) times the default count.
 */
public class YMChargeInfo {

    private final int unitPrice;
    private final String itemName;
    private final int defaultCount;
    private final YMGameRoleInfo roleInfo;
    private final String callBackInfo;
    private final String desc;

    public YMChargeInfo(int unitPrice, String itemName, int defaultCount, YMGameRoleInfo roleInfo, String callBackInfo, String desc) {
        this.unitPrice = unitPrice;
        this.itemName = itemName;
        this.defaultCount = defaultCount;
        this.roleInfo = roleInfo;
        this.callBackInfo = callBackInfo;
        this.desc = desc;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public String getItemName() {
        return itemName;
    }

    public int getDefaultCount() {
        return defaultCount;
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
        // roleInfo is printed through YMGameRoleInfo.toString, so this line includes every role
        // field.
        return "YMChargeInfo{unitPrice=" + unitPrice + ", itemName=" + itemName + ", defaultCount=" + defaultCount
                + ", role=" + roleInfo + ", callBackInfo=" + callBackInfo + ", desc=" + desc + "}";
    }
}
