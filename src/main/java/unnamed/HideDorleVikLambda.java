package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import app.init.ViewIds;
import app.dorlevik.home.DorleVikObserver;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Holds two hide actions for a DorleVikObserver's activity, chosen by $id. Each one sets a single
 * view to View.GONE (8), so the view takes no layout space.
 */
public final class HideDorleVikLambda extends Lambda<Unit> implements Function0<Unit> {
    // selects which of the merged callbacks runs
    public final int $id;
    public final Object this$0;

    @Override
    public final Unit invoke() {
        ImageView imageView;
        switch (this.$id) {
            case 0:
                // The view is cast without a null check, so the activity must already contain
                // dorlevik2.
                TextView dorlevik2 = (TextView) ((DorleVikObserver) this.this$0).activity.getView(ViewIds.dorlevik2);
                dorlevik2.setVisibility(8);

                return Unit.INSTANCE;
            case 1:
                // Same as case 0, but it hides the arrow view instead of the text.
                imageView = (ImageView) ((DorleVikObserver) this.this$0).activity.getView(ViewIds.dorlevikArrow2);
                imageView.setVisibility(8);
                return Unit.INSTANCE;
            default:
                // Any id other than 0 or 1 throws NullPointerException.
                throw null;
        }
    }

    public HideDorleVikLambda(int id, Object thisRef) {
        super(0);
        this.$id = id;
        this.this$0 = thisRef;
    }
}
