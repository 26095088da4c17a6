package app.kit.core.services.tasks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the kits a kit depends on; read at run time to order the kits.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DependsOn {
	/**
	 * The kit classes this one waits for. RUNTIME retention keeps them readable through
	 * reflection.
	 */
	Class<?>[] value();
}
