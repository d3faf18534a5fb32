package loading;

/**
 * An avatar request in flight: which image version was asked for.
 */
public class PendingLoad {
    final String version;

    public PendingLoad(String version) {
        this.version = version;
    }
}
