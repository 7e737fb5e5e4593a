// Stand-in for keeplive (com.fanjun.keeplive), not served: the result callback of setting the live wallpaper.
package com.fanjun.keeplive;

public interface strictfp__2 {
    /** The wallpaper picker was opened. */
    void static__5();

    /** The wallpaper picker could not be opened. */
    void strictfp__4();
}
