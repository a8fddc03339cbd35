package com.lanvoro.androidaaa.entity;

/**
 * Base of the entities that a multi-type list shows. The item type picks the row layout and is set
 * on the client; it is transient so that Gson neither writes nor reads it.
 */
public class MultiItemEntity {

    private transient int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
