// Stand-in for the Bukkit server API (not part of the plug-in): marks a listener method that receives events.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No priority element here, unlike Bukkit's EventHandler.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    /** When true, the method is skipped for events that an earlier handler cancelled. */
    boolean ignoreCancelled() default false;
}
