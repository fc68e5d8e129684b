// Stand-in for the Aliyun VOD upload SDK (not served; obfuscated names as the app calls them): the upload's result: the object the server stored.
package e.a.a.a.d.a.l;

public class h_2 {
    public final String object;

    h_2(String object) {
        this.object = object;
    }
}
