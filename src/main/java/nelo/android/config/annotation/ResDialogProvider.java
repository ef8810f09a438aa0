/*
 * Read by reflection at run time, hence the RUNTIME retention. All three ids are required, because
 * none has a default.
 */
package nelo.android.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on the app's Application class: the resources of the crash report dialog.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResDialogProvider {
    int resDialogIcon();

    int resDialogTitle();

    int resDialogText();
}
