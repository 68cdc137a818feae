package lol.clann.minecraft.springboot.api.utils;

import com.ruoshui.utils.java.exception.ExceptionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallbackUtils {

    /**
     * Calls each no-argument method of the bean's class and superclasses that carries the
     * annotation. What a method throws is rethrown as it is.
     * @param bean bean
     * @param annotation 回调注解
     */
    public static void invok(Object bean, Class<? extends Annotation> annotation) throws IllegalAccessException {
        // Walks from the bean's own class up to Object. Order inside a class follows
        // getDeclaredMethods, which is unspecified.
        for (Class<?> clazz = bean.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getParameterCount() != 0 || !method.isAnnotationPresent(annotation)) continue;
                // Lets package-private and private callbacks run.
                method.setAccessible(true);
                try {
                    method.invoke(bean);
                } catch (InvocationTargetException e) {
                    // Unwrapped so callers see the callback's own exception, not
                    // InvocationTargetException.
                    ExceptionUtils.throwException(e.getCause());
                }
            }
        }
    }
}
