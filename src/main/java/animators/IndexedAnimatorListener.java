/*
 * An animator callback that acts only when the animation finishes, taking the splash view it was
 * given at construction off the screen; the start and repeat callbacks stay empty.
 */
package animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.window.SplashScreenView;

import ru.zalvafen.rta.redbutton.MainActivity;

/**
 * Ends the splash screen's fade-out (its caller passes index 2): removes the splash view, which
 * shows MainActivity beneath it.
 */
public final class IndexedAnimatorListener extends AnimatorListenerAdapter {

    public final SplashScreenView splashScreenView;

    public IndexedAnimatorListener(MainActivity activity, int index, SplashScreenView splashScreenView) {
        this.splashScreenView = splashScreenView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // This runs after the last frame, so the view disappears only once the fade has run its
        // full length.
        splashScreenView.remove();
    }
}
