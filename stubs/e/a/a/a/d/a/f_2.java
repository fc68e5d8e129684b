// Stand-in for the Aliyun VOD upload SDK (not served; obfuscated names as the app calls them): the upload client: v adds a file, start uploads, A sets auth and address, i resumes
// with a new auth, B sets the callback.
package e.a.a.a.d.a;

import e.a.a.a.d.a.l.g_2;

public interface f_2 {
    void v(String filePath, g_2 vodInfo);

    void start();

    void A(e.a.a.a.d.a.l.e_2 info, String uploadAuth, String uploadAddress);

    void i(String uploadAuth);

    void B(e_2 callback);
}
