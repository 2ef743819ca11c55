package renrodex.lxf.com.bean;

import java.io.Serializable;

/**
 * The signed-in user, stored whole under the "user" key. loginType is 0 for a phone login and 1
 * for a WeChat login; toke is the session token the server sends with a login.
 */
public class MyUser implements Serializable {

    private int loginType;
    private String name;        //昵称
    private String imageUrl;    //头像地址
    private String userName;    //账号
    private String toke;

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToke(String toke) {
        this.toke = toke;
    }
}
