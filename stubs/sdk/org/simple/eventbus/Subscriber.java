/* Stand-in for simple-eventbus's subscriber annotation (no registry here serves the library): marks a one-parameter method that receives events posted with its tag. */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {

	/** Events posted with this tag reach the method. */
	String tag();
}
