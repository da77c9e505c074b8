/*
 * Holds the id, openId and token of a signed-in account through setters only; each setter replaces
 * the stored value, null included.
 */
package account;

/**
 * Description: <登录后得到的账号信息><br>
 */
public class UserInfo {

    private String id;
    private String openId;
    private String token;

    public void setId(String id) {
        this.id = id;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
