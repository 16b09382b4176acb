/*
 * Replaces the default splash exit with a 500 ms fade of the splash view on an anticipate curve.
 * The fade's events go to an IndexedAnimatorListener built with the activity, index 2 and the
 * splash view.
 */
package app.balance.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.window.SplashScreen;
import android.window.SplashScreenView;

import animators.IndexedAnimatorListener;
import ru.zalvafen.rta.redbutton.MainActivity;

public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    public final MainActivity activity;

    public SplashExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.window.SplashScreen.OnExitAnimationListener
    public final void onSplashScreenExit(SplashScreenView splashScreenView) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(splashScreenView, View.ALPHA, 1.0f, 0.0f);
        fadeOut.setInterpolator(new AnticipateInterpolator());
        fadeOut.setDuration(500L);
        // The listener is added before start so no event of this run is missed.
        fadeOut.addListener(new IndexedAnimatorListener(this.activity, 2, splashScreenView));
        fadeOut.start();
    }
}
