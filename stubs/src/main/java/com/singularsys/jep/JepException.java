// Stand-in for Singular Systems Jep's JepException (Jep 3 is not served; the expressions are
// evaluated by the served org.nfunk.jep JEP, which reports errors without throwing). Unchecked,
// so a catch of it around the org.nfunk.jep calls compiles.
package com.singularsys.jep;

public class JepException extends RuntimeException {
    public JepException(String message) {
        super(message);
    }
}
