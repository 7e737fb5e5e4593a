// Stand-in for the bytedance JProtect marker annotation, not served.
package com.bytedance;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface JProtect {
}
