// Stand-in for XXPermissions (not served; obfuscated name as the app calls it): the permission
// callback, b = granted, a = denied.
package e.h.a;

import java.util.List;

public interface e_2 {
    void b(List<String> granted, boolean all);

    void a(List<String> denied, boolean never);
}
