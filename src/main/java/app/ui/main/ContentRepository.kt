package app.ui.main

/**
 * The camera's data and network helpers (banners, filters, feedback unread, emoji sync, recent
 * media) are written against this name; it is the camera's MainViewModel.
 */
typealias ContentRepository = MainViewModel
