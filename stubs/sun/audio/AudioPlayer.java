/*
 * Stand-in for sun.audio.AudioPlayer, removed from Java: start plays a wav stream through
 * javax.sound.sampled on a thread of its own and returns at once. Where there is no sound device
 * or the file is not a sound, it only prints why and the program goes on.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

public class AudioPlayer {

    public static final AudioPlayer player = new AudioPlayer();

    public void start(final InputStream in) {
        new Thread("AudioPlayer") {
            public void run() {
                try {
                    final Clip clip = AudioSystem.getClip();
                    clip.addLineListener(e -> { if (e.getType() == LineEvent.Type.STOP) clip.close(); });
                    clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(in)));
                    clip.start();
                } catch (Exception | LinkageError e) {
                    System.out.println("AudioPlayer: cannot play sound: " + e);
                }
            }
        }.start();
    }
}
