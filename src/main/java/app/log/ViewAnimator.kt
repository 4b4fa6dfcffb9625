package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

/**
 * Функции для анимации вью
 */
object ViewAnimator {

    /**
     * Анимация размера ширины вью
     * @param duration Длительность анимации в милесекундах
     * @param from С какой ширнины начинать анимацию
     * @param to До какой ширины доойти
     * @param onUpdate Обратотчик для каждого кадра анимации
     * @param onEnd Обработчик для окончания анимации
     */
    fun animateWidth(
        view: View,
        duration: Long,
        from: Float,
        to: Float,
        onUpdate: ((ValueAnimator) -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        // Animates layoutParams.width, so the view must already have layout params, and every
        // frame requests a new layout.
        val widthAnimation = ValueAnimator.ofFloat(from, to)
        widthAnimation.addUpdateListener(WidthUpdateListener(view, onUpdate))
        widthAnimation.addListener(WidthEndListener(view, to, onEnd))
        widthAnimation.duration = duration
        widthAnimation.start()
    }

    private class WidthUpdateListener(
        private val view: View,
        private val onUpdate: ((ValueAnimator) -> Unit)?
    ) : ValueAnimator.AnimatorUpdateListener {

        /**
         * toInt truncates, e.g. 120.7 becomes 120. onUpdate runs after the width is applied, so it
         * sees the new size.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val width = animation.animatedValue as Float
            val params = view.layoutParams
            params.width = width.toInt()
            view.layoutParams = params
            onUpdate?.invoke(animation)
        }

    }

    private class WidthEndListener(
        private val view: View,
        private val width: Float,
        private val onEnd: (() -> Unit)?
    ) : AnimatorListenerAdapter() {
        /**
         * Also runs after a cancel, so a cancelled animation still jumps to the target width
         * before onEnd.
         */
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            val params = view.layoutParams
            // Для того, чтобы вью точно соответствовала ширине
            params.width = width.toInt()
            view.layoutParams = params
            onEnd?.invoke()
        }
    }


}
