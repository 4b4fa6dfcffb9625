/*
 * Judges whether a bitmap is blurry from its edge strength. It draws a grayscale copy, runs a
 * Sobel operator on a sparse grid of pixels, sums the squared gradients and compares a size-scaled
 * average with a fixed threshold. Low edge energy counts as blurry.
 */
package app.log

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * 进行图片模糊检测
 */
object ImageBlurDetector {

    fun isBlurry(image: Bitmap): Boolean {
        // 首先转换为黑白
        val bmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bmap)

        val p = Paint()
        val cm = ColorMatrix()
        // Saturation 0 makes the copy gray, so the red channel read later stands for brightness.
        cm.setSaturation(0F)
        val f = ColorMatrixColorFilter(cm)
        p.colorFilter = f
        canvas.drawBitmap(image, 0F, 0F, p)


        val pixels = IntArray(image.width * image.height)
        bmap.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
        var mReso = mutableListOf<Int>()

        for (i in pixels.indices) {
            val red = Color.red(pixels[i])
            mReso.add(red)
        }

        var total = 0F
        // Only odd rows and odd columns are sampled, every second pixel. Borders are skipped so
        // that each 3x3 neighbourhood stays in bounds.
        for (row in 1 until image.height - 1 step 2) {
            val offset = (row - 1) * image.width
            // Each subList starts at a row's first pixel, so index col in it is that row's column
            // col.
            val rowAbove = mReso.subList(offset, mReso.size)

            val rowOffset = row * image.width
            val rowMiddle = mReso.subList(rowOffset, mReso.size)

            val rowBelowOffset = (row + 1) * image.width
            val rowBelow = mReso.subList(rowBelowOffset, mReso.size)

            var col = 1

            while (col < image.width - 1) {
                val rowAboveCol = rowAbove[col + 1]
                val rowMiddleCol = rowMiddle[col + 1]

                // Sobel gradients in x and y direction
                val gradientX: Int = (rowAboveCol * 1 +
                        rowMiddleCol * 2 +
                        rowBelow[col + 1] * 1 -
                        rowAbove[col - 1] * 1 -
                        rowMiddle[col - 1] * 2 -
                        rowBelow[col - 1] * 1)

                val gradientY: Int = (rowBelow[col - 1] * 1 +
                        rowBelow[col] * 2 +
                        rowBelow[col + 1] * 1 -
                        rowAbove[col - 1] * 1 -
                        rowAbove[col] * 2 -
                        rowAbove[col + 1] * 1)


                total += (gradientY * gradientY + gradientX * gradientX).toFloat()
                col += 2
            }


        }
        val max = image.height.coerceAtLeast(image.width)
        // The sum is averaged over roughly a quarter of the pixels, then scaled by the longer
        // side. For a 100x100 image, total is divided by 48*48 = 2304, then multiplied by
        // 100/4000.
        val smallTotal =total / ((image.height / 2.0).toFloat() - 2F) / ((image.width / 2.0F) - 2F)
        val tt=smallTotal*max/4000F
        return tt < 1400



    }


}
