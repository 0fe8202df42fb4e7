/*
 * Runtime-retained qualifier that separates bindings of one type into distinct keys.
 */
package co.obdedex.obdedex.middleware.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForApplication {

}
