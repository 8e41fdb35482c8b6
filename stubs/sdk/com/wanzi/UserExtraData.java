/*
 * Stand-in for the channel login and billing SDK's role report; not the real SDK. A plain value
 * object: what the bridge sets is kept and can be read back.
 */
package com.wanzi;

/**
 * Keeps each value as given, with no check or conversion; 14 of the 22 fields have only a setter,
 * so toString, which lists every field in declaration order, is the only place those values can be
 * read back.
 */
public class UserExtraData {
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleName;
    private String roleLevel;
    private String roleID;
    private String moneyNum;
    private long roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private int power;
    private String occupationId;
    private String occupationName;
    private String sex;
    private int vip;
    private String roleGradeDesc;
    private long roleGradeUTime;
    private String balance;
    private String totalPayAmount;
    private long totalOnlineTime;

    /** 1 选服, 2 创角, 3 进入游戏, 4 升级 */
    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }

    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }

    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }

    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }

    public void setMoneyNum(String moneyNum) { this.moneyNum = moneyNum; }

    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }

    public void setGuildId(String guildId) { this.guildId = guildId; }

    public void setGuildName(String guildName) { this.guildName = guildName; }

    public void setGuildLevel(String guildLevel) { this.guildLevel = guildLevel; }

    public void setGuildLeader(String guildLeader) { this.guildLeader = guildLeader; }

    public int getPower() { return power; }
    public void setPower(int power) { this.power = power; }

    public void setOccupationId(String occupationId) { this.occupationId = occupationId; }

    public void setOccupationName(String occupationName) { this.occupationName = occupationName; }

    public void setSex(String sex) { this.sex = sex; }

    public int getVip() { return vip; }
    public void setVip(int vip) { this.vip = vip; }

    public void setRoleGradeDesc(String roleGradeDesc) { this.roleGradeDesc = roleGradeDesc; }

    public void setRoleGradeUTime(long roleGradeUTime) { this.roleGradeUTime = roleGradeUTime; }

    public void setBalance(String balance) { this.balance = balance; }

    public void setTotalPayAmount(String totalPayAmount) { this.totalPayAmount = totalPayAmount; }

    public void setTotalOnlineTime(long totalOnlineTime) { this.totalOnlineTime = totalOnlineTime; }

    @Override
    public String toString() {
        return "UserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", roleID=" + roleID
                + ", moneyNum=" + moneyNum + ", roleCreateTime=" + roleCreateTime + ", guildId=" + guildId
                + ", guildName=" + guildName + ", guildLevel=" + guildLevel + ", guildLeader=" + guildLeader
                + ", power=" + power + ", occupationId=" + occupationId + ", occupationName=" + occupationName
                + ", sex=" + sex + ", vip=" + vip + ", roleGradeDesc=" + roleGradeDesc
                + ", roleGradeUTime=" + roleGradeUTime + ", balance=" + balance
                + ", totalPayAmount=" + totalPayAmount + ", totalOnlineTime=" + totalOnlineTime + "}";
    }
}
