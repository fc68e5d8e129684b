// Stand-in for PictureSelector (its AAR needs aapt2; obfuscated names as the app calls them): the media types; d() is video.
package e.l.a.a.j;

public class i_2 {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    public static int d() {
        return VIDEO;
    }
}
