package app.dorlevik

import app.database.model.UploadMedia

/** The local files of an upload group (the name the upload preview helpers use for `paths`). */
internal val UploadMedia.urls: List<String>
    get() = paths
