package app.kit.core.services.common;

/**
 * Ids shared by the kits; a kit only keeps the one it is given.
 */
public class IdManager {
}
