// Stand-in for the networking helper's error (Fast Android Networking's ANError), called under
// its shortened name: a() gives the error detail.
package d.a.e;

public class a_2 extends Exception {

    private final String detail;

    public a_2(String detail, Throwable cause) {
        super(detail, cause);
        this.detail = detail;
    }

    public String a() {
        return detail;
    }
}
