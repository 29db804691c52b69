package quanolia.magnifier;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimEndListener extends AnimatorListenerAdapter {
    final MainActivity activity;

    AnimEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The capture flash ends: the overlay is transparent again.
        activity.animView.setAlpha(0f);
    }
}
