/*
 * Pairs a chat type code with its name; of the code constants, ChatCleanModel.postChange maps only
 * TYPE_WE_CHAT and TYPE_QQ to an event entry.
 */
package com.lanlevio.cleaner.model.clean;

public class ChatType {

    public static final int TYPE_WE_CHAT = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;

    private int type;
    private String name;

    public ChatType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
