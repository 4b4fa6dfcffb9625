/*
 * Builds one fragment shader per blend mode by splicing a GLSL expression over base colour b and
 * overlay colour o into a fixed template. The shader and the mix go to GPUImageMixBlendFilter,
 * which supplies the photo and the second image as the two textures and sets mixturePercent. Each
 * subclass at the end fixes one mode with the default mix of 1.0.
 */
package app.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter

/**
 * Two-input blend of the filter's image (inputImageTexture2) over the photo in one of the usual
 * blend modes, with an intensity: the blended colour is mixed into the photo by the overlay's alpha
 * times mix (setMix, 0..1). The library's own blend filters have no intensity; the config-driven
 * image effects need one.
 */
open class MixBlendModeFilter(val mode: BlendMode, mix: Float = 1.0f) :
    GPUImageMixBlendFilter(buildShader(mode), mix) {

    /**
     * Each expression works on vec3 rgb values in 0..1 and must yield a vec3; b is the photo pixel
     * and o the overlay pixel.
     */
    enum class BlendMode(val expression: String) {
        NORMAL("o"),
        MULTIPLY("b * o"),
        SCREEN("1.0 - (1.0 - b) * (1.0 - o)"),
        OVERLAY("mix(2.0 * b * o, 1.0 - 2.0 * (1.0 - b) * (1.0 - o), step(0.5, b))"),
        SOFT_LIGHT("(1.0 - 2.0 * o) * b * b + 2.0 * o * b"),
        /**
         * Same formula as OVERLAY, but it switches on the overlay's brightness instead of the
         * photo's.
         */
        HARD_LIGHT("mix(2.0 * b * o, 1.0 - 2.0 * (1.0 - b) * (1.0 - o), step(0.5, o))"),
        DARKEN("min(b, o)"),
        LIGHTEN("max(b, o)"),
        DIFFERENCE("abs(b - o)"),
        EXCLUSION("b + o - 2.0 * b * o"),
        /**
         * The 0.0001 floor keeps the divisor above zero: o = 0 with b = 0.5 gives 0.5 / 0.0001,
         * which is clamped to 1.0.
         */
        DIVIDE("clamp(b / max(o, vec3(0.0001)), 0.0, 1.0)"),
        LINEAR_BURN("clamp(b + o - 1.0, 0.0, 1.0)"),
        COLOR_BURN("clamp(1.0 - (1.0 - b) / max(o, vec3(0.0001)), 0.0, 1.0)"),
        COLOR_DODGE("clamp(b / max(1.0 - o, vec3(0.0001)), 0.0, 1.0)"),
        /**
         * Keeps the overlay's hue and saturation with the photo's luminance, through setLum and
         * lum in the template.
         */
        COLOR("setLum(o, lum(b))"),
    }

    companion object {
        /**
         * setLum shifts c to luminance l. If a channel falls below 0 or above 1, it pulls all
         * channels towards l so they fit while the luminance stays l. The final line weights by
         * overlay.a times mixturePercent and keeps the photo's alpha: alpha 0.5 and mix 0.8 give
         * 0.6 * b + 0.4 * blended.
         */
        private fun buildShader(mode: BlendMode): String = """
            varying highp vec2 textureCoordinate;
            varying highp vec2 textureCoordinate2;
            uniform sampler2D inputImageTexture;
            uniform sampler2D inputImageTexture2;
            uniform lowp float mixturePercent;

            highp float lum(highp vec3 c) {
                return dot(c, vec3(0.3, 0.59, 0.11));
            }

            highp vec3 setLum(highp vec3 c, highp float l) {
                highp vec3 r = c + (l - lum(c));
                highp float lv = lum(r);
                highp float n = min(min(r.r, r.g), r.b);
                highp float x = max(max(r.r, r.g), r.b);
                if (n < 0.0) r = lv + ((r - lv) * lv) / (lv - n);
                if (x > 1.0) r = lv + ((r - lv) * (1.0 - lv)) / (x - lv);
                return r;
            }

            void main() {
                highp vec4 base = texture2D(inputImageTexture, textureCoordinate);
                highp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);
                highp vec3 b = base.rgb;
                highp vec3 o = overlay.rgb;
                highp vec3 blended = ${mode.expression};
                gl_FragColor = vec4(mix(b, blended, overlay.a * mixturePercent), base.a);
            }
        """.trimIndent()
    }
}

/** The blend modes of the config-driven image effects, one class per mode. */
class ColorMixFilter : MixBlendModeFilter(BlendMode.COLOR)
class ColorBurnMixFilter : MixBlendModeFilter(BlendMode.COLOR_BURN)
class ColorDodgeMixFilter : MixBlendModeFilter(BlendMode.COLOR_DODGE)
class DarkenMixFilter : MixBlendModeFilter(BlendMode.DARKEN)
class DifferenceMixFilter : MixBlendModeFilter(BlendMode.DIFFERENCE)
class DivideMixFilter : MixBlendModeFilter(BlendMode.DIVIDE)
class ExclusionMixFilter : MixBlendModeFilter(BlendMode.EXCLUSION)
class HardLightMixFilter : MixBlendModeFilter(BlendMode.HARD_LIGHT)
class LightenMixFilter : MixBlendModeFilter(BlendMode.LIGHTEN)
class LinearBurnMixFilter : MixBlendModeFilter(BlendMode.LINEAR_BURN)
class SoftLightMixFilter : MixBlendModeFilter(BlendMode.SOFT_LIGHT)
