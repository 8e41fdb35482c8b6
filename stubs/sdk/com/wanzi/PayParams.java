/*
 * Stand-in for the channel login and billing SDK's pay request; not the real SDK. A plain value
 * object: what the bridge sets is kept and can be read back.
 */
package com.wanzi;

/**
 * Keeps each value as given, with no check or conversion; buyNum and coinNum have setters but no
 * getters, so toString, which lists all 13 fields in declaration order, is the only place their
 * values show.
 */
public class PayParams {
    private int buyNum;
    private int coinNum;
    private String extension;
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String vip;

    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }

    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }

    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }

    /** 价格(元) */
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }

    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }

    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }

    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }

    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }

    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }

    @Override
    public String toString() {
        return "PayParams{buyNum=" + buyNum + ", coinNum=" + coinNum + ", extension=" + extension
                + ", price=" + price + ", productId=" + productId + ", productName=" + productName
                + ", productDesc=" + productDesc + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName
                + ", vip=" + vip + "}";
    }
}
