package app.kit.core;

/**
 * Callback handed to a kit when it is initialized.
 */
public interface KitCallback<Result> {
}
