package app.data.factory

import app.base.BaseViewModel
import app.net.MeowApi

/**
 * Holds only the API service, which FeedbackTokenFetcher reads directly.
 */
class FeedbackViewModel(val apiService: MeowApi) : BaseViewModel()
