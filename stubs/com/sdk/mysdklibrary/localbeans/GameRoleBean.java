/*
 * Role fields that MySdkApi.submitRoleData keeps with its action type; each setter only stores its
 * argument, and getRoleId reads one back.
 */
package com.sdk.mysdklibrary.localbeans;

/**
 * Stand-in for the MyZTai SDK's role report (not rebuilt here).
 */
public class GameRoleBean {
    public String gameZoneId;
    public String gameZoneName;
    public String roleId;
    public String roleName;
    public int roleLevel;
    public int vipLevel;
    public String roleCE;
    public String roleStage;
    public String roleRechargeAmount;
    public String roleCTime;

    public void setGameZoneId(String gameZoneId) {
        this.gameZoneId = gameZoneId;
    }

    public void setGameZoneName(String gameZoneName) {
        this.gameZoneName = gameZoneName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRoleCE(String roleCE) {
        this.roleCE = roleCE;
    }

    public void setRoleStage(String roleStage) {
        this.roleStage = roleStage;
    }

    public void setRoleRechargeAmount(String roleRechargeAmount) {
        this.roleRechargeAmount = roleRechargeAmount;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleId() {
        return roleId;
    }
}
