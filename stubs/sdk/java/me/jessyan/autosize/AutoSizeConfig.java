// Stand-in for AndroidAutoSize's AutoSizeConfig: the screen width the density was last adapted to.
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    /**
     * Zero until set in this stub, unlike the library, which measures the screen when it starts.
     */
    private int screenWidth;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
}
