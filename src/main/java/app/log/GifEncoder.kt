/*
 * Encodes Bitmaps into a looping GIF stream. addFrame writes the header if needed, fixes the size
 * and writes the logical screen and loop extension on the first frame, then writes each frame's
 * control block, descriptor, optional local table and LZW data. Colours are binned to 5 bits per
 * channel, the most frequent bins fill the table, and pixels with alpha under 128 use the
 * transparent index 255. finish writes the trailer and has to be the last call.
 */
package app.log

import android.graphics.Bitmap
import java.io.IOException
import java.io.OutputStream

/**
 * Writes an animated GIF (89a) frame by frame: writeHeader, then addFrame for each picture with its
 * delay in milliseconds, then finish. Every frame gets its own 256-colour table (unless
 * useGlobalColorTable, when the first frame's table serves all) built from the frame's most used
 * colours, and the picture is LZW-compressed. The animation loops forever.
 */
class GifEncoder {

    /** Where the bytes go; must be set before writeHeader. */
    var output: OutputStream? = null

    /** Share the first frame's colour table across frames (smaller file, fewer colours). */
    var useGlobalColorTable = false

    /** The "GIF89a" header has been written. */
    var hasHeader = false

    private var width = 0
    private var height = 0
    /**
     * Zero until a frame is written; addFrame and finish use it to single out the first frame.
     */
    private var frameCount = 0
    /**
     * Built from the first frame when useGlobalColorTable is set, then reused unchanged by later
     * frames.
     */
    private var globalPalette: IntArray? = null

    @Throws(IOException::class)
    fun writeHeader(version: String) {
        val out = output ?: throw IOException("no output")
        out.write(version.toByteArray(Charsets.US_ASCII))
        hasHeader = true
    }

    /**
     * Adds a frame shown for delay milliseconds. The first frame fixes the animation's size; later
     * frames of another size are scaled to it.
     */
    @Throws(IOException::class)
    fun addFrame(image: Bitmap, delay: Int) {
        val out = output ?: throw IOException("no output")
        // Writes the header itself if the caller did not.
        if (!hasHeader) writeHeader("GIF89a")
        var frame = image
        if (frameCount == 0) {
            width = image.width
            height = image.height
        } else if (image.width != width || image.height != height) {
            // Later frames are scaled to the first frame's size; only this scaled copy is
            // recycled, never the caller's bitmap.
            frame = Bitmap.createScaledBitmap(image, width, height, true)
        }
        val pixels = IntArray(width * height)
        frame.getPixels(pixels, 0, width, 0, 0, width, height)
        if (frame !== image) frame.recycle()

        // With a shared table, later frames' colours are only matched against the first frame's
        // palette.
        val palette = if (useGlobalColorTable) globalPalette ?: buildPalette(pixels).also { globalPalette = it } else buildPalette(pixels)
        val indexed = mapToPalette(pixels, palette)

        if (frameCount == 0) {
            // Written once, right after the header and before any frame data.
            writeLogicalScreen(out, if (useGlobalColorTable) palette else null)
            writeLoopExtension(out)
        }
        writeGraphicControl(out, delay)
        writeImageDescriptor(out, if (useGlobalColorTable) null else palette)
        // A new encoder per frame, since each frame's image data starts from an empty code table.
        LzwEncoder(indexed, COLOR_DEPTH).encode(out)
        frameCount++
    }

    /** Ends the file (trailer) and flushes the output. */
    @Throws(IOException::class)
    fun finish() {
        val out = output ?: throw IOException("no output")
        if (frameCount == 0) {
            // an empty animation is still a valid 1x1 GIF
            addFrame(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 0)
        }
        // 0x3b is the GIF trailer byte.
        out.write(0x3b)
        out.flush()
    }

    /**
     * The 255 most used colours (at 5 bits per channel), with index 255 kept for transparent pixels.
     */
    private fun buildPalette(pixels: IntArray): IntArray {
        // One counter per 15-bit colour key (32768 = 2^15).
        val counts = IntArray(32768)
        for (p in pixels) {
            // Pixels with alpha under 128 are not counted; mapToPalette makes them transparent.
            if (p ushr 24 < 128) continue
            counts[key(p)]++
        }
        val used = (0 until 32768).filter { counts[it] > 0 }.sortedByDescending { counts[it] }
        val palette = IntArray(PALETTE_SIZE)
        for (i in 0 until PALETTE_SIZE - 1) {
            // Only the 255 most frequent bins get an entry; unused slots stay black (0).
            palette[i] = if (i < used.size) expand(used[i]) else 0
        }
        palette[TRANSPARENT_INDEX] = 0
        return palette
    }

