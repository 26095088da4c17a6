package app.kit.core.services.tasks;

/**
 * Something a kit's initialization waits on.
 */
public interface Dependency {
}
