/*
 * Stand-in for sun.audio.AudioData, removed from Java: the bytes of one sound file.
 */
package sun.audio;

public class AudioData {

    final byte[] bajty;

    AudioData(byte[] b) {
        bajty = b;
    }
}
