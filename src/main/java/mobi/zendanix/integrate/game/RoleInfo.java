/*
 * Mutable snapshot of the player's role, reported through saveRoleInfo. ChannelSdk keeps the
 * object from the latest call and passes it to the pay dispatcher. For payment statistics it
 * copies the role name, id, vip and level. vip and level are held as strings like every other
 * field.
 */
package mobi.zendanix.integrate.game;

/**
 * 游戏上报的角色信息，支付时使用最近一次上报的角色
 */
public class RoleInfo {
    private String roleId;
    private String roleName;
    private String areaId;
    private String area;
    private String sociaty;
    private String vip;
    private String level;
    private String extInfo;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
