/*
 * Plays a media URL through an ijkplayer instance drawn onto this SurfaceView. Each play call
 * throws away any earlier player, builds a new one in initPlayer, attaches the URL and this view's
 * surface, and starts it. pause, start, stop, isPlaying and release act on whichever player is
 * current, and do nothing once it is null. The player's prepared and completed events are passed
 * on to the optional PlayListener as onStart and onStop.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerView extends SurfaceView implements SurfaceHolder.Callback, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {

    private static final String TAG = "IjkPlayerView";
    SurfaceHolder surfaceHolder;
    /**
     * Null until the first play and null again after release, which is why every public control
     * checks it first.
     */
    IjkMediaPlayer mediaPlayer;
    PlayListener playListener;

    public IjkPlayerView(Context context) {
        super(context);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initPlayer() {
        // Tears down the previous player before replacing it, detaching its display so the surface
        // is free for the new instance.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
        }
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setLogEnabled(false);
        //使用 SurfaceHolder来展示视频
        surfaceHolder = getHolder();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // Sets the player-category option named reconnect to 3 on the fresh instance, before any
        // data source is attached.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 3);

    }

    public void play(String url){
        // TextUtils.isEmpty is true for both null and an empty string, so neither one creates or
        // replaces a player.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        initPlayer();
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //左右声道
        mediaPlayer.setVolume(10f, 10f);
        //异步准备
        mediaPlayer.prepareAsync();
        //设置SurfaceHolder
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.start();
    }

    public void pause () {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void release () {
        if (mediaPlayer != null) {
            // Resets before releasing, then drops the reference so later calls take their null
            // branch and isPlaying returns false.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void start(){
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void stop(){

        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public boolean isPlaying () {
        if (mediaPlayer == null)
            return false;
        return mediaPlayer.isPlaying();
    }



    /**
     * Returns null before the first play and after release.
     */
    public IjkMediaPlayer getIjkMediaPlayer(){
        return mediaPlayer;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //设置SurfaceHolder
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged: 宽高改变了,width = " + width + ",height = " + height);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {


    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.i(TAG, "onPrepared: 开始播放");
        if (playListener != null) {
            playListener.onStart();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.i(TAG, "onCompletion: 播放完成");
        if (playListener != null) {
            playListener.onStop();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.i(TAG, "onError: ijkPlay error");
        return false;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Callback pair driven by onPrepared (onStart) and onCompletion (onStop); set through
     * setPlayListener and allowed to stay null.
     */
    public interface PlayListener {
        void onStart();

        void onStop();
    }
}
