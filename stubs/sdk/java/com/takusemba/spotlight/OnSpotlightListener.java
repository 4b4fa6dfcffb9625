// Stand-in for Spotlight's OnSpotlightListener: the guide overlay was shown / has gone.
package com.takusemba.spotlight;

public interface OnSpotlightListener {
    void onStarted();

    void onEnded();
}
