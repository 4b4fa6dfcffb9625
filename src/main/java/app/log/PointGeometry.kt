/*
 * Euclidean distance computed with Math.hypot in doubles and narrowed to Float; for example, (0,0)
 * to (3,4) gives 5.
 */
package app.log

import android.graphics.PointF

object PointGeometry {
    /**
     * Straight-line distance between two points.
     */
    @JvmStatic
    fun distanceBetween(first: PointF, second: PointF): Float =
        Math.hypot((first.x - second.x).toDouble(), (first.y - second.y).toDouble()).toFloat()
}
