/* Stand-in for the AndroidAutoSize library (me.jessyan.autosize): marks an Activity that keeps the system density. */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
