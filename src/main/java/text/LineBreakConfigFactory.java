/*
 * Returns a new LineBreakConfig.Builder on each call, so callers never share one.
 */
package text;

import android.graphics.text.LineBreakConfig;

public final class LineBreakConfigFactory {
    public static LineBreakConfig.Builder builder() {
        return new LineBreakConfig.Builder();
    }
}
