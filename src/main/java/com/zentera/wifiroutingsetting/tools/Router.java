/*
 * An immutable value holding one router's name, admin address, user name and password; all fields
 * are final and set only in the constructor, so one Router can sit in several adapter lists at
 * once.
 */
package com.zentera.wifiroutingsetting.tools;

/**
 * One router of R.array.routersData: its name, admin address, default user name and password.
 */
public class Router {
    private final String name;
    private final String address;
    private final String userName;
    private final String password;

    public Router(String name, String address, String userName, String password) {
        this.name = name;
        this.address = address;
        this.userName = userName;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
