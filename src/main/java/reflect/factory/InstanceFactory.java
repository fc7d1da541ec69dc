package reflect.factory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

/**
 * Creates instances of concrete classes.
 */
public abstract class InstanceFactory {

    /**
     * This method checks if the given class could be constructed.
     *
     * @param c the class
     * @throws UnsupportedOperationException in case this class is abstract or is an interface
     */
    public static void checkInstantiable(final Class<?> c) {
        // Interfaces also carry the abstract modifier, so the interface test must come first.
        // Otherwise every interface would be reported as an abstract class.
        final int modifiers = c.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + c.getName());
        }
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + c.getName());
        }
    }

    /**
     * Creates a new instance of the given class.
     *
     * @param clazz The class to instantiate.
     * @param <T>   The return type.
     * @return The new instance.
     * @throws IllegalAccessException    In case the instance could not be created.
     * @throws InvocationTargetException In case a constructor threw an exception.
     */
    public abstract <T> T create(Class<T> clazz) throws IllegalAccessException, InvocationTargetException;
}
