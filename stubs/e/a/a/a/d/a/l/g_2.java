// Stand-in for the Aliyun VOD upload SDK (not served; obfuscated names as the app calls them): the video's info (title, description, category, tags).
package e.a.a.a.d.a.l;

import java.util.List;

public class g_2 {
    public String title;
    public String desc;
    public int cateId;
    public List<String> tags;

    public void u(String title) {
        this.title = title;
    }

    public void n(String desc) {
        this.desc = desc;
    }

    public void l(int cateId) {
        this.cateId = cateId;
    }

    public void t(List<String> tags) {
        this.tags = tags;
    }
}
