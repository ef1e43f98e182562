/*
 * Plain holder pairing an id with the showed flag; both default to 0, and the setters accept any
 * int.
 */
package org.cocos2dx.lib.filter;

/**
 * 隐私政策提示: showed 为 0 时已同意, 不再提示
 */
public class PrivacyPolicy {
    private int id = 0;
    private int showed = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShowed() {
        return showed;
    }

    public void setShowed(int showed) {
        this.showed = showed;
    }
}
