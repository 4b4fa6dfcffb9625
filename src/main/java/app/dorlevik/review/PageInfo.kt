package app.dorlevik.review

/**
 * Paging state of a moment's photos: how many there are in all.
 */
class PageInfo(var total: Int)
