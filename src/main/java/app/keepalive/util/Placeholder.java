package app.keepalive.util;

/**
 * Event asking the main screen to move its task to the back.
 */
public class Placeholder {
}
