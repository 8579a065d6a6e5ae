package sunrise.api;

/**
 * ID reading result listener
 */

public interface ReadIDCallback {

    /**
     * Gets the message and its codes when a read succeeds.
     */
    void successfully(String msg, String msgCodes);

    void failed(Throwable e);
}
