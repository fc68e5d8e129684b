// Stand-in for PictureSelector (its AAR needs aapt2; obfuscated names as the app calls them): the result listener.
package e.l.a.a.o;

import java.util.ArrayList;

public interface c0<T> {
    void a(ArrayList<T> result);

    void onCancel();
}
