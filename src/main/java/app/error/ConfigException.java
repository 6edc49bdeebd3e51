package app.error;

/**
 * getMessage() returns null here; the text is kept only in the public message field.
 */
public class ConfigException extends Exception {
    public String message;

    public ConfigException(String message) {
        this.message = message;
    }
}
