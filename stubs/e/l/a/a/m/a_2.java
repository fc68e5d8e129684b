// Stand-in for PictureSelector (its AAR needs aapt2; obfuscated names as the app calls them): a picked media item; h() is its content URI.
package e.l.a.a.m;

public class a_2 {
    private final String path;

    public a_2(String path) {
        this.path = path;
    }

    public String h() {
        return path;
    }
}
