/*
 * Registers and removes property listeners keyed by a value class type.
 */
package app.bindings;

public interface PropertyBinder
{
    public abstract <T> void addListener(Class<T> key, PropertyListener<? super T> listener);
    public abstract <T> void removeListener(Class<T> key, PropertyListener<? super T> listener);
}
