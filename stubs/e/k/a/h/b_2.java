// Stand-in for the short-video recorder module (not served; obfuscated names as the app calls them): the audio level meter fed with each recorded chunk; keeps the last chunk's peak.
package e.k.a.h;

public class b_2 {
    public static int peak;
    public static int lastTimestamp;

    public static void b(byte[] pcm, int timestamp) {
        int max = 0;
        for (int k = 0; k + 1 < pcm.length; k += 2) {
            max = Math.max(max, Math.abs((short) ((pcm[k + 1] << 8) | (pcm[k] & 0xff))));
        }
        peak = max;
        lastTimestamp = timestamp;
    }
}
