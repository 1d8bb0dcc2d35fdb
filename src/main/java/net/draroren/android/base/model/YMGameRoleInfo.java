/*
 * An immutable description of the player's role and server, carried by orders and by setExtData.
 * partyName, vipLevel and extra have no getters and appear only in toString. roleLevel and
 * vipLevel are strings, while balance is an int and roleCTime a long.
 */
package net.draroren.android.base.model;

public class YMGameRoleInfo {

    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final int balance;
    private final String svrid;
    private final String svrName;
    private final String partyName;
    private final String vipLevel;
    private final long roleCTime;
    private final String extra;

    public YMGameRoleInfo(String roleId, String roleName, String roleLevel, int balance, String svrid, String svrName,
                          String partyName, String vipLevel, long roleCTime, String extra) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.balance = balance;
        this.svrid = svrid;
        this.svrName = svrName;
        this.partyName = partyName;
        this.vipLevel = vipLevel;
        this.roleCTime = roleCTime;
        this.extra = extra;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public int getBalance() {
        return balance;
    }

    public String getSvrid() {
        return svrid;
    }

    public String getSvrName() {
        return svrName;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    @Override
    public String toString() {
        // Lists every field, including those without getters, so a log line shows the whole role.
        return "{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", balance=" + balance
                + ", svrid=" + svrid + ", svrName=" + svrName + ", partyName=" + partyName + ", vipLevel=" + vipLevel
                + ", roleCTime=" + roleCTime + ", extra=" + extra + "}";
    }
}
