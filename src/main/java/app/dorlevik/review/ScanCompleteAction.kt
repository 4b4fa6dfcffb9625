package app.dorlevik.review

/**
 * The save whose media scan has finished (see [savePhotoCoroutine]).
 */
internal class ScanCompleteAction(val task: SavePhotoTask)
