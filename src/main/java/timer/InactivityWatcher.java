package timer;

/**
 * Type of CaptureFragment's inactivity timer, which the fragment declares but never starts.
 */
public class InactivityWatcher {
}
