package stubserver;

/**
 * An error answer of the replacement REST server (stubs/stubserver): the HTTP status and the
 * message that goes into the answer's errors.
 */
class HttpError extends RuntimeException {
    final int status;

    HttpError(int status, String message) {
        super(message);
        this.status = status;
    }
}
