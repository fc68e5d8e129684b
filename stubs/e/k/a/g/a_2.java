// Stand-in for the short-video recorder module (not served; obfuscated names as the app calls them): the record config; l is the beauty engine of the camera view's renderer.
package e.k.a.g;

import com.aliyun.android.libqueen.QueenEngine;

public class a_2 {
    public QueenEngine l;
}
