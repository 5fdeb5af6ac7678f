// Stand-in for GSYVideoPlayer's PlayerFactory: which player kernel GSYVideoManager uses. Only the IJK
// kernel (IjkPlayerManager) is here.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IjkPlayerManager> playManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<? extends IjkPlayerManager> manager) {
        playManager = manager;
    }

    public static IjkPlayerManager getPlayManager() {
        try {
            return playManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return new IjkPlayerManager();
        }
    }
}
