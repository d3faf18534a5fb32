/*
 * Forwards every argument unchanged, in the same order, to the BoringLayout constructor that takes
 * the fallback line spacing flag, so that constructor's rules apply.
 */
package text;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Creates a {@link BoringLayout} through the constructor that takes the
 * fallback line spacing flag.
 */
public final class BoringLayoutFactory {
    /**
     * Returns a new layout on each call with nothing cached; metrics should come from measuring
     * source with paint, as BoringLayout.isBoring does, because the layout relies on them instead
     * of measuring again.
     */
    public static BoringLayout create(CharSequence source,
                                                 TextPaint paint,
                                                 int outerWidth,
                                                 Layout.Alignment align,
                                                 float spacingMult,
                                                 float spacingAdd,
                                                 BoringLayout.Metrics metrics,
                                                 boolean includePad,
                                                 TextUtils.TruncateAt ellipsize,
                                                 int  ellipsizedWidth,
                                                 boolean useFallbackLineSpacing) {
        return new BoringLayout(
                source,
                paint,
                outerWidth,
                align,
                spacingMult,
                spacingAdd,
                metrics,
                includePad,
                ellipsize,
                ellipsizedWidth,
                useFallbackLineSpacing);
    }
}
