package app.util;

/**
 * Event posted on the bus to MainActivity.
 */
public class UpgradeEvent {
}
