package cn.cyrelio.kemvp.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds the objects named by a class's type arguments, e.g. the presenter and model of a screen.
 */
public class TUtil {

    /**
     * A new instance of the i-th type argument of o's generic superclass, or null where the
     * superclass is raw or that class can't be built with no arguments.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        Type superclass = o.getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            return null;
        }
        try {
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[i];
            return ((Class<T>) type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | IndexOutOfBoundsException e) {
            return null;
        }
    }
}
