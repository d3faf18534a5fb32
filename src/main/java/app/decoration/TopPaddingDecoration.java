package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves the given space in pixels above the first item of a list. */
public class TopPaddingDecoration extends RecyclerView.ItemDecoration {
    private final int topPadding;

    public TopPaddingDecoration(int topPadding) {
        this.topPadding = topPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topPadding;
        }
    }
}
