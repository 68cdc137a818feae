package lol.clann.minecraft.springboot.api.annotation.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that ConfigUtils fills from the plugin's config.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Configure {
    /**
     * The dotted config path, such as "menu.title".
     */
    String value();

    /**
     * Written above the entry when its default is saved.
     */
    String comment() default "";
}
