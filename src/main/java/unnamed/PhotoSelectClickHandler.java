/*
 * Click handlers for one row of a photo album grid, built per item with its adapter position, row
 * view, PhotoItem and PhotoViewHolder. Both $id values read state from the holder's
 * PhotoAlbumAdapter (isSelectMode, photoData, uploadedPaths, selectScene). For a selectable item,
 * both toggle selection through PhotoAlbumAdapter.handleSelectClick using the row's selectBtn and
 * selectMask views. Id 1 acts only in select mode. Id 0 also opens the item outside select mode,
 * passing it to onItemClickListener with the list sorted by AlbumTimeComparator, and sends type 3
 * items to the video listener when canSelectVideo is set.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.netease.meowcam.ui.album.PhotoAlbumActivity;

import app.init.ViewIds;
import app.album.ui.AlbumTimeComparator;
import app.album.ui.PhotoAlbumAdapter;
import app.album.ui.PhotoAlbumAdapter.PhotoViewHolder;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class PhotoSelectClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    // selects which of the merged callbacks runs
    public final int $id;
    /**
     * An index into the adapter's photoData, captured when the handler was built; the upload check
     * and handleSelectClick read photoData at this index rather than using $data.
     */
    public final int position;
    public final Object $itemView;
    public final Object $data;
    public final Object this$0;

    @Override
    public final Unit invoke(View it) {
        switch (this.$id) {
            case 1:
                // Items of type 3 are never toggled here, so only other types reach the selection
                // code, and only in select mode.
                if (((PhotoViewHolder) this.this$0).this$0.isSelectMode && ((PhotoAlbumActivity.PhotoItem) this.$data).type != 3) {
                    ImageView selectBtn = (ImageView) ((View) this.$itemView).findViewById(ViewIds.selectBtn);
                    // The warning applies only to an item about to be selected: if its path is
                    // already in uploadedPaths and selectScene is not issue_media, a toast is
                    // shown, but selection still goes ahead below.
                    if (!selectBtn.isSelected()) {
                        PhotoAlbumAdapter uploadCheckAdapter = ((PhotoViewHolder) this.this$0).this$0;
                        if (uploadCheckAdapter.uploadedPaths.contains(uploadCheckAdapter.photoData.get(position).path) &&
                                !"issue_media".equals(((PhotoViewHolder) this.this$0).this$0.selectScene)) {
                            ((PhotoViewHolder) this.this$0).this$0.onItemPhotoSelectListener.showToast("该图片已上传过", Boolean.TRUE, Boolean.FALSE, 0);
                        }
                    }
                    PhotoAlbumAdapter selectAdapter = ((PhotoViewHolder) this.this$0).this$0;
                    ImageView selectBtnView = (ImageView) ((View) this.$itemView).findViewById(ViewIds.selectBtn);
                    View selectMask = ((View) this.$itemView).findViewById(ViewIds.selectMask);
                    // select is the inverse of the button's current state, so clicking a selected
                    // item deselects it and clicking an unselected one selects it.
                    boolean select = !((ImageView) ((View) this.$itemView).findViewById(ViewIds.selectBtn)).isSelected();
                    Object item = ((PhotoViewHolder) this.this$0).this$0.photoData.get(position);
                    PhotoAlbumAdapter.handleSelectClick(selectAdapter, selectBtnView, selectMask, select, false, (PhotoAlbumActivity.PhotoItem) item);
                }
                return Unit.INSTANCE;


            case 0:
                PhotoAlbumAdapter adapter = ((PhotoViewHolder) this.this$0).this$0;
                if (!adapter.isSelectMode) {
                    // The sorted list is passed with the clicked item's index in it; if the item
                    // is third after sorting the index is 2, and List.indexOf gives -1 if $data is
                    // not in the list.
                    List sortedData = CollectionsKt.sortedWith(adapter.photoData, new AlbumTimeComparator<>());
                    PhotoAlbumAdapter adapter3 = ((PhotoViewHolder) this.this$0).this$0;
                    Function3<PhotoAlbumActivity.PhotoItem, List<PhotoAlbumActivity.PhotoItem>, Integer, Unit> function3 = adapter3.onItemClickListener;
                    PhotoAlbumActivity.PhotoItem photoItem = (PhotoAlbumActivity.PhotoItem) this.$data;
                    function3.invoke(photoItem, sortedData, sortedData.indexOf(photoItem));
                } else if (((PhotoAlbumActivity.PhotoItem) this.$data).type != 3) {
                    ImageView selectBtn2 = (ImageView) ((View) this.$itemView).findViewById(ViewIds.selectBtn);
                    if (!selectBtn2.isSelected()) {
                        PhotoAlbumAdapter adapter2 = ((PhotoViewHolder) this.this$0).this$0;
                        if (adapter2.uploadedPaths.contains(adapter2.photoData.get(position).path) &&
                                !"issue_media".equals(((PhotoViewHolder) this.this$0).this$0.selectScene)) {
                            ((PhotoViewHolder) this.this$0).this$0.onItemPhotoSelectListener.showToast("该图片已上传过", Boolean.TRUE, Boolean.FALSE, 0);
                        }
                    }
                    PhotoAlbumAdapter adapter4 = ((PhotoViewHolder) this.this$0).this$0;
                    ImageView imageView = (ImageView) ((View) this.$itemView).findViewById(ViewIds.selectBtn);
                    View view2 = ((View) this.$itemView).findViewById(ViewIds.selectMask);
                    boolean select2 = !((ImageView) ((View) this.$itemView).findViewById(ViewIds.selectBtn)).isSelected();
                    Object item2 = ((PhotoViewHolder) this.this$0).this$0.photoData.get(position);
                    PhotoAlbumAdapter.handleSelectClick(adapter4, imageView, view2, select2, false, (PhotoAlbumActivity.PhotoItem) item2);
                } else if (adapter.canSelectVideo) {
                    adapter.onItemVideoSelectListener.onVideoSelected((PhotoAlbumActivity.PhotoItem) this.$data);
                }
                return Unit.INSTANCE;
            default:
                // Ids other than 0 and 1 raise a NullPointerException through throw null.
                throw null;
        }
    }

    public PhotoSelectClickHandler(int id, int position, Object itemView, Object data, Object holder) {
        super(1);
        this.$id = id;
        this.position = position;
        this.$itemView = itemView;
        this.$data = data;
        this.this$0 = holder;
    }
}
