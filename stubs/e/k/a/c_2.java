// Stand-in for the short-video recorder module (not served; obfuscated names as the app calls them): recorder state flags, h paused and i stopped; frames are kept only while both are
// false.
package e.k.a;

public class c_2 {
    public static boolean h;
    public static boolean i;
}
