package app.dorlevik.breed

/**
 * What CatUploadCoroutine sends a profile update with: the view model of the profile screen
 * (its api, the pet being edited, the context and the file uploader).
 */
typealias RemoteSyncService = CatProfileViewModel
