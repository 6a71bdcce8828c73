// Stand-in for the networking helper's request priority (Fast Android Networking's Priority),
// called under its shortened name; the priority is kept but does not change the order.
package d.a.c;

public enum e_2 {
    HIGH
}
