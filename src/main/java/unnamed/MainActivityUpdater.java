/*
 * Groups four no-argument callbacks of the camera screen, chosen by state: explaining a disabled
 * aspect ratio, turning auto shoot off, reapplying the current filter to the preview views, and
 * firing an automatic shot. Each body reads or writes fields and cached views of the MainActivity
 * passed at construction, so the activity's flags are shared between them. State 1 clears
 * autoShootEnabled, which state 3 checks before it shoots. Filter data comes from
 * FilterFrameLoader's current data and the filter panel.
 */
package unnamed;

import android.view.View;

import com.netease.meowcam.R;
import com.netease.meowcam.model.FilterFrame;
import com.netease.meowcam.model.FilterFrameData;
import com.netease.meowcam.ui.main.CameraRatioView;
import com.netease.meowcam.ui.main.CameraShootView;
import com.netease.meowcam.ui.main.FilterPanelView;
import com.netease.meowcam.ui.main.GPUImageVideoView;
import com.netease.meowcam.ui.main.MainActivity;

import app.anim.CameraController;
import app.init.ViewIds;
import app.ui.main.FilterFrameLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MainActivityUpdater extends Lambda<Unit> implements Function0<Unit> {
    // selects which of the grouped lambda bodies runs
    public final int state;
    public final Object activity;

    @Override
    public final Unit invoke() {
        switch (state) {
            case 0: return eliminate((MainActivity) activity);
            
            case 1: return clear((MainActivity) activity);
            
            case 2: return refresh((MainActivity) activity);
            
            case 3: return takePicture((MainActivity) activity);
            
            default: throw null;
        }
    }

    /**
     * Runs only when the ratio control is disabled. It counts the ratios that the current frame
     * set offers and, when exactly one is left, shows a toast explaining why the ratio cannot
     * change.
     */
    private static Unit eliminate(final MainActivity activity) {
        CameraRatioView ratioView = (CameraRatioView) activity.findCachedViewById(ViewIds.ratio);
        if (!ratioView.isEnabled()) {
            ArrayList ratios = new ArrayList();
            FilterFrameData filterData = FilterFrameLoader.currentData;
            // Without frame data all three ratio indexes 0, 1 and 2 are listed, so no toast is
            // shown.
            if (filterData == null) {
                Integer appear2 = 0;
                ratios.add(appear2);

                Integer delete = 1;
                ratios.add(delete);

                Integer log2 = 2;
                ratios.add(log2);
            } else {
                List features = filterData.getFrames();
                // A null frame list leaves the list empty, and a size of 0 also shows no toast.
                if (features != null) {
                    for (Iterator iterator = features.iterator(); iterator.hasNext(); ) {
                        FrameRatio feature = new FrameRatio((FilterFrame) iterator.next());
                        // Switches on the String hash and then confirms with equals, because
                        // different strings can share a hash. The mapping is 1:1 to 0, 3:4 to 1
                        // and full to 2, and a 9:16 frame adds nothing. For example, frames 1:1
                        // and 9:16 give [0], size 1, so the tip is shown, while two 1:1 frames
                        // give [0, 0] and no tip.
                        switch (feature.ratio.hashCode()) {
                            case 48936:
                                if (feature.ratio.equals("1:1")) {
                                    Integer appear = 0;
                                    ratios.add(appear);
                                    break;
                                }
                                break;
                            case 1755398:
                                feature.ratio.equals("9:16");
                                break;
                            case 50861:
                                if (feature.ratio.equals("3:4")) {
                                    Integer delete = 1;
                                    ratios.add(delete);
                                    break;
                                }
                                break;
                            case 3154575:
                                if (feature.ratio.equals("full")) {
                                    Integer log = 2;
                                    ratios.add(log);
                                    break;
                                }
                                break;
                        }
                    }
                }
            }
            // only one ratio is available for the current frame, so explain why switching is disabled
            if (ratios.size() == 1) {
                String tip = activity.getString(R.string.camera_ratio_disable_tip);
                Intrinsics.checkNotNullExpressionValue(tip, "getString(R.string.camera_ratio_disable_tip)");
                activity.showToast(tip, 1);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Turns auto shoot off and hides the record-video guide. The guide is checked for null, so a
     * layout without it is left alone.
     */
    private static Unit clear(final MainActivity activity) {
        activity.autoShootEnabled = false;
        View guide = (View) activity.findCachedViewById(ViewIds.recordVideoGuide);
        if (guide != null) {
            Intrinsics.checkNotNullParameter(guide, "$this$gone");
            guide.setVisibility(8);
        }
        return Unit.INSTANCE;
    }

    private static Unit refresh(final MainActivity activity) {
        FilterPanelView filterPanel = MainActivity.getFilterPanelView(activity);
        CameraController controller = activity.cameraController;
        // A null cameraController takes the else branch. With the front camera both preview views
        // get a filter: the first gets a clone of the current filter and the second the current
        // filter itself, each wrapped with bokeh. Otherwise only the first view is updated.
        if (controller != null && controller.isFrontCamera()) {
            GPUImageVideoView gpuImageView = (GPUImageVideoView) activity.findCachedViewById(ViewIds.gpuImageView);
            Intrinsics.checkNotNullExpressionValue(gpuImageView, "gpuImageView");
            gpuImageView.setFilter(FilterFrameLoader.INSTANCE.wrapWithBokeh(filterPanel.getCurrCloneGPUImageFilter()));
            GPUImageVideoView gpuImageView2 = (GPUImageVideoView) activity.findCachedViewById(ViewIds.gpuImageView2);
            Intrinsics.checkNotNullExpressionValue(gpuImageView2, "gpuImageView2");
            gpuImageView2.setFilter(FilterFrameLoader.INSTANCE.wrapWithBokeh(filterPanel.getCurrGPUImageFilter()));
        } else {
            GPUImageVideoView gpuImageView = (GPUImageVideoView) activity.findCachedViewById(ViewIds.gpuImageView);
            Intrinsics.checkNotNullExpressionValue(gpuImageView, "gpuImageView");
            gpuImageView.setFilter(FilterFrameLoader.INSTANCE.wrapWithBokeh(filterPanel.getCurrGPUImageFilter()));
        }
        return Unit.INSTANCE;
    }

    private static Unit takePicture(final MainActivity activity) {
        // Shoots only when auto shoot is on, no recording is running and the activity is not
        // locked. Any one of these conditions blocks the shot.
        if (activity.autoShootEnabled && !activity.recording && !activity.locked) {
            ((CameraShootView) activity.findCachedViewById(ViewIds.takePicture)).shoot("自动拍照");
        }
        return Unit.INSTANCE;
    }

    public MainActivityUpdater(int id, Object handler) {
        // Arity 0 matches Function0.
        super(0);
        this.state = id;
        this.activity = handler;
    }

    /** The ratio of a frame, read once through the model's getter. */
    private static final class FrameRatio {
        final String ratio;

        FrameRatio(FilterFrame frame) {
            this.ratio = frame.getRatio();
        }
    }
}
