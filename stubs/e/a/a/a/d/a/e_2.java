// Stand-in for the Aliyun VOD upload SDK (not served; obfuscated names as the app calls them): the upload callback: a failed, b progress, c retry, d retry resumed, e started
// (hand over auth and address here), f/g succeeded, h auth expired (resume with i(newAuth)).
package e.a.a.a.d.a;

import e.a.a.a.d.a.l.h_2;

public abstract class e_2 {
    public void a(e.a.a.a.d.a.l.e_2 info, String code, String message) {
    }

    public void b(e.a.a.a.d.a.l.e_2 info, long uploaded, long total) {
    }

    public void c(String code, String message) {
    }

    public void d() {
    }

    public void e(e.a.a.a.d.a.l.e_2 info) {
    }

    public void f(e.a.a.a.d.a.l.e_2 info) {
    }

    public void g(e.a.a.a.d.a.l.e_2 info, h_2 result) {
        f(info);
    }

    public void h() {
    }
}
