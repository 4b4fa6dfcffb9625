package app.dorlevik.review

import com.airbnb.lottie.LottieAnimationView

// The short names some helpers of this package use for LottieAnimationView's playback calls.

/** = playAnimation */
internal fun LottieAnimationView.k() = playAnimation()

/** = cancelAnimation */
internal fun LottieAnimationView.e() = cancelAnimation()

/** = pauseAnimation */
internal fun LottieAnimationView.j() = pauseAnimation()

/** = isAnimating */
internal fun LottieAnimationView.i() = isAnimating
