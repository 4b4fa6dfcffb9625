package app.ui.main

import app.base.BaseViewModel

/**
 * View model of PreviewFragment (photo/video preview after a shot). It needs no dependencies;
 * its scope outlives the fragment's view for the save coroutines.
 */
class PreviewViewModel : BaseViewModel()
