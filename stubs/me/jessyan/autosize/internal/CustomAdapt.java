/* Stand-in for the AndroidAutoSize library (me.jessyan.autosize): an Activity or Fragment gives its own design size. */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
