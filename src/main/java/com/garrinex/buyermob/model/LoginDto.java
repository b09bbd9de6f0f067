/*
 * Stores an int loginType, five Strings and a UserDto, each read and written through a plain
 * getter and setter with no checks. No call order is needed.
 */
package com.garrinex.buyermob.model;

public class LoginDto extends DataObject {

    /**
     * loginType starts at 0, so a value that was never set cannot be told apart from an explicit
     * 0.
     */
    private int loginType; //登录方式
    private String sessionkey;
    private String leyu_buyername;
    private String b2b_ip_country;
    private String b2b_b_t_v2;
    /**
     * user is held by reference and stays null until setUser is called. Changes made through
     * getUser() show up in this object.
     */
    private UserDto user;
    private String pwd;


    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getSessionkey() {
        return sessionkey;
    }

    public void setSessionkey(String sessionkey) {
        this.sessionkey = sessionkey;
    }

    public String getLeyu_buyername() {
        return leyu_buyername;
    }

    public void setLeyu_buyername(String leyu_buyername) {
        this.leyu_buyername = leyu_buyername;
    }

    public String getB2b_ip_country() {
        return b2b_ip_country;
    }

    public void setB2b_ip_country(String b2b_ip_country) {
        this.b2b_ip_country = b2b_ip_country;
    }

    public String getB2b_b_t_v2() {
        return b2b_b_t_v2;
    }

    public void setB2b_b_t_v2(String b2b_b_t_v2) {
        this.b2b_b_t_v2 = b2b_b_t_v2;
    }

    public UserDto getUser() {
        return user;
    }

    public void setUser(UserDto user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
