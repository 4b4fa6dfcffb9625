package app.share.dialog

/**
 * The share sheet as seen by PetListObserver / CatAddClickAction (the "喵时光" pet check).
 */
class ShareFragmentRef(val dialog: ShareDialog)
