package com.jalmeto.config;

/**
 * The signed-in session: whether it is a local login (no account, devices kept on the phone).
 */
public class UserInfo {
    private static boolean isLocalLogin = false;

    public static boolean isIsLocalLogin() {
        return isLocalLogin;
    }

    public static void setIsLocalLogin(boolean isLocalLogin) {
        UserInfo.isLocalLogin = isLocalLogin;
    }
}
