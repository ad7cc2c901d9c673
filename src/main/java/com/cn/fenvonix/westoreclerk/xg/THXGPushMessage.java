/*
 * Holds one pending push message as an eagerly created singleton: a flag plus a level, order and
 * type. Each setter writes its own field only, except that clearing the flag also resets the other
 * three.
 */
package com.cn.fenvonix.westoreclerk.xg;

public class THXGPushMessage {

    private static THXGPushMessage mInstance = new THXGPushMessage();

    private THXGPushMessage() {

    }

    public static THXGPushMessage getInstance() {
        return mInstance;
    }

    private boolean hasMessage = false;
    private int typeLevel;
    private String order;
    private String type;

    public boolean hasMessage() {
        return hasMessage;
    }

    public void setHasMessage(boolean isHas) {
        hasMessage = isHas;
        // Passing false resets the level to 0 and the order and type to null. Passing true leaves
        // the stored values unchanged.
        if (!hasMessage) {
            typeLevel = 0;
            order = null;
            type = null;
        }
    }

    public int getTypeLevel() {
        return typeLevel;
    }

    public void setTypeLevel(int lvl) {
        typeLevel = lvl;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
