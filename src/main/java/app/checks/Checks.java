package app.checks;

/**
 * Utility for performing various checks for conditions we must satisfy.
 */
public final class Checks {
  /**
   * Throws NullPointerException when object is null, through the getClass() call; otherwise
   * returns the same reference unchanged.
   */
  public static <T extends Object> T checkNonNullObject(T object) {
    // We are checking that given arg is not null only. If the arg is null then we get NPE as expected.
    //noinspection ResultOfMethodCallIgnored
    object.getClass();
    return object;
  }

  public static <T> T requireNonNull(T object, String message) {
    if (object != null) {
      return object;
    }
    throw new NullPointerException(message);
  }

  public static void checkState(boolean condition, String message, Object... args) {
    if (condition) {
      return;
    }
    // message is a String.format pattern, and it is only formatted when the check fails.
    throw new IllegalStateException(String.format(message, args));
  }
}
