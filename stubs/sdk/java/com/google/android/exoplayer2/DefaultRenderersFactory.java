// Stand-in for ExoPlayer 2's DefaultRenderersFactory: here it only carries the context the player
// plays with (decoding is android.media.MediaPlayer's).
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    final Context context;
    final int extensionRendererMode;

    public DefaultRenderersFactory(Context context, int extensionRendererMode) {
        this.context = context;
        // The mode is only stored here and chooses no renderers.
        this.extensionRendererMode = extensionRendererMode;
    }
}
