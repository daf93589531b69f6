// Stands in for greenrobot EventBus's @Subscribe (shipped obfuscated as g.a.a)
package g.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * Defaults to MAIN here, whereas EventBus defaults to POSTING.
     */
    ThreadMode threadMode() default ThreadMode.MAIN;
}