    private fun mapToPalette(pixels: IntArray, palette: IntArray): ByteArray {
        // Per-frame cache from colour key to palette index; -1 means not looked up yet.
        val cache = IntArray(32768) { -1 }
        val indexed = ByteArray(pixels.size)
        for (i in pixels.indices) {
            val p = pixels[i]
            if (p ushr 24 < 128) {
                indexed[i] = TRANSPARENT_INDEX.toByte()
                continue
            }
            val k = key(p)
            var index = cache[k]
            if (index < 0) {
                // The lookup uses the bin's centre colour, so every pixel in one bin gets the same
                // index.
                index = nearest(palette, expand(k))
                cache[k] = index
            }
            indexed[i] = index.toByte()
        }
        return indexed
    }

    private fun nearest(palette: IntArray, color: Int): Int {
        val r = (color shr 16) and 0xff
        val g = (color shr 8) and 0xff
        val b = color and 0xff
        var best = 0
        var bestDistance = Int.MAX_VALUE
        // Index 255 is never searched, so an opaque pixel never becomes transparent.
        for (i in 0 until PALETTE_SIZE - 1) {
            val c = palette[i]
            val dr = r - ((c shr 16) and 0xff)
            val dg = g - ((c shr 8) and 0xff)
            val db = b - (c and 0xff)
            // Squared distance weighted 2, 4, 3 for red, green, blue: red off by 10 costs 200,
            // green off by 10 costs 400. An exact match ends the search.
            val d = dr * dr * 2 + dg * dg * 4 + db * db * 3
            if (d < bestDistance) {
                bestDistance = d
                best = i
                if (d == 0) break
            }
        }
        return best
    }

    /**
     * Keeps the top 5 bits of each channel: 0xFF8040 gives r 31, g 16, b 8, so key 31*1024 + 16*32
     * + 8 = 32264.
     */
    private fun key(argb: Int): Int =
        (((argb shr 19) and 0x1f) shl 10) or (((argb shr 11) and 0x1f) shl 5) or ((argb shr 3) and 0x1f)

    /**
     * Shifts each channel back and sets bit 2 to land mid-bin: key 32264 gives 0xFC8444.
     */
    private fun expand(key: Int): Int {
        val r = ((key shr 10) and 0x1f) shl 3 or 4
        val g = ((key shr 5) and 0x1f) shl 3 or 4
        val b = (key and 0x1f) shl 3 or 4
        return (r shl 16) or (g shl 8) or b
    }

    private fun writeLogicalScreen(out: OutputStream, globalTable: IntArray?) {
        writeShort(out, width)
        writeShort(out, height)
        // global table flag, colour resolution 7, table size 2^(7+1)
        out.write(if (globalTable != null) 0xf7 else 0x70)
        // Background colour index 0 and no pixel aspect ratio.
        out.write(0)
        out.write(0)
        globalTable?.let { writePalette(out, it) }
    }

    /**
     * Application extension that makes viewers loop: a 3-byte sub-block holding 1 and loop count 0
     * (forever), then the block terminator.
     */
    private fun writeLoopExtension(out: OutputStream) {
        out.write(0x21)
        out.write(0xff)
        out.write(11)
        out.write("NETSCAPE2.0".toByteArray(Charsets.US_ASCII))
        out.write(3)
        out.write(1)
        writeShort(out, 0)
        out.write(0)
    }

    private fun writeGraphicControl(out: OutputStream, delayMillis: Int) {
        out.write(0x21)
        out.write(0xf9)
        out.write(4)
        // dispose: restore to background; transparent colour present
        out.write((2 shl 2) or 1)
        // Delay is in hundredths of a second, truncated: 125 ms becomes 12, and anything under 10
        // ms becomes 0.
        writeShort(out, (delayMillis / 10).coerceAtLeast(0))
        // Index 255 is declared transparent in every frame, whether or not the frame uses it.
        out.write(TRANSPARENT_INDEX)
        out.write(0)
    }

    private fun writeImageDescriptor(out: OutputStream, localTable: IntArray?) {
        // Image separator, then position 0,0 and the full size, so each frame covers the whole
        // screen.
        out.write(0x2c)
        writeShort(out, 0)
        writeShort(out, 0)
        writeShort(out, width)
        writeShort(out, height)
        // 0x87 sets the local table flag with size 7, i.e. 256 entries, not interlaced.
        out.write(if (localTable != null) 0x87 else 0)
        localTable?.let { writePalette(out, it) }
    }

