package app.data;

/**
 * The ways a connection to the PC is made; each selects a tab/page of the main screen.
 */
public enum ConnectType {
    USB_TYPE,
    WIFI_NEARBY_TYPE,
    WIFI_CODE_TYPE,
    WIFI_QR_TYPE
}
