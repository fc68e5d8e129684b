// Stand-in for the Aliyun VOD upload SDK (not served): builds its file and result objects for the
// client in the package above.
package e.a.a.a.d.a.l;

public class Uploads {
    public static e_2 file(String filePath, g_2 vodInfo) {
        return new e_2(filePath, vodInfo);
    }

    public static h_2 stored(e_2 info, String object) {
        info.object = object;
        return new h_2(object);
    }
}