    /**
     * Always 256 entries (768 bytes), matching the size 7 written in the flag bytes.
     */
    private fun writePalette(out: OutputStream, palette: IntArray) {
        for (c in palette) {
            out.write((c shr 16) and 0xff)
            out.write((c shr 8) and 0xff)
            out.write(c and 0xff)
        }
    }

    /**
     * Little-endian 16 bits: 300 is written as 0x2C, then 0x01.
     */
    private fun writeShort(out: OutputStream, value: Int) {
        out.write(value and 0xff)
        out.write((value shr 8) and 0xff)
    }

    /**
     * GIF's variable-length LZW over the colour indices, written as data sub-blocks.
     */
    private class LzwEncoder(private val pixels: ByteArray, private val colorDepth: Int) {
        /**
         * Pending output bytes; a GIF data sub-block holds at most 255.
         */
        private val block = ByteArray(255)
        private var blockSize = 0
        /**
         * Bits not yet written, least significant first; bitCount says how many are valid.
         */
        private var bitBuffer = 0
        private var bitCount = 0

        fun encode(out: OutputStream) {
            out.write(colorDepth)
            // With depth 8 the clear code is 256, the end code 257, the first free code 258, and
            // codes start at 9 bits.
            val clearCode = 1 shl colorDepth
            val endCode = clearCode + 1
            var codeSize = colorDepth + 1
            var nextCode = endCode + 1
            // Maps (prefix code << 8 | next index) to the code of that longer string.
            val table = HashMap<Int, Int>()
            writeCode(out, clearCode, codeSize)
            if (pixels.isEmpty()) {
                writeCode(out, endCode, codeSize)
                flush(out)
                return
            }
            var prefix = pixels[0].toInt() and 0xff
            for (i in 1 until pixels.size) {
                val c = pixels[i].toInt() and 0xff
                val k = (prefix shl 8) or c
                val found = table[k]
                // A known string is extended further without output.
                if (found != null) {
                    prefix = found
                    continue
                }
                // The longest known string ends here, so its code is written before c starts a new
                // one.
                writeCode(out, prefix, codeSize)
                // If there is room, the extended string gets the next code and the code size grows
                // once nextCode passes 2^codeSize, up to 12 bits: at 9 bits, assigning code 512
                // makes nextCode 513 and later codes take 10 bits.
                if (nextCode < MAX_CODES) {
                    table[k] = nextCode++
                    if (nextCode > (1 shl codeSize) && codeSize < MAX_BITS) codeSize++
                } else {
                    // At 4096 codes the table is full: a clear code resets the table and the code
                    // size, and the new string is not added.
                    writeCode(out, clearCode, codeSize)
                    table.clear()
                    codeSize = colorDepth + 1
                    nextCode = endCode + 1
                }
                prefix = c
            }
            // Writes the last pending string, then the end code.
            writeCode(out, prefix, codeSize)
            writeCode(out, endCode, codeSize)
            flush(out)
        }

        private fun writeCode(out: OutputStream, code: Int, size: Int) {
            // Codes are packed least significant bit first; the 9-bit clear code 256 writes the
            // byte 0x00 and leaves one bit pending.
            bitBuffer = bitBuffer or (code shl bitCount)
            bitCount += size
            while (bitCount >= 8) {
                addByte(out, bitBuffer and 0xff)
                bitBuffer = bitBuffer ushr 8
                bitCount -= 8
            }
        }

        private fun addByte(out: OutputStream, b: Int) {
            block[blockSize++] = b.toByte()
            // A full sub-block goes out at once.
            if (blockSize == 255) writeBlock(out)
        }

        private fun writeBlock(out: OutputStream) {
            if (blockSize > 0) {
                out.write(blockSize)
                out.write(block, 0, blockSize)
                blockSize = 0
            }
        }

        /**
         * Pads the last partial byte with zeros, writes any partial sub-block, then a zero-length
         * block ends the image data.
         */
        private fun flush(out: OutputStream) {
            if (bitCount > 0) {
                addByte(out, bitBuffer and 0xff)
                bitBuffer = 0
                bitCount = 0
            }
            writeBlock(out)
            out.write(0)
        }

        companion object {
            private const val MAX_BITS = 12
            private const val MAX_CODES = 4096
        }
    }

    companion object {
        private const val COLOR_DEPTH = 8
        private const val PALETTE_SIZE = 256
        private const val TRANSPARENT_INDEX = 255
    }
}
