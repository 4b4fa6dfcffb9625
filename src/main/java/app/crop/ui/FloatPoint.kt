package app.crop.ui

/**
 * Mutable point with float coordinates.
 */
class FloatPoint(var posX: Float = 0f, var posY: Float = 0f) {

    /**
     * Always four decimals. String.format uses the default locale, so the separator may be a
     * comma.
     */
    override fun toString(): String {
        return String.format("(%.4f, %.4f)", posX, posY)
    }
}
