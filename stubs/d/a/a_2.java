// Stand-in for the networking helper's entry point (Fast Android Networking's AndroidNetworking),
// called under its shortened name: b(Context) initialises, c(url) starts a POST request, a(tag)
// cancels the requests under that tag. The requests go out through OkHttp.
package d.a;

import android.content.Context;

public class a_2 {

    public static void b(Context context) {
    }

    public static d.a.c.a_2.j c(String url) {
        return new d.a.c.a_2.j(url);
    }

    public static void a(Object tag) {
        d.a.c.a_2.cancel(tag);
    }
}
