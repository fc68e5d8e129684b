// Stand-in for the short-video recorder module (not served; obfuscated names as the app calls them): the encoder's listener: d(1) when the muxer has started, f(seconds) as recording goes.
package e.k.a.e;

public interface d_2 {
    void d(int code);

    void f(int progressInSecond);
}
