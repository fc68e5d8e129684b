// Stand-in for the Aliyun VOD upload SDK (not served; obfuscated names as the app calls them): one file of the upload list; d() its path, f() the object the server stored.
package e.a.a.a.d.a.l;

public class e_2 {
    final String filePath;
    final g_2 vodInfo;
    String object;

    e_2(String filePath, g_2 vodInfo) {
        this.filePath = filePath;
        this.vodInfo = vodInfo;
    }

    public String d() {
        return filePath;
    }

    public String f() {
        return object;
    }
}
