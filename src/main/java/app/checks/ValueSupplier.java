package app.checks;

/** The interface of a supplier of results. */
public interface ValueSupplier<T> {
  /**
   * Gets the result.
   *
   * @return the result
   */
  T get();
}
