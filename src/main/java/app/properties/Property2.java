/*
 * Named property of type V read from an object of type T; setValue throws unless a subclass
 * overrides it, so properties are read-only by default.
 */
package app.properties;

public abstract class Property2<T, V>
{
    private final String name;
    private final Class<V> type;

    public Property2(Class<V> type, String name)
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }


    public void setValue(T object, V value)
    {
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }

    public abstract V getValue(T object);
}
