/*
 * Static holder for the Spring context: SpringBootPlugin.onEnable sets it after refresh and
 * onDisable sets it back to null, so getBean outside that window throws NullPointerException.
 */
package lol.clann.minecraft.springboot.api.context;

import org.springframework.context.ApplicationContext;

/**
 * Holds the application context that the plugin's start creates.
 */
public class SpringContext {
    private static ApplicationContext applicationContext;

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(ApplicationContext applicationContext) {
        SpringContext.applicationContext = applicationContext;
    }

    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }
}
