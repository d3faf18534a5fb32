package app.binding.callback;

import android.view.View;

/** A binding's click listener: hands the click to its binding with the id of the bound view. */
public final class ClickListenerImpl implements View.OnClickListener {

    /** The binding that handles the clicks of its views. */
    public interface ClickHandler {
        void onClick(int sourceId, View view);
    }

    private final ClickHandler handler;
    private final int sourceId;

    public ClickListenerImpl(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }
}
