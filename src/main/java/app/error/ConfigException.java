package app.error;

/**
 * The text (for a blocked request, the cached answer) is in the public message field and getMessage().
 */
public class ConfigException extends Exception {
    public String message;

    public ConfigException(String message) {
        super(message);
        this.message = message;
    }
}
