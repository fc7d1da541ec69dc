package e0;

/**
 * Process-wide holder for the screen-capture request.
 */
public class MediaProjectionHolder {

    public static class Holder {
        public static final MediaProjectionHolder instance = new MediaProjectionHolder();
    }
}
