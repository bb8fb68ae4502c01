/*
 * Stand-in for sun.audio.AudioStream, removed from Java: it reads a whole sound file so that
 * AudioPlayer can play it through javax.sound.sampled.
 */
package sun.audio;

import java.io.IOException;
import java.io.InputStream;

public class AudioStream {

    private final AudioData dane;

    public AudioStream(InputStream in) throws IOException {
        try {
            dane = new AudioData(in.readAllBytes());
        } finally {
            in.close();
        }
    }

    public AudioData getData() {
        return dane;
    }
}
