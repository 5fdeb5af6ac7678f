/* Stand-in for the error-capture library (errors.capture.api.core): handle(e) reports a caught exception; here it prints it. */
package errors.capture.api.core;

public final class ExceptionHandler {

    public static void handle(Throwable e) {
        e.printStackTrace();
    }
}
