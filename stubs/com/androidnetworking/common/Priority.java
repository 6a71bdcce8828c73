// Stand-in for Fast Android Networking's request priority, Priority; the priority is kept but does
// not change the order.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
