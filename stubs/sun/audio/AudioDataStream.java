/*
 * Stand-in for sun.audio.AudioDataStream, removed from Java: a stream over the bytes of an
 * AudioData, handed to AudioPlayer.player.
 */
package sun.audio;

import java.io.ByteArrayInputStream;

public class AudioDataStream extends ByteArrayInputStream {

    public AudioDataStream(AudioData d) {
        super(d.bajty);
    }
}
