package app.util;

import app.data.ConnectType;

/**
 * Holder for a connection type
 */
public class ItemHolder {
    /**
     * The field is public and mutable, and may be reassigned or nulled.
     */
    public ConnectType connectType;

    public ItemHolder(ConnectType connectType) {
        this.connectType = connectType;
    }
}
