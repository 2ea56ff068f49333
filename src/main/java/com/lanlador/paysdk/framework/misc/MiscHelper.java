/*
 * Loads every file under the assets "sound" folder into a SoundPool at construction time and plays
 * the sounds by file name at low volume.
 */
package com.lanlador.paysdk.framework.misc;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

public class MiscHelper {
    static final String TAG="MiscHelper";

    private SoundPool soundPool=null;
    HashMap<String,Integer> soundIds =null;
    public MiscHelper(Context context) {
        soundPool=new SoundPool(4,AudioManager.STREAM_RING,100);
        soundIds=new HashMap<>();

        AssetManager assetManager = context.getAssets();
        try {
            // Keys are the bare file names as listed, extension included, so sound/beep.ogg is
            // played with playSound("beep.ogg"). An IOException stops the loop but keeps the
            // sounds loaded so far.
            for (String name:assetManager.list("sound")) {
                AssetFileDescriptor afd=assetManager.openFd("sound/"+name);
                try {
                    int id=soundPool.load(afd,0);
                    soundIds.put(name,id);
                } finally {
                    afd.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (soundPool!=null)
            soundPool.release();
    }

    public void playSound(String sound) {
        if (soundIds.containsKey(sound)) {
            // Left and right volume 0.1, priority 0, no loop, normal playback rate 1.
            soundPool.play(soundIds.get(sound),0.1f,0.1f,0,0,1);
        } else {
            Log.w(TAG,"not found the sound.");
        }
    }
}
