// Stand-in for the networking helper's JSON answer listener (Fast Android Networking's
// JSONObjectRequestListener), called under its shortened name: b(JSONObject) is the answer,
// a(error) the failure.
package d.a.g;

import org.json.JSONObject;

public interface g_2 {

    void b(JSONObject response);

    void a(d.a.e.a_2 error);
}
